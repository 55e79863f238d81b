/*
 * Stand-in for the LianWx ad SDK shell (not served): the splash ad callbacks.
 */
package com.zennora.reader.ad.bases.listener;

import android.view.View;

public interface AdSplashListener {
    void onAdClick(View view);

    void onAdClosed(int closeType);

    void onAdLoadFailed(String sdkName, int errcode, String msg);

    void onAdLoadSuccess(View view, String sdkName);

    void onAdShow(String sdkName);
}
