package com.zennora.reader.jinshu.lib_common.http;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The threads and failures of this version's requests: they run on the io pool and answer on the
 * main thread; a failed request is logged and ends without an answer.
 */
public class RxAdapter {

    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> exceptionTransformer() {
        return upstream -> upstream.onErrorResumeNext((Throwable error) -> {
            Log.w("RxAdapter", "request failed", error);
            return Observable.empty();
        });
    }
}
