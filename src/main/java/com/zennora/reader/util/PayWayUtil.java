package com.zennora.reader.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zennora.reader.config.Setting;
import com.zennora.reader.constant.ConstantsPay;
import com.zennora.reader.event.AliPayEvent;
import com.zennora.reader.event.WeiXinPayEvent;
import com.zennora.reader.event.WifiPaySdkEvent;
import com.zennora.reader.mvp.model.RespBean.ChargeRespBean;
import com.zennora.reader.mvp.model.RespBean.FastPayInfoRespBean;
import com.zennora.reader.mvp.model.RespBean.PayWaysBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pay ways and the hand-off of an order to a pay client. The hand-off is a stand-in for the pay
 * clients, named in the README.
 *
 * The pay clients (WeChat, Alipay, WiFi pay SDK) are not part of this build. Handing an order to
 * one is answered the way those clients answer a user who backs out: the matching cancel event
 * is posted on the main thread after the caller has stored the order id, so every order ends
 * unpaid and the app's own cancel path runs. Orders, prices and checks stay with the server.
 */
public class PayWayUtil {

    /** Points per yuan. */
    public static final BigDecimal POINT_RATE = new BigDecimal(100);

    /** Order id of the fast-pay (withhold) signing in progress. */
    public static String fastPayOrderId;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, String> chargeResults = new HashMap<>();

    /**
     * What handing an order to a pay client gave: whether a client was started, the code and
     * message for the stats when not, whether the result must be queried from the server once
     * the user is back, and the pay type (1 Alipay, 0 others).
     */
    public static class PayResult {
        public boolean success;
        public String code;
        public String message;
        public boolean needCheck;
        public int payType;

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     * The way to preselect: the one the user chose (Setting.getPayWay), else the one the server
     * marks selected, else the first. A null list uses the server's pay ways kept in the charge
     * config (Setting.getChargeValueType).
     */
    public static PayWaysBean getDefaultPayWay(Context context, List<PayWaysBean> payWays) {
        return getLastPayWay(context, payWays);
    }

    /**
     * The way the user chose last (Setting.getPayWay), else the recommended one.
     */
    public static PayWaysBean getLastPayWay(Context context, List<PayWaysBean> payWays) {
        List<PayWaysBean> ways = payWays != null && !payWays.isEmpty() ? payWays : Setting.get().getChargeValueType().getPayWays();
        String lastCode = Setting.get().getPayWay();
        if (ways != null && !TextUtils.isEmpty(lastCode)) {
            for (PayWaysBean way : ways) {
                if (way != null && lastCode.equals(way.getCode())) {
                    return way;
                }
            }
        }
        return getRecommendPayWay(context, ways);
    }

    /**
     * The way the server marks selected, else the first; null without pay ways.
     */
    public static PayWaysBean getRecommendPayWay(Context context, List<PayWaysBean> payWays) {
        List<PayWaysBean> ways = payWays != null && !payWays.isEmpty() ? payWays : Setting.get().getChargeValueType().getPayWays();
        if (ways == null || ways.isEmpty()) {
            return null;
        }
        for (PayWaysBean way : ways) {
            if (way != null && way.is_select == 1) {
                return way;
            }
        }
        return ways.get(0);
    }

    /**
     * Keeps the outcome of a charge started for a web page under its request code.
     */
    public static void notifyResult(String requestCode, String orderId, int result) {
        try {
            JSONObject json = new JSONObject();
            json.put("order_id", orderId);
            json.put("result", result);
            synchronized (chargeResults) {
                chargeResults.put(requestCode, json.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The outcome kept for a request code, "" when there is none yet.
     */
    public static String getChargeResult(String requestCode) {
        synchronized (chargeResults) {
            String result = chargeResults.get(requestCode);
            return result == null ? "" : result;
        }
    }

    public static void payByWechat(Object api, ChargeRespBean respBean, Activity activity) {
        post(new WeiXinPayEvent(ConstantsPay.WX_PAY_CANCEL, "-2", "wechat pay cancel"));
    }

    public static void payByAlipay(Activity activity, ChargeRespBean.DataBean data) {
        post(new AliPayEvent(ConstantsPay.ALI_PAY_CANCEL, "6001"));
    }

    public static void payByWifiSdk(Activity activity, ChargeRespBean.DataBean data) {
        post(new WifiPaySdkEvent("wifi_sdk_pay_cancel", null));
    }

    /**
     * Fast-pay signing with WeChat; the user is back without having signed.
     */
    public static void signWechatFastPay(Object api, FastPayInfoRespBean.DataBean.FastPayInfoBean info, Activity activity) {
        post(new WeiXinPayEvent(ConstantsPay.WX_PAY_CANCEL, "-2", "wechat sign cancel"));
    }

    public static void signAlipayFastPay(Activity activity, FastPayInfoRespBean.DataBean.FastPayInfoBean info) {
        post(new AliPayEvent(ConstantsPay.ALI_PAY_CANCEL, "6001"));
    }

    /**
     * An H5 pay page opens in the browser.
     */
    public static boolean openPayPage(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    private static void post(final Object event) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}
