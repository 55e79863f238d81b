package com.zennora.reader.mvp.model.RespBean;

public class ReadBookEndMoreRespBean extends BaseRespBean<ReadBookEndMoreRespBean.DataBean> {


    public static class DataBean {

        private String list;
        private int type;

        public String getList() {
            return list;
        }

        public int getType() {
            return type;
        }
    }
}
