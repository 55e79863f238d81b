/*
 * Stand-in for the LianWx ad SDK (com.fentenex.wifi, not served): the callbacks of a reward video
 * loader.
 */
package com.fentenex.wifi.bases.listener;

public interface OnAdRewordLoaderListener {

    void onAdVideoPlay();

    void onAdVideoStop();

    void onAdShow();

    void onAdClick();

    void onAdClose(boolean closeClick);

    void onAdLoadSuccess(String source);

    void onAdLoadFailed(int errCode, String errMsg);

    void onReward();
}
