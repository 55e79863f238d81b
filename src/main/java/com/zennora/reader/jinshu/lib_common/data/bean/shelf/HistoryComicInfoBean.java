package com.zennora.reader.jinshu.lib_common.data.bean.shelf;

/**
 * A comic the user keeps on the comic shelf: its id, title and cover.
 */
public class HistoryComicInfoBean {
    public int id;
    public String title;
    public String cover;

    public static class Builder {
        private final HistoryComicInfoBean bean = new HistoryComicInfoBean();

        public Builder(int id, String title, String cover) {
            bean.id = id;
            bean.title = title;
            bean.cover = cover;
        }

        public HistoryComicInfoBean build() {
            return bean;
        }
    }
}
