/*
 * Gives a titled list of similar books: DataBean pairs a title with listSimilarBookBean, whose
 * ItemsBean entries carry a cover, a name, an author name, an int mark and an id.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class RecommendSimilarRespBean extends BaseRespBean<RecommendSimilarRespBean.DataBean> {


    public static class DataBean {

        /**
         * Unlike the other list payloads here, this list field is named listSimilarBookBean rather
         * than items, so code reading it must go through this getter.
         */
        private List<RecommendSimilarRespBean.DataBean.ItemsBean> listSimilarBookBean;
        private String title;

        public List<RecommendSimilarRespBean.DataBean.ItemsBean> getListSimilarBookBean() {
            return listSimilarBookBean;
        }

        public String getTitle() {
            return title;
        }

        public static class ItemsBean {

            private String cover;
            private String name;
            private String author_name;
            private int mark;
            private int id;

            public String getCover() {
                return cover;
            }

            public String getName() {
                return name;
            }

            public String getAuthor_name() {
                return author_name;
            }

            public int getMark() {
                return mark;
            }

            public int getId() {
                return id;
            }
        }
    }
}
