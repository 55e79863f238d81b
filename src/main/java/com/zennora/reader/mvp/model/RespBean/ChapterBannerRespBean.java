/*
 * Reply payload describing one book for display: its id, name, cover, description, author, two
 * category names, and several strings and ints passed through as sent. Most fields only have
 * getters. The four show-state fields also have setters, so a caller can record on the same
 * instance where and whether the item was shown after it is read.
 */
package com.zennora.reader.mvp.model.RespBean;

public class ChapterBannerRespBean extends BaseRespBean<ChapterBannerRespBean.DataBean> {


    public static class DataBean {

        private int id;
        private String name;
        private String cover;
        /**
         * showChapterId, showProgress and showBookId change only through their setters in this
         * class, and they read back as 0 or 0.0f until a caller stores a value.
         */
        private int showChapterId;
        private float showProgress;
        private int showBookId;
        /**
         * False until setHasShowed(true) is called; nothing in this class resets it.
         */
        private boolean hasShowed;
        private int mark;
        private String description;
        private String author_name;
        private String cate1_name;
        private String cate2_name;
        private String ext;
        private String upack;
        private String cpack;
        private int strategy;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public void setShowChapterId(int showChapterId) {
            this.showChapterId = showChapterId;
        }

        public int getShowChapterId() {
            return showChapterId;
        }

        public void setShowProgress(float showProgress) {
            this.showProgress = showProgress;
        }

        public float getShowProgress() {
            return showProgress;
        }

        public void setShowBookId(int showBookId) {
            this.showBookId = showBookId;
        }

        public int getShowBookId() {
            return showBookId;
        }

        public boolean isHasShowed() {
            return hasShowed;
        }

        public void setHasShowed(boolean hasShowed) {
            this.hasShowed = hasShowed;
        }

        public int getMark() {
            return mark;
        }

        public String getDescription() {
            return description;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public String getCate1_name() {
            return cate1_name;
        }

        public String getCate2_name() {
            return cate2_name;
        }

        public String getExt() {
            return ext;
        }

        public String getUpack() {
            return upack;
        }

        public String getCpack() {
            return cpack;
        }

        public int getStrategy() {
            return strategy;
        }
    }
}
