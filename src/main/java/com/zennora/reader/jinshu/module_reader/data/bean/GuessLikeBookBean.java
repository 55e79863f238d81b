package com.zennora.reader.jinshu.module_reader.data.bean;

/**
 * An audiobook the server suggests beside a book (v3/audio/guesslike): id, name, cover and the
 * number of its chapters out so far.
 */
public class GuessLikeBookBean {
    public int id;
    public String name;
    public String cover;
    public int chapter_count;
}
