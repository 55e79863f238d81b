/*
 * Reads and writes the user's recommendation switches and fetches the font list from the app
 * server. A lazily created singleton holds a Retrofit proxy of the nested Api interface. Each
 * public method passes execute a label, the response class and a lambda that builds the call with
 * the current Cache-Control value. getInstance runs clearCacheAndRequestLimitConfig on every call
 * before returning the instance.
 */
package com.zennora.reader.network.service;

import android.support.annotation.WorkerThread;

import com.zennora.reader.mvp.model.ReqBean.RecommendSettingReqBean;
import com.zennora.reader.mvp.model.RespBean.BaseRespBean;
import com.zennora.reader.mvp.model.RespBean.GetMyRecConfResp;
import com.zennora.reader.mvp.model.RespBean.FontListRespBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The user's personalization switches. Result codes as in BaseService.execute: 1 limit refused,
 * -1 error, -2 empty body, -3 network.
 */
public class SettingService extends BaseService<SettingService> {
    private static volatile SettingService instance = null;

    private Api api;

    /**
     * Double-checked locking: the second null test inside the lock keeps two racing threads from
     * both constructing the service.
     */
    public static SettingService getInstance() {
        if (instance == null) {
            synchronized (SettingService.class) {
                if (instance == null) {
                    instance = new SettingService();
                }
            }
        }
        instance.clearCacheAndRequestLimitConfig();
        return instance;
    }

    private SettingService() {
        this.api = ServiceGenerator.createService(Api.class);
    }

    public interface Api {
        /** Body {"personalize", "personalize_ad"} (RecommendSettingReqBean). */
        @POST("/v1/setting/myrecconf")
        Call<BaseRespBean> setMyRecConf(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        @GET("/v1/setting/myrecconf")
        Call<GetMyRecConfResp> getMyRecConf(@Header("Cache-Control") String cacheControl);

        @GET("/v1/setting/fonts")
        Call<FontListRespBean> getFontList(@Header("Cache-Control") String cacheControl);
    }

    @WorkerThread
    public BaseRespBean setMyRecConf(int status, int adStatus) {
        // The bean is filled before execute runs, so the lambda captures both values; status goes
        // to personalize and adStatus to personalize_ad.
        final RecommendSettingReqBean reqBean = new RecommendSettingReqBean();
        reqBean.setPersonalize(status);
        reqBean.setPersonalize_ad(adStatus);
        // encode turns the bean into the RequestBody only when execute invokes the lambda.
        return execute("setMyRecConf", BaseRespBean.class, () -> api.setMyRecConf(getCacheControl(), encode(reqBean)));
    }

    @WorkerThread
    public GetMyRecConfResp getMyRecConf() {
        return execute("getMyRecConf", GetMyRecConfResp.class, () -> api.getMyRecConf(getCacheControl()));
    }

    @WorkerThread
    public FontListRespBean getFontList() {
        return execute("getFontList", FontListRespBean.class, () -> api.getFontList(getCacheControl()));
    }
}
