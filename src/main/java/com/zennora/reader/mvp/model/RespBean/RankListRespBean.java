/*
 * Payload listing ranked books as BookInfoBean entries in items, returned as stored and null
 * rather than empty when unassigned.
 */
package com.zennora.reader.mvp.model.RespBean;

import com.zennora.reader.mvp.model.BookInfoBean;

import java.util.List;

public class RankListRespBean extends BaseRespBean<RankListRespBean.DataBean> {


    public static class DataBean {
        private List<BookInfoBean> items;

        public List<BookInfoBean> getItems() {
            return items;
        }

    }
}
