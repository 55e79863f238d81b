/*
 * Runs two account requests and hands each outcome, wrapped in a DataResult, to the caller's
 * callback on the main thread. Sign-out calls the main version's blocking account service on a new
 * thread and posts back through one shared Handler, while the VIP trial goes through this
 * version's Retrofit client and RxAdapter.
 */
package com.zennora.reader.jinshu.lib_common.data.repository;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zennora.reader.jinshu.lib_common.data.bean.BaseResponse;
import com.zennora.reader.jinshu.lib_common.data.bean.UserInfoAndToken;
import com.zennora.reader.jinshu.lib_common.data.bean.mine.UserInfo;
import com.zennora.reader.jinshu.lib_common.http.RetrofitClient;
import com.zennora.reader.jinshu.lib_common.http.RxAdapter;
import com.zennora.reader.jinshu.lib_common.response.DataResult;
import com.zennora.reader.jinshu.lib_common.response.ResponseStatus;
import com.zennora.reader.jinshu.module_reader.data.api.BookReaderService;
import com.zennora.reader.jinshu.module_reader.data.bean.UserFreeOneBean;
import com.zennora.reader.mvp.model.RespBean.AccountInfoRespBean;
import com.zennora.reader.network.service.AccountService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Account requests of this version, sent through the main version's account service.
 */
public class LoginRepository {
    private static final LoginRepository INSTANCE = new LoginRepository();
    /**
     * Bound to the main looper so that callbacks posted from logout's worker thread run on the UI
     * thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public static LoginRepository getInstance() {
        return INSTANCE;
    }

    /** Signs the user out on the server; the user the device is left with comes back on the main thread. */
    public void logout(final DataResult.Result<UserInfoAndToken> result) {
        // A plain thread is used because AccountService.logout answers synchronously and must not
        // block the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AccountInfoRespBean resp = AccountService.getInstance().logout();
                // Success needs both code 0 and data, so a code 0 answer without data still gives
                // a failed status and a null user.
                boolean success = resp.getCode() == 0 && resp.hasData();
                // Converts the main version's account data to this version's UserInfo subclass by
                // writing it to JSON and reading it back.
                UserInfo user = success ? new Gson().fromJson(resp.getData().toJson(), UserInfo.class) : null;
                final DataResult<UserInfoAndToken> data = new DataResult<>(user == null ? null : new UserInfoAndToken(user),
                        new ResponseStatus(String.valueOf(resp.getCode()), success, resp.getMessage()));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        result.onResult(data);
                    }
                });
            }
        }).start();
    }

    /** Asks the server for the user's VIP trial; the answer comes back on the main thread. */
    public void getExperienceVip(final DataResult.Result<UserFreeOneBean> result) {
        // The body is an empty JSON object. A request that gets no answer reaches the callback
        // through DataResult.failed with code "-1", so the caller hears back either way.
        RetrofitClient.getInstance().create(BookReaderService.class)
                .getUserFreeOne(RequestBody.create(MediaType.parse("application/json"), "{}"))
                .compose(RxAdapter.<BaseResponse<UserFreeOneBean>>schedulersTransformer())
                .subscribe(resp -> result.onResult(DataResult.of(resp)), error -> result.onResult(DataResult.<UserFreeOneBean>failed(error)));
    }
}
