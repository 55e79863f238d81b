/*
 * Describes a payload of rank channel entries: BaseRespBean is bound to DataBean, whose conf list
 * holds DayRankChannelBean items, each with a title, an int type and a tab_key string.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class DayRankChannelRespBean extends BaseRespBean<DayRankChannelRespBean.DataBean> {


    public static class DayRankChannelBean {

        private String title;
        private int type;
        private String tab_key;

        public String getTitle() {
            return title;
        }

        public String getTab_key() {
            return tab_key;
        }

        public int getType() {
            return type;
        }
    }

    public static class DataBean {

        /**
         * conf is null, not an empty list, when never assigned, so callers must check it before
         * iterating.
         */
        private List<DayRankChannelRespBean.DayRankChannelBean> conf;

        public List<DayRankChannelRespBean.DayRankChannelBean> getConf() {
            return conf;
        }
    }
}
