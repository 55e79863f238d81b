/*
 * Receives the result of initialising one network adapter for a rewarded video slot. Success does
 * nothing, and failure is only written to the log with the controller tag, slot id, network name
 * and message.
 */
package cn.evvitra.ad.inland.core;

import cn.evvitra.ad.inland.base.adapter.BaseAdAdapter;
import cn.evvitra.ad.inland.base.init.EvvitraMediaInitCallback;
import cn.evvitra.ad.inland.base.util.init.EvvitraSDkManager;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;

public final class RewardVideoAdapterInitCallback implements EvvitraMediaInitCallback {
    public final AdLoadController manager;
    public final String slotId;
    public final BaseAdAdapter adapter;

    public RewardVideoAdapterInitCallback(AdLoadController manager, String slotId, BaseAdAdapter adapter) {
        this.manager = manager;
        this.slotId = slotId;
        this.adapter = adapter;
    }

    @Override
    public void onSuccess() {
        
    }

    @Override
    public void onFail(String errorMessage) {
        // Errors while logging, for instance from a null adapter or manager, are reported to the
        // SDK manager rather than thrown back to the initialising SDK.
        try {
                    LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + "  init adapter " + adapter.getNetworkName() + " fail:" + errorMessage);
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }
}
