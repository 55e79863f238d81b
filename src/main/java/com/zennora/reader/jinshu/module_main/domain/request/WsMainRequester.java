/*
 * Sends the settings screen's two requests to the server on the RxJava io scheduler and posts each
 * outcome, success or failure, to the matching result. Both public calls build the service from
 * the Retrofit client and pass its observable to request, which subscribes and keeps the
 * subscription in one composite. Clearing the view model disposes that composite, so a reply that
 * arrives afterwards is not posted.
 */
package com.zennora.reader.jinshu.module_main.domain.request;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.ViewModel;

import com.kunminx.architecture.domain.message.MutableResult;
import com.zennora.reader.jinshu.BuildConfig;
import com.zennora.reader.jinshu.lib_common.data.bean.BaseResponse;
import com.zennora.reader.jinshu.lib_common.http.RetrofitClient;
import com.zennora.reader.jinshu.lib_common.response.DataResult;
import com.zennora.reader.jinshu.module_main.data.api.WsMainService;
import com.zennora.reader.jinshu.module_main.data.bean.SwitcherConfigBean;
import com.zennora.reader.jinshu.module_main.data.bean.UserPrivateBean;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The settings screen's requests: the upgrade check and the privacy mode. Results come back
 * through the two results, from the request's thread.
 */
public class WsMainRequester extends ViewModel implements DefaultLifecycleObserver {

    private final MutableResult<DataResult<SwitcherConfigBean>> switcherConfigResult = new MutableResult<>();
    private final MutableResult<DataResult<UserPrivateBean>> userPrivateResult = new MutableResult<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MutableResult<DataResult<SwitcherConfigBean>> getSwitcherConfigResult() {
        return switcherConfigResult;
    }

    public MutableResult<DataResult<UserPrivateBean>> getUserPrivateResult() {
        return userPrivateResult;
    }

    /**
     * Asks for the switcher config that belongs to this build's version code; the reply or the
     * failure lands in switcherConfigResult.
     */
    public void checkVersionUpdate() {
        request(service().getSwitcherConfig(BuildConfig.VERSION_CODE), switcherConfigResult);
    }

    public void setPrivate(int isPrivate) {
        // The body is built by hand; because isPrivate is an int, the concatenation is always
        // valid JSON, e.g. 1 gives {"is_private":1}.
        String json = "{\"is_private\":" + isPrivate + "}";
        request(service().setPrivate(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)),
                userPrivateResult);
    }

    /**
     * Creates the service from the client instance on each call rather than holding one in a
     * field.
     */
    private static WsMainService service() {
        return RetrofitClient.getInstance().create(WsMainService.class);
    }

    /**
     * There is no observeOn, so both callbacks run on an io thread and must post rather than set;
     * giving an error callback turns a failure into a failed DataResult instead of sending it to
     * RxJava's global error handler.
     */
    private <T> void request(Observable<BaseResponse<T>> call, final MutableResult<DataResult<T>> result) {
        disposables.add(call.subscribeOn(Schedulers.io()).subscribe(
                response -> result.postValue(DataResult.of(response)),
                error -> result.postValue(DataResult.failed(error))));
    }

    @Override
    protected void onCleared() {
        // Disposal cancels requests still in flight, so their callbacks no longer post to results.
        disposables.dispose();
    }
}
