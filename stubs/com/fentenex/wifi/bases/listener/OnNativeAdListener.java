/*
 * Stand-in for the LianWx ad SDK (com.fentenex.wifi, not served): the events of a shown native ad
 * (errors, app download status, clicks, shows).
 */
package com.fentenex.wifi.bases.listener;

import android.view.View;

public interface OnNativeAdListener {
    void onAdError(int errorCode, String msg);

    void onAdStatus(int status);

    void onAdClick(View view);

    void onAdShow(View view);
}
