/*
 * Binds BaseRespBean's payload to DataBean, whose items list carries FontInfoModel entries from
 * the database model package.
 */
package com.zennora.reader.mvp.model.RespBean;

import com.zennora.reader.database.model.FontInfoModel;

import java.util.List;

/**
 * The reading fonts the server offers.
 */
public class FontListRespBean extends BaseRespBean<FontListRespBean.DataBean> {

    public static class DataBean {

        private List<FontInfoModel> items;

        public List<FontInfoModel> getItems() {
            return items;
        }
    }
}
