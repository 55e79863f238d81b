/*
 * Carries a load-progress tag as a plain event object, with one string constant each for begin,
 * end and failure.
 */
package com.zennora.reader.engine;

public class BookReadEvent {

    public String tag;

    public static final String TAG_LOAD_FAILED = "load_failed";
    public static final String TAG_LOAD_BEGIN = "load_begin";
    public static final String TAG_LOAD_END = "load_end";

    public BookReadEvent(String tag){
        this.tag = tag;
    }
}
