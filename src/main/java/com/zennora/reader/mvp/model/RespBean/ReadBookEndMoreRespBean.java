package com.zennora.reader.mvp.model.RespBean;

import com.zennora.reader.mvp.model.BookInfoBean;
import java.util.List;

public class ReadBookEndMoreRespBean extends BaseRespBean<ReadBookEndMoreRespBean.DataBean> {


    public static class DataBean {

        private List<BookInfoBean> list;
        private int type;

        public List<BookInfoBean> getList() {
            return list;
        }

        public int getType() {
            return type;
        }
    }
}
