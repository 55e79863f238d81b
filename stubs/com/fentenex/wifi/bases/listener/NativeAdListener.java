/*
 * Stand-in for the LianWx ad SDK (com.fentenex.wifi, not served): the callback of a native ad load.
 */
package com.fentenex.wifi.bases.listener;

public interface NativeAdListener<T> {

    void onAdLoadSuccess(T ads);

    void onAdLoadFailed(int errCode, String errMsg);
}
