/*
 * Payload holding a list of CouponBean vouchers in items, returned by getItems and null when
 * absent.
 */
package com.zennora.reader.mvp.model.RespBean;

import com.zennora.reader.mvp.model.CouponBean;
import java.util.List;

public class VoucherListByFieldRespBean extends BaseRespBean<VoucherListByFieldRespBean.DataBean> {


    public static class DataBean {

        private List<CouponBean> items;

        public List<CouponBean> getItems() {
            return items;
        }
    }
}
