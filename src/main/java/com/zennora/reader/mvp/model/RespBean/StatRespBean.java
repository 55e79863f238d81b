/*
 * Holds a payload whose only content is a list of integers, returned by getItems.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class StatRespBean extends BaseRespBean<StatRespBean.DataBean> {


    public static class DataBean {

        private List<Integer> items;

        public List<Integer> getItems() {
            return items;
        }
    }
}
