/*
 * Checks the inputs of an ad load before any request is made. It returns an EvvitraAdError for the
 * first check that fails, or null when all checks pass. The checks run in a fixed order: context,
 * slot, the SDK-wide app id, then the slot's tag id.
 */
package cn.evvitra.ad.inland.core;

import android.content.Context;
import android.text.TextUtils;

import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;
import cn.evvitra.ad.inland.base.util.init.EvvitraSDkManager;
import cn.evvitra.ad.inland.core.config.EvvitraAdError;

/**
 * 广告参数校验器。
 */
public final class AdParamsValidator {

    /**
     * Callers treat null as valid input; any other result carries the code and message of the
     * matching base error.
     */
    public static EvvitraAdError checkLoadParams(Context context, AdLoaderContext adSlot) {
        if (context == null) {
            return new EvvitraAdError(EvvitraAdBaseError.LOAD_AD_CONTEXT_IS_NULL.getErrorCode(),
                    EvvitraAdBaseError.LOAD_AD_CONTEXT_IS_NULL.getErrorMessage());
        }
        // This must run before the tag id check below, because that check dereferences adSlot.
        if (adSlot == null) {
            return new EvvitraAdError(EvvitraAdBaseError.LOAD_AD_SLOT_IS_NULL.getErrorCode(),
                    EvvitraAdBaseError.LOAD_AD_SLOT_IS_NULL.getErrorMessage());
        }
        // The app id is read from the SDK singleton, so a load fails here whenever no app id is
        // set, whatever the slot holds; TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(EvvitraSDkManager.getInstance().getAppId())) {
            return new EvvitraAdError(EvvitraAdBaseError.AD_APP_ID_IS_EMPTY.getErrorCode(),
                    EvvitraAdBaseError.AD_APP_ID_IS_EMPTY.getErrorMessage());
        }
        if (TextUtils.isEmpty(adSlot.getAdTagId())) {
            return new EvvitraAdError(EvvitraAdBaseError.AD_TAG_ID_IS_EMPTY.getErrorCode(),
                    EvvitraAdBaseError.AD_TAG_ID_IS_EMPTY.getErrorMessage());
        }
        return null;
    }
}
