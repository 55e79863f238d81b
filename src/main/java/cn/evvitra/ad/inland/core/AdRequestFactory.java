/*
 * Copies a slot configuration and a requested ad count into a new AdLoaderContext. A null config
 * yields an empty context rather than null. Any throwable during copying is reported to the SDK,
 * and the partly filled context is still returned.
 */
package cn.evvitra.ad.inland.core;

import cn.evvitra.ad.inland.base.util.config.EvvitraTimeConfig;
import cn.evvitra.ad.inland.base.util.init.EvvitraSDkManager;
import cn.evvitra.ad.inland.core.config.EvvitraSlotConfig;

/**
 * 广告请求参数构建器。
 */
public final class AdRequestFactory {

    public static AdLoaderContext buildRequestParams(EvvitraSlotConfig slotConfig, int limit) {
        AdLoaderContext params = new AdLoaderContext();
        if (slotConfig == null) {
            return params;
        }
        try {
            params.setSlotId(slotConfig.getSlotID());
            params.setWidth(slotConfig.getWidth());
            params.setHeight(slotConfig.getHeight());
            params.setImageScale(slotConfig.getImageScale());
            params.setHideSkip(slotConfig.isHideSkip());
            // limit is stored as the request count without any range check.
            params.setRequestCount(limit);
            params.setCloseTime(slotConfig.getInterstitialCloseTime());
            // The configured tolerate time goes through EvvitraTimeConfig.getMaxTolerateTime
            // before it is stored.
            params.setTolerateTime(EvvitraTimeConfig.getMaxTolerateTime(slotConfig.getTolerateTime()));
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
        return params;
    }
}
