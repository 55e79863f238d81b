/*
 * Models a message list: DataBean.items holds ItemsBean entries, each giving an itemcode, two int
 * type codes, a created string, a subtype name, a cover, content and a link.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class MessageRespBean extends BaseRespBean<MessageRespBean.DataBean> {


    public static class DataBean {

        private List<MessageRespBean.DataBean.ItemsBean> items;

        public List<MessageRespBean.DataBean.ItemsBean> getItems() {
            return items;
        }

        /**
         * Every ItemsBean field is read-only through its getter, and created is kept as a string,
         * so any date handling is left to callers.
         */
        public static class ItemsBean {

            private String itemcode;
            /**
             * type and type_id are separate ints, and the code here does not relate one to the
             * other.
             */
            private int type;
            private int type_id;
            private String created;
            private String subtype_name;
            private String cover;
            private String content;
            private String link;

            public String getItemcode() {
                return itemcode;
            }

            public int getType() {
                return type;
            }

            public int getType_id() {
                return type_id;
            }

            public String getCreated() {
                return created;
            }

            public String getSubtype_name() {
                return subtype_name;
            }

            public String getCover() {
                return cover;
            }

            public String getContent() {
                return content;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
