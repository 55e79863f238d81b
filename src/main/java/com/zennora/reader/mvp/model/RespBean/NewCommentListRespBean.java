/*
 * Carries a book's comment list: the book name, a comment count already held as a string, and
 * CommentItemBean entries with user name, content, avatar and creation text.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class NewCommentListRespBean extends BaseRespBean<NewCommentListRespBean.DataBean> {


    public static class DataBean {

        private String book_name;
        /**
         * comment_count_cn is a String, not a number, so it is shown as given rather than counted
         * or summed.
         */
        private String comment_count_cn;
        private List<CommentItemBean> items;

        public String getBook_name() {
            return book_name;
        }

        public String getComment_count_cn() {
            return comment_count_cn;
        }

        public List<CommentItemBean> getItems() {
            return items;
        }

        public static class CommentItemBean {

            private String user_name;
            private String comment_content;
            /**
             * create_cn is likewise plain text, with no parsed time behind it.
             */
            private String create_cn;
            private String avatar;

            public String getUser_name() {
                return user_name;
            }

            public String getComment_content() {
                return comment_content;
            }

            public String getCreate_cn() {
                return create_cn;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
