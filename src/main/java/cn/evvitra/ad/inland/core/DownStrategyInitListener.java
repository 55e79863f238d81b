/*
 * Reacts to the download-strategy utility finishing its initialization by logging and then
 * starting that utility's event upload.
 */
package cn.evvitra.ad.inland.core;

import cn.evvitra.ad.inland.base.util.down.EvvitraAdDownStrategyUtils;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;

public final class DownStrategyInitListener implements EvvitraAdDownStrategyUtils.AdDownStrategyListener {

    @Override
    public void initCompleted() {
        LogEvvitra.e("Down 策略 : 启智能归因功能*------ ");
        EvvitraAdDownStrategyUtils.getInstance().startEventUpload();
    }
}
