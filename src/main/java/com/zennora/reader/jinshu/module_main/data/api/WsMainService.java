/*
 * Declares two Retrofit calls whose results arrive as RxJava Observables of BaseResponse. One is a
 * GET of the switch config, sending the version code as the version_code query parameter. The
 * other is a POST of a privacy change.
 */
package com.zennora.reader.jinshu.module_main.data.api;

import com.zennora.reader.jinshu.lib_common.data.bean.BaseResponse;
import com.zennora.reader.jinshu.module_main.data.bean.SwitcherConfigBean;
import com.zennora.reader.jinshu.module_main.data.bean.UserPrivateBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The settings screen's calls: the switches for this client version, and the privacy mode.
 */
public interface WsMainService {

    @GET("v3/switcher/config")
    Observable<BaseResponse<SwitcherConfigBean>> getSwitcherConfig(@Query("version_code") int versionCode);

    /**
     * The caller builds the body, including its content type and fields.
     */
    @POST("v3/user/private")
    Observable<BaseResponse<UserPrivateBean>> setPrivate(@Body RequestBody requestBody);
}
