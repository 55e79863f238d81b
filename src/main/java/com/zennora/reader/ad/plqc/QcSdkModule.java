/*
 * Initialises the QC ad SDK on the main thread with a fixed configuration and records success in
 * the public isQCSDKInit flag.
 */
package com.zennora.reader.ad.plqc;

import com.qc.sdk.open.QcConfigBuilder;
import com.qc.sdk.open.QcSDK;
import com.zennora.reader.ad.base.context.ApplicationHelper;
import com.zennora.reader.ad.base.log.AkLogUtils;
import com.zennora.reader.ad.bases.module.BaseModuleInit;
import com.zennora.reader.application.WKRApplication;

import java.util.concurrent.atomic.AtomicBoolean;

public class QcSdkModule extends BaseModuleInit {

    public static AtomicBoolean isQCSDKInit = new AtomicBoolean(false);

    @Override
    public int getModuleType() {
        return 1024;
    }

    @Override
    public String onModuleVersion() {
        return "1.0.211117";
    }

    /**
     * 初始化
     */
    public static void initSDK(String appKey) {
        // The flag is checked before posting and is set only after QcSDK.init returns, so a failed
        // attempt is logged and a later call tries again.
        if (!isQCSDKInit.get()) {
            ApplicationHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AkLogUtils.debug("青云 初始化sdk:"+appKey);
                        // Configuration: single-process mode, SDK logging on, geo info withheld
                        // and SDK safe mode disabled; the app key becomes the app id and the
                        // application instance is the init context.
                        QcConfigBuilder builder = new QcConfigBuilder();
                        builder.setAppId(appKey);
                        builder.enableMultiProcess(false); //注意：如果使用了多进程，开启此选项。
                        builder.withLog(true); //根据情况关闭日志
                        builder.disallowGeoInfo(); //根据情况设定
                        builder.disableSDKSafeMode();
                        QcSDK.init(WKRApplication.getInstance(), builder);
                        isQCSDKInit.set(true);
                    } catch (Throwable throwable) {
                        AkLogUtils.error(throwable);
                    }
                }
            });
        }
    }
}
