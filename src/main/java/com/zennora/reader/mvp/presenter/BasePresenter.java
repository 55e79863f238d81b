/*
 * Base for the presenters: runs work on the application's shared thread pool and posts results to
 * the default EventBus, where sticky events are kept for later subscribers.
 */
package com.zennora.reader.mvp.presenter;

import com.zennora.reader.application.WKRApplication;

import org.greenrobot.eventbus.EventBus;

public class BasePresenter {
    public void runOnBackground(Runnable runnable) {
        WKRApplication.get().threadPool.execute(runnable);
    }

    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public void postStickyEvent(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
