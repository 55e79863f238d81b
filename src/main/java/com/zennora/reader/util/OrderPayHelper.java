/*
 * Starts payment of an order the server created and reports the outcome in a PayWayUtil.PayResult.
 * The order's code picks the pay client by prefix, unless the order is an H5 one, which always
 * opens in the browser. A result with success true also needs a later server check.
 */
package com.zennora.reader.util;

import android.app.Activity;

import com.zennora.reader.mvp.model.RespBean.ChargeRespBean;

/**
 * Hands a created order to the pay client its pay way names (see PayWayUtil).
 */
public class OrderPayHelper {

    public PayWayUtil.PayResult pay(Activity activity, ChargeRespBean.DataBean data) {
        PayWayUtil.PayResult result = new PayWayUtil.PayResult();
        String code = data == null ? null : data.getCode();
        // Without an order or a code no client is tried, and needCheck stays false.
        if (data == null || code == null) {
            result.code = "c_30002";
            result.message = "no pay order";
            return result;
        }
        if (data.is_h5()) {
            result.success = PayWayUtil.openPayPage(activity, data.getH5_url());
        } else if (code.startsWith("wechat")) {
            PayWayUtil.payByWechat(null, chargeResp(data), activity);
            result.success = true;
        } else if (code.startsWith("ali")) {
            PayWayUtil.payByAlipay(activity, data);
            result.success = true;
            // Only Alipay sets payType, to 1; every other way keeps 0.
            result.payType = 1;
        } else if (code.startsWith("wifi")) {
            PayWayUtil.payByWifiSdk(activity, data);
            result.success = true;
        }
        if (result.success) {
            result.needCheck = true;
        } else {
            result.code = "c_40003";
            result.message = "pay way " + code + " can't be started";
        }
        return result;
    }

    /**
     * The WeChat call takes a whole response, so the order data is wrapped in a new one.
     */
    private static ChargeRespBean chargeResp(ChargeRespBean.DataBean data) {
        ChargeRespBean resp = new ChargeRespBean();
        resp.setData(data);
        return resp;
    }
}
