/*
 * Stand-in for the LianWx ad SDK (com.fentenex.wifi, not served): the video events of a native ad.
 */
package com.fentenex.wifi.bases.listener;

public interface NativeAdMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    void onVideoLoaded();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoStop();

    void onVideoCompleted();

    void onVideoError(int what, String msg);

    void onVideoClicked();
}
