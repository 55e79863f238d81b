package com.zennora.reader.jinshu.module_reader.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs work off the main thread; what it emits reaches the observer (may be null) on the main thread.
 */
public class ThreadUtil {

    public static <T> void runOnBackground(ObservableOnSubscribe<T> work, Observer<T> observer) {
        Observable<T> observable = Observable.create(work).subscribeOn(Schedulers.io());
        if (observer != null) {
            observable.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        } else {
            observable.subscribe(value -> { }, error -> { });
        }
    }
}
