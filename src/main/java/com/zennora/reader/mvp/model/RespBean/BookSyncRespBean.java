/*
 * Maps a response whose data wraps a list of BookMarkBean items, null when the key is missing.
 */
package com.zennora.reader.mvp.model.RespBean;

import com.zennora.reader.mvp.model.BookMarkBean;
import java.util.List;

public class BookSyncRespBean extends BaseRespBean<BookSyncRespBean.DataBean> {


    public static class DataBean {

        private List<BookMarkBean> items;

        public List<BookMarkBean> getItems() {
            return items;
        }
    }
}
