package com.zennora.reader.jinshu.module_main.data.repository;

import com.zennora.reader.jinshu.lib_common.http.RetrofitClient;
import com.zennora.reader.jinshu.lib_common.response.DataResult;
import com.zennora.reader.jinshu.module_main.data.api.AccountDeleteService;
import com.zennora.reader.jinshu.module_main.data.bean.AccountDeleteBean;

import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Account deletion on the server: a code is sent to the user's phone, and the request is
 * made with the code the user typed.
 */
public class AccountDeleteRepository {
    private static final AccountDeleteRepository INSTANCE = new AccountDeleteRepository();

    public static AccountDeleteRepository getInstance() {
        return INSTANCE;
    }

    private static AccountDeleteService service() {
        return RetrofitClient.getInstance().create(AccountDeleteService.class);
    }

    /** Asks the server to send the deletion code; the screen tells the user it was sent. */
    public void sendLogoffCode() {
        service().sendLogoffCode().subscribeOn(Schedulers.io()).subscribe(response -> { }, error -> { });
    }

    /** Asks for the deletion with the typed code; the outcome comes back through result. */
    public void applyLogoff(int code, final DataResult.Result<AccountDeleteBean> result) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"code\":" + code + "}");
        service().applyLogoff(body).subscribeOn(Schedulers.io()).subscribe(
                response -> result.onResult(DataResult.of(response)),
                error -> result.onResult(DataResult.failed(error)));
    }
}
