/*
 * Logs an ad network adapter's failed initialization for one placement. The log line joins the
 * controller's log tag, the placement, the adapter's network name and the reported error. Success
 * is ignored.
 */
package cn.evvitra.ad.inland.core;

import cn.evvitra.ad.inland.base.adapter.BaseAdAdapter;
import cn.evvitra.ad.inland.base.init.EvvitraMediaInitCallback;
import cn.evvitra.ad.inland.base.util.init.EvvitraSDkManager;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;

public final class AdapterInitFailCallback implements EvvitraMediaInitCallback {
    
    public final BaseAdAdapter adapter;
    public final String placementName;
    public final AdLoadController loader;

    public AdapterInitFailCallback(AdLoadController controller, String placementId, BaseAdAdapter adapter) {
        this.loader = controller;
        this.placementName = placementId;
        this.adapter = adapter;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail(String error) {
        // Any Throwable raised while building the log line, such as from a null adapter, goes to
        // the SDK manager's exception upload instead of reaching the caller of onFail.
        try {
            LogEvvitra.e(AdLoadController.getLogTag(loader) + " " + placementName + " init adapter " + adapter.getNetworkName() + " fail:" + error);
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }
}
