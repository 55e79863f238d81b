package com.zennora.reader.jinshu.module_playlet.data.bean;

/**
 * A tab of the finished-books rank, with the tags it can be narrowed to.
 */
public class RankCompleteTabBean {

    public static class TagsListBean {
        public int id;
        public String name;
    }
}
