/*
 * Maps a response whose data holds a single int, 0 when the key is missing.
 */
package com.zennora.reader.mvp.model.RespBean;

public class BookSexRespBean extends BaseRespBean<BookSexRespBean.DataBean> {


    public static class DataBean {

        private int sex;

        public int getSex() {
            return sex;
        }
    }
}
