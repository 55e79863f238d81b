/*
 * Fetches the SDK and timer switch sets from the app server. A lazily created singleton holds a
 * Retrofit proxy of the nested Api interface. getSdk and getTimer each pass execute a label, the
 * response model class and a lambda that builds a GET with the current Cache-Control value.
 * getInstance runs clearCacheAndRequestLimitConfig on every call.
 */
package com.zennora.reader.network.service;

import android.support.annotation.WorkerThread;

import com.zennora.reader.mvp.model.SDKSwitchModel;
import com.zennora.reader.mvp.model.TimerSwitchModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Switches of the SDKs and timers. Result codes as in BaseService.execute: 1 limit refused, -1 error, -2 empty body,
 * -3 network.
 */
public class SwitcherService extends BaseService<SwitcherService> {
    /**
     * volatile lets the unsynchronized first null check in getInstance see only a fully built
     * instance.
     */
    private static volatile SwitcherService instance = null;

    private Api api;

    public static SwitcherService getInstance() {
        if (instance == null) {
            synchronized (SwitcherService.class) {
                if (instance == null) {
                    instance = new SwitcherService();
                }
            }
        }
        instance.clearCacheAndRequestLimitConfig();
        return instance;
    }

    private SwitcherService() {
        this.api = ServiceGenerator.createService(Api.class);
    }

    public interface Api {
        @GET("/v1/switcher/sdk")
        Call<SDKSwitchModel> getSdk(@Header("Cache-Control") String cacheControl);

        @GET("/v1/switcher/timer")
        Call<TimerSwitchModel> getTimer(@Header("Cache-Control") String cacheControl);
    }

    @WorkerThread
    public SDKSwitchModel getSdk() {
        return execute("getSdk", SDKSwitchModel.class, () -> api.getSdk(getCacheControl()));
    }

    @WorkerThread
    public TimerSwitchModel getTimer() {
        return execute("getTimer", TimerSwitchModel.class, () -> api.getTimer(getCacheControl()));
    }
}
