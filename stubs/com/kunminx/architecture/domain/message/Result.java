/*
 * Replacement for the MVVM library's message classes (not served): a LiveData for one-off
 * results. An observer gets only the values set after it started observing, never one that was
 * there before (so a screen that comes back does not see an old result again).
 */
package com.kunminx.architecture.domain.message;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public class Result<T> extends LiveData<T> {
    private int version;

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, fresh(observer));
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        super.observeForever(fresh(observer));
    }

    private Observer<T> fresh(final Observer<? super T> observer) {
        final int since = version;
        return new Observer<T>() {
            @Override
            public void onChanged(T value) {
                if (version > since) {
                    observer.onChanged(value);
                }
            }
        };
    }

    @Override
    protected void setValue(T value) {
        version++;
        super.setValue(value);
    }
}
