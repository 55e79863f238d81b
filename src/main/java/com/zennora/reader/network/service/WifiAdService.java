/*
 * Fetches page ad data from a remote feed endpoint and returns the parsed response, or null on any
 * failure. getWifiPageAdData reports the request and checks a request limit. It then has
 * getRequestEdData assemble app, device, screen and business info, serializes that to JSON,
 * URI-encodes and encrypts it into the ed form field, signs the form, and posts it synchronously
 * through the Retrofit Api. Each rejection path reports a response event before returning null.
 * One lazily created instance holds the Api proxy and the JSON serializer shared by every call.
 */
package com.zennora.reader.network.service;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.bean.WifiAdRequestDataBean;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.User;
import com.zennora.reader.json.WKRson;
import com.zennora.reader.mvp.model.ReqBean.WifiAdReqBean;
import com.zennora.reader.mvp.model.RespBean.WifiAdRespBean;
import com.zennora.reader.mvp.presenter.SerialManager;
import com.zennora.reader.util.AdPrefs;
import com.zennora.reader.util.AdReportUtils;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.DeviceUtils;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.crypto.CipherUtils;
import com.zennora.reader.util.crypto.SignUtils;

import java.util.Locale;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Singleton service, reached only through getInstance because the constructor is private.
 */
public class WifiAdService extends BaseService<WifiAdService> {

    //日志TAG
    public static final String TAG = "";
    private static final String WIFI_AD_PID = "";
    private static final String WIFI_AD_ENCRYPT_TYPE = "";
    private static final String WIFI_AD_SIGN_TYPE = "";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile WifiAdService instance;
    private Api api;

    private WKRson wkRson;

    /**
     * Runs once per process, so the Retrofit proxy and serializer are built once and reused by
     * every request.
     */
    private WifiAdService() {
        api = ServiceGenerator.createWifiAdService(Api.class);
        wkRson = new WKRson();
    }

    public static WifiAdService getInstance() {

        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both passed the outer check from building two instances.
        if (instance == null) {
            synchronized (WifiAdService.class) {
                if (instance == null) {
                    instance = new WifiAdService();
                }
            }
        }

        // Runs on every getInstance call, not only on creation, after the instance is guaranteed
        // non-null.
        instance.clearCacheAndRequestLimitConfig();
        return instance;
    }




    // 获取请求的加密数据
    private WifiAdRequestDataBean getRequestEdData(final WifiAdRequestDataBean.Story story) {

        // A fresh bean is built per request, so no request data is shared between calls.
        WifiAdRequestDataBean mReqBean = new WifiAdRequestDataBean();

        // appInfo
        WifiAdRequestDataBean.AppInfo appInfo = new WifiAdRequestDataBean.AppInfo().setLang(Locale.getDefault().getLanguage())
                .setAppId("")
                .setChanId(Setting.get().getChannel())
                .setOrigChanId(Setting.get().getCurrentChanel())
                .setVerCode(String.valueOf(220518))
                .setVerName("")
                .setDhid(User.get().getDhid())
                .setImei(DeviceUtils.getImei(WKRApplication.getInstance()))
                .setImei1(DeviceUtils.getImei1(WKRApplication.getInstance()))
                .setImei2(DeviceUtils.getImei2(WKRApplication.getInstance()))
                .setMeid(DeviceUtils.getMeid(WKRApplication.getInstance()))
                .setOaid(AdPrefs.getOaid())
                .setMac(DeviceUtils.getWifiMacAddress(WKRApplication.getInstance()))
                .setNetModel(NetUtils.getNetModel(WKRApplication.getInstance()))
                .setFeedVer("")
                .setAndroidId(DeviceUtils.getAndroidId(WKRApplication.getInstance()))
                .setBtabId(1);

        // Device identifiers, channel and network model are read at call time, so they reflect the
        // current state on every request.
        mReqBean.setAppInfo(appInfo);

        // extInfo
        WifiAdRequestDataBean.ExtInfo extInfo = new WifiAdRequestDataBean.ExtInfo().setIsp(NetUtils.getIsp())
                .setOs("")
                .setOsApiLevel(Build.VERSION.SDK_INT)
                .setOsVersion(Build.VERSION.RELEASE)
                .setScreenWidth(ScreenUtils.getScreenWidth(WKRApplication.getInstance()))
                .setScreenHeight(ScreenUtils.getScreenHeight(WKRApplication.getInstance()))
                .setScreenDensity(WKRApplication.getInstance().getResources().getDisplayMetrics().density)
                .setScreenOrientation(WKRApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1)
                .setDeviceVendor(Build.BRAND)
                .setDeviceVersion(Build.MODEL)
                .setDeviceType(1)
                .setAndroidId(DeviceUtils.getAndroidId(WKRApplication.getInstance()))
                .setAppPkgName(WKRApplication.getInstance().getPackageName());

        mReqBean.setExtInfo(extInfo);

        // The timestamp is taken while the payload is assembled, before encryption and the network
        // round trip.
        mReqBean.setStory(story)
                .setSerialId(SerialManager.getInstance().getSerialId())
                .setTs(System.currentTimeMillis())
                .setbTabId(1);

        // 业务信息
        WifiAdRequestDataBean.BizInfo bizInfo = new WifiAdRequestDataBean.BizInfo()
                .setSex(User.get().getAccountSex());

        mReqBean.setBizInfo(bizInfo);

        mReqBean.setChannelId(1);

        return mReqBean;
    }

