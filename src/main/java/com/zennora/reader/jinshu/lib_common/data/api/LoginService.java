package com.zennora.reader.jinshu.lib_common.data.api;

import com.zennora.reader.jinshu.lib_common.data.bean.BaseResponse;
import com.zennora.reader.jinshu.lib_common.data.bean.mine.UserInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * This version's account calls: the signed-in user's account from the main version's account path.
 */
public interface LoginService {

    @GET("v1/account/info")
    Observable<BaseResponse<UserInfo>> getUserInfo();
}
