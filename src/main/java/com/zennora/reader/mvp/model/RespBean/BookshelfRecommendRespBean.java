/*
 * Maps a response whose data is a list of book entries, each a read-only set of display strings
 * plus an int id.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class BookshelfRecommendRespBean extends BaseRespBean<List<BookshelfRecommendRespBean.DataBean>> {


    public static class DataBean {

        private String cover;
        private String name;
        private String description;
        private String cate1_name;
        /**
         * finish_cn and word_count_cn are text only; this bean has no numeric form to check them
         * against.
         */
        private String finish_cn;
        private String word_count_cn;
        private String author_name;
        /**
         * The only int; every other field is a String that stays null when its key is missing.
         */
        private int id;
        /**
         * athena_url, tag_url, upack and cpack use the same keys as BookshelfAdRespBean's entries
         * and are likewise stored unprocessed.
         */
        private String athena_url;
        private String tag_url;
        private String upack;
        private String cpack;

        public String getCover() {
            return cover;
        }

        public String getName() {
            return name;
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

        public String getAuthor_name() {
            return author_name;
        }

        public int getId() {
            return id;
        }

        public String getAthena_url() {
            return athena_url;
        }

        public String getTag_url() {
            return tag_url;
        }

        public String getUpack() {
            return upack;
        }

        public String getCpack() {
            return cpack;
        }
    }
}
