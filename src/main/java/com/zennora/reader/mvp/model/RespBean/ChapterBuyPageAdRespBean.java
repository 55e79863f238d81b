/*
 * Reply payload for one ad item. Four strings come from the reply; book id, chapter id and
 * position have setters, so a caller can record after reading where the item belongs.
 */
package com.zennora.reader.mvp.model.RespBean;

public class ChapterBuyPageAdRespBean extends BaseRespBean<ChapterBuyPageAdRespBean.DataBean> {


    public static class DataBean {

        private String content;
        private String key;
        private String estr;
        private String itemcode;
        /**
         * bookId, chapterId and position stay 0 until set, and a stored 0 cannot be told apart
         * from a value that was never set.
         */
        private int bookId;
        private int chapterId;
        private int position;

        public String getContent() {
            return content;
        }

        public String getKey() {
            return key;
        }

        public String getEstr() {
            return estr;
        }

        public String getItemcode() {
            return itemcode;
        }

        public int getBookId() {
            return bookId;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }

        public int getChapterId() {
            return chapterId;
        }

        public void setChapterId(int chapterId) {
            this.chapterId = chapterId;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }
}
