/*
 * Receives the result of initializing a bidding adapter. Success is ignored. Failure is only
 * logged, using the controller's log tag, the ad tag and the adapter's network name. Any throwable
 * while building that log line is reported to the SDK instead of reaching the caller.
 */
package cn.evvitra.ad.inland.core;

import cn.evvitra.ad.inland.base.adapter.BaseAdAdapter;
import cn.evvitra.ad.inland.base.init.EvvitraMediaInitCallback;
import cn.evvitra.ad.inland.base.util.init.EvvitraSDkManager;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;

/**
 * 竞价适配器初始化回调。
 */
public final class BidAdapterInitCallback implements EvvitraMediaInitCallback {

    /**
     * The controller, tag and adapter are kept only to build the failure log line.
     */
    public final AdLoadController controller;
    public final String adTag;
    public final BaseAdAdapter adapter;

    public BidAdapterInitCallback(AdLoadController controller, String adTag, BaseAdAdapter adapter) {
        this.controller = controller;
        this.adTag = adTag;
        this.adapter = adapter;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail(String msg) {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(controller) + " " + adTag
                    + " init adapter " + adapter.getNetworkName() + " fail:" + msg);
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }
}
