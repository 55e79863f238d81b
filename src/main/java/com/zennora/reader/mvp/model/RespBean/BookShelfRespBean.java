/*
 * Maps a response whose data is a list of entries, each a book id, an int state and a boolean that
 * defaults to false when absent.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class BookShelfRespBean extends BaseRespBean<List<BookShelfRespBean.DataBean>> {


    public static class DataBean {

        private boolean open;
        private int book_id;
        private int state;

        public boolean isOpen() {
            return open;
        }

        public int getBook_id() {
            return book_id;
        }

        public int getState() {
            return state;
        }
    }
}
