/*
 * Declares the Retrofit calls for account log-off: a GET asking the server to send a log-off code,
 * and a POST submitting the application.
 */
package com.zennora.reader.jinshu.module_main.data.api;

import com.zennora.reader.jinshu.lib_common.data.bean.BaseResponse;
import com.zennora.reader.jinshu.lib_common.data.bean.EmptyResponse;
import com.zennora.reader.jinshu.module_main.data.bean.AccountDeleteBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface AccountDeleteService {

    @GET("v3/logoff/sendcode")
    Observable<EmptyResponse> sendLogoffCode();


    /**
     * The caller builds the RequestBody, and the reply wraps an AccountDeleteBean.
     */
    @POST("v3/logoff/apply")
    Observable<BaseResponse<AccountDeleteBean>> applyLogoff(@Body RequestBody requestBody);


}
