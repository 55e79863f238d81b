/*
 * Stand-in for this version's reward video reports (the ad module is not in the program): with
 * no ad network no video starts, so a start gets no order and an end no prize.
 */
package com.zennora.reader.jinshu.module_ad.data.repository;

import com.zennora.reader.jinshu.lib_common.response.DataResult;
import com.zennora.reader.jinshu.lib_common.response.ResponseStatus;

public class AdReportRepository {
    private static final AdReportRepository INSTANCE = new AdReportRepository();

    /** The order a started reward video is reported under. */
    public static class OrderBean {
        private String order_id;

        public String getOrder_id() {
            return order_id;
        }
    }

    public static AdReportRepository getInstance() {
        return INSTANCE;
    }

    public void reportAdStart(int prizeType, String extra, DataResult.Result<OrderBean> result) {
        result.onResult(new DataResult<OrderBean>(null, new ResponseStatus("-1", false, "no ad")));
    }

    public void reportAdEnd(String orderId, String ecpm, int signDay, int taskId, DataResult.Result<String> result) {
        result.onResult(new DataResult<String>(null, new ResponseStatus("-1", false, "no ad")));
    }
}
