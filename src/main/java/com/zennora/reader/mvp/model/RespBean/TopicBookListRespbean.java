/*
 * Describes a list of books for one topic: DataBean holds a list of ItemsBean, each with id,
 * cover, mark, name, author, description, category and text fields. All fields are private and
 * have only getters, so values arrive by reflection and otherwise stay at Java defaults.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class TopicBookListRespbean extends BaseRespBean<TopicBookListRespbean.DataBean> {


    public static class DataBean {

        /**
         * Null, not an empty list, when the data carried no items; getItems returns this reference
         * as is.
         */
        private List<TopicBookListRespbean.DataBean.ItemsBean> items;

        public List<TopicBookListRespbean.DataBean.ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            /**
             * id is an int, so a missing value reads as 0.
             */
            private int id;
            private String cover;
            private int mark;
            private String name;
            private String author_name;
            private String description;
            private String cate1_name;
            private String finish_cn;
            private String word_count_cn;

            public int getId() {
                return id;
            }

            public String getCover() {
                return cover;
            }

            public int getMark() {
                return mark;
            }

            public String getName() {
                return name;
            }

            public String getAuthor_name() {
                return author_name;
            }

            public String getDescription() {
                return description;
            }

            public String getCate1_name() {
                return cate1_name;
            }

            public String getFinish_cn() {
                return finish_cn;
            }

            public String getWord_count_cn() {
                return word_count_cn;
            }
        }
    }
}
