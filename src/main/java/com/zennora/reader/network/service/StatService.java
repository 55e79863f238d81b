/*
 * Sends stat reports to the app server through two POST endpoints that differ in path and response
 * type. A lazily created singleton holds a Retrofit proxy of the nested Api interface. report and
 * report2 each wrap the caller's JSONObject with encode inside a lambda and pass it to execute
 * with a label and the response class. getInstance runs clearCacheAndRequestLimitConfig on every
 * call.
 */
package com.zennora.reader.network.service;

import android.support.annotation.WorkerThread;

import com.zennora.reader.mvp.model.RespBean.NewStatRespBean;
import com.zennora.reader.mvp.model.RespBean.StatRespBean;

import org.json.JSONObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Stat reports. Result codes as in BaseService.execute: 1 limit refused, -1 error, -2 empty body,
 * -3 network.
 */
public class StatService extends BaseService<StatService> {
    private static volatile StatService instance = null;

    private Api api;

    public static StatService getInstance() {
        if (instance == null) {
            synchronized (StatService.class) {
                if (instance == null) {
                    instance = new StatService();
                }
            }
        }
        // Runs on every getInstance, not only when the instance is first created.
        instance.clearCacheAndRequestLimitConfig();
        return instance;
    }

    private StatService() {
        this.api = ServiceGenerator.createService(Api.class);
    }

    public interface Api {
        /** Body {"data": [..]}; data lists the ids the server took. */
        @POST("/v1/stat/report")
        Call<StatRespBean> report(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /** Body {"data": [..]}; data lists the ids the server took. */
        @POST("/v1/stat/report2")
        Call<NewStatRespBean> report2(@Header("Cache-Control") String cacheControl, @Body RequestBody body);
    }

    @WorkerThread
    public StatRespBean report(final JSONObject data) {
        // The body is encoded inside the lambda, at the moment execute invokes it.
        return execute("report", StatRespBean.class, () -> api.report(getCacheControl(), encode(data)));
    }

    @WorkerThread
    public NewStatRespBean report2(final JSONObject data) {
        return execute("report2", NewStatRespBean.class, () -> api.report2(getCacheControl(), encode(data)));
    }
}