    /**
     * Blocks on the network through execute(), so it must run off the Android main thread. The
     * story must be non-null with a numeric id: the parseInt calls that need it sit outside the
     * try, so a bad id throws to the caller. Returns the body only for HTTP 200 with return code
     * 0; otherwise it returns null.
     */
    public WifiAdRespBean getWifiPageAdData(String traceId, String feedLabel, long reqStartTime, final WifiAdRequestDataBean.Story story) {

        // A generated id lets the request report and any response report share one trace id.
        if (StringUtils.isEmpty(traceId)) {
            traceId = UUID.randomUUID().toString();
        }
        // 广告请求记录
        AdReportUtils.reportRequest(feedLabel, Integer.parseInt(story.getId()), 0, traceId, 0, 0, "");

        // In the response reports, the eleventh argument tells the cases apart: 1 for this limit,
        // -1 for an HTTP error, and -2 for a nonzero return code or an empty body.
        if (!checkRequestLimit(WIFI_AD_PID)) {
            // 广告请求限制
            AdReportUtils.reportResponse(null, feedLabel, Integer.parseInt(story.getId()), 0, traceId, reqStartTime, 0, null, 1, 0, 1, 0, null, "", "");
            return null;
        }

        try {
            WifiAdReqBean reqBean = new WifiAdReqBean();

            reqBean.setAppId(WIFI_AD_PID);

            reqBean.setPid(WIFI_AD_PID);

            // 获取请求数据
            WifiAdRequestDataBean wfADRequestDataBean = getRequestEdData(story);

            String jsonData = null;
            if (wfADRequestDataBean != null) {
                jsonData = wkRson.toJson(wfADRequestDataBean);
            }

            // Falls back to an empty string so the trim below cannot throw on a null serialization
            // result.
            if (StringUtils.isEmpty(jsonData)) {
                jsonData = "";
            }
            LogUtils.i(TAG, jsonData);
            // Uri.encode with no extra allowed characters percent-encodes everything except
            // letters, digits and the unreserved set, for example "a b" becomes "a%20b", before
            // encryption.
            reqBean.setEd(CipherUtils.encrypt(Uri.encode(jsonData.trim(), ""), WIFI_AD_PID, WIFI_AD_ENCRYPT_TYPE));

            reqBean.setEt(WIFI_AD_SIGN_TYPE);

            reqBean.setSt("");

            // Signing is done last, after ed, et and st are set, over whatever reqBean.getMap
            // returns at that point.
            reqBean.setSign(SignUtils.sign(reqBean.getMap(), WIFI_AD_PID));

            Response<WifiAdRespBean> response = api.getWifiPageAdData(getCacheControl(), reqBean.getAppId(), reqBean.getPid(), reqBean.getEd(), reqBean.getEt(), reqBean.getSt(), reqBean.getSign()).execute();

            // A non-200 status is reported with the HTTP code and message.
            if (response.code() != 200) {
                // 请求错误上报
                AdReportUtils.reportResponse(null, feedLabel, Integer.parseInt(story.getId()), 0, traceId, reqStartTime, 0, null, 1, response.code(), -1, 0, null, response.message(), "");
                return null;
            }

            WifiAdRespBean wfADRespBean = response.body();
            if (wfADRespBean != null) {
                // A 200 response still counts as an error when its return code is nonzero.
                if (wfADRespBean.getRetCd() != 0) {
                    // 错误
                    AdReportUtils.reportResponse(null, feedLabel, Integer.parseInt(story.getId()), 0, traceId, reqStartTime, 0, null, 1, response.code(), -2, 0, null, "", "");
                    return null;
                }
                return wfADRespBean;
            }

            // 请求空错误
            AdReportUtils.reportResponse(null, feedLabel, Integer.parseInt(story.getId()), 0, traceId, reqStartTime, 0, null, 1, response.code(), -2, 0, null, "", "");


        } catch (Exception e) {
            // Network, encryption or parsing exceptions are swallowed and yield null with no
            // response report.
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 请求广告数据
     */
    public interface Api {
        /**
         * Form-encoded POST to feeds.sec, resolved against the base URL of the Retrofit instance
         * that ServiceGenerator builds. Cache-Control comes from the caller as a header.
         */
        @FormUrlEncoded
        @POST("feeds.sec")
        Call<WifiAdRespBean> getWifiPageAdData(@Header("Cache-Control") String cacheControl,
                                               @Field("appId") String appId,
                                               @Field("pid") String pid,
                                               @Field("ed") String ed,
                                               @Field("et") String et,
                                               @Field("st") String st,
                                               @Field("sign") String sign);
    }

}
