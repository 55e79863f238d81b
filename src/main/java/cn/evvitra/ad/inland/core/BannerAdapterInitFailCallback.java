/*
 * Reacts to a banner adapter's initialization result by logging failures only, tagged with the
 * controller's log tag, the placement and the adapter's network name. Successful initialization
 * needs no action here.
 */
package cn.evvitra.ad.inland.core;

import cn.evvitra.ad.inland.base.adapter.BaseAdAdapter;
import cn.evvitra.ad.inland.base.init.EvvitraMediaInitCallback;
import cn.evvitra.ad.inland.base.util.init.EvvitraSDkManager;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;

public final class BannerAdapterInitFailCallback implements EvvitraMediaInitCallback {
  
    public final BaseAdAdapter adapter;
    public final String placementName;
    public final AdLoadController loader;

    public BannerAdapterInitFailCallback(AdLoadController controller, String placementId, BaseAdAdapter adapter) {
        loader = controller;
        placementName = placementId;
        this.adapter = adapter;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail(String error) {
        // The whole log call is guarded, so an exception while formatting is uploaded through the
        // SDK manager and the init flow that invoked onFail carries on.
        try {
            LogEvvitra.e(AdLoadController.getLogTag(loader) + " " + placementName + "  init adapter " + adapter.getNetworkName() + " fail:" + error);
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }
}
