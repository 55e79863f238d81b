package com.zennora.reader.jinshu.module_playlet.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zennora.reader.jinshu.lib_ui.data.bean.NovelTagBean;

import java.util.List;

/**
 * One page of a rank: its books (or comics), best first.
 */
public class RankPageBean {
    @SerializedName("list")
    public List<BookBean> list;

    public static class BookBean {
        public int id;
        public String name;
        public String cover;
        public String description;
        public String author_name;
        public List<NovelTagBean> tags;
        /** 1 when the book is finished; finish_cn says so in words. */
        public int finish;
        public String finish_cn;
        /** 1 when the book is on this user's shelf. */
        public int collection;
        /** The chapter this user read last (counted from 1), 0 when not started. */
        public int chapter_no;
    }
}
