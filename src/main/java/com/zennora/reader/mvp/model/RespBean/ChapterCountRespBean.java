/*
 * Reply payload pairing a book id with a last update time held as a long; both read 0 when absent.
 */
package com.zennora.reader.mvp.model.RespBean;

public class ChapterCountRespBean extends BaseRespBean<ChapterCountRespBean.DataBean> {


    public static class DataBean {

        private int book_id;
        private long last_update_time;

        public int getBook_id() {
            return book_id;
        }

        public long getLast_update_time() {
            return last_update_time;
        }
    }
}
