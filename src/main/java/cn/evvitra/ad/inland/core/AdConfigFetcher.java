/*
 * Starts a fetch of ad configuration for an app id and key. It sends a request to a fixed config
 * endpoint with parameters from RequestParamsBuilder, and a ConfigNetCallback wrapping the
 * caller's callback handles the response.
 */
package cn.evvitra.ad.inland.core;

import cn.evvitra.ad.inland.base.network.ok.HttpRequestUtil;
import cn.evvitra.ad.inland.base.util.init.EvvitraSDkManager;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;
import cn.evvitra.ad.inland.core.init.InitConfigCallBack;

public final class AdConfigFetcher {

    /**
     * 拉取广告配置
     */
    public static void getAdData(String appId, String key, InitConfigCallBack callBack) {
        LogEvvitra.e("EvvitraCoreNetWorkProxy getAdData: ");
        String url;
        boolean isSdkDebug = EvvitraSDkManager.getInstance().isSdkDebug();
        url = "https://api-v3.config-host.example/api/v1/config";
        HttpRequestUtil.getData(url, RequestParamsBuilder.build(appId, key), new ConfigNetCallback(callBack));
    }

}
