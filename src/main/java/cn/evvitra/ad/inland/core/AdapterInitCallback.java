/*
 * Handles the result of initializing one ad adapter for a load session. Success does nothing.
 * Failure only writes an error log with the session tag, slot and adapter network, so an init
 * failure by itself changes no session state.
 */
package cn.evvitra.ad.inland.core;

import cn.evvitra.ad.inland.base.adapter.BaseAdAdapter;
import cn.evvitra.ad.inland.base.init.EvvitraMediaInitCallback;
import cn.evvitra.ad.inland.base.util.init.EvvitraSDkManager;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;

/**
 * 初始化SDK回调
 */
public final class AdapterInitCallback implements EvvitraMediaInitCallback {
    public final BaseAdAdapter adapter;
    public final AdLoadController bidSession;
    public final String slotId;

    /**
     * The session, slot and adapter are kept only for onFail's log line, and none of them is
     * checked for null here.
     */
    public AdapterInitCallback(AdLoadController bidSession, String slotId, BaseAdAdapter baseAdAdapter) {

        this.bidSession = bidSession;
        this.slotId = slotId;
        this.adapter = baseAdAdapter;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail(String msg) {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(bidSession) + " " + slotId + "  init adapter " + adapter.getNetworkName() + " fail:" + msg);

        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }
}
