/*
 * Reply payload for a page of comments: each item holds the comment text, a time string and a
 * nested user with an avatar and a nickname.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class CommentPageRespBean extends BaseRespBean<CommentPageRespBean.DataBean> {


    public static class DataBean {

        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            /**
             * user stays null when an item has no user object, so callers of getUser() can reach
             * the avatar and nickname only after a null check.
             */
            private UserBean user;
            private String content;
            private String time;

            public UserBean getUser() {
                return user;
            }

            public String getContent() {
                return content;
            }

            public String getTime() {
                return time;
            }

            public static class UserBean {

                private String avatar;
                private String nickname;

                public String getAvatar() {
                    return avatar;
                }

                public String getNickname() {
                    return nickname;
                }
            }
        }
    }
}
