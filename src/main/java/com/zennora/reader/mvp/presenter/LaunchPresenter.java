/*
 * Writes the launch parameters it is given to the info log under the LaunchPresenter tag, through
 * one lazily created instance.
 */
package com.zennora.reader.mvp.presenter;

import com.zennora.reader.util.LogUtils;

import java.util.Map;

/**
 * 启动流程: logs the parameters of each launch step.
 */
public class LaunchPresenter extends BasePresenter {
    private static final String TAG = "LaunchPresenter";
    private static LaunchPresenter launchPresenter = null;

    /**
     * Synchronized, so a first call from two threads at once still yields one instance.
     */
    public static synchronized LaunchPresenter getInstance() {
        if (launchPresenter == null) {
            launchPresenter = new LaunchPresenter();
        }
        return launchPresenter;
    }

    private LaunchPresenter() {
    }

    public void logParams(Map<String, String> params) {
        LogUtils.i(TAG, String.valueOf(params));
    }
}
