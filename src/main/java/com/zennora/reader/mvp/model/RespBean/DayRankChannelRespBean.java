package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class DayRankChannelRespBean extends BaseRespBean<DayRankChannelRespBean.DataBean> {


    public static class DayRankChannelBean {

        private String title;
        private int type;

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }
    }

    public static class DataBean {

        private List<DayRankChannelRespBean.DayRankChannelBean> conf;

        public List<DayRankChannelRespBean.DayRankChannelBean> getConf() {
            return conf;
        }
    }
}
