/*
 * Initialises the TT ad SDK with a fixed configuration on the main thread and records this in the
 * public isTTSDKInit flag. initSDK posts a task that calls doInit. doInit builds the TTAdConfig
 * from the app key, the package name as app name and a custom controller that limits what device
 * data the SDK may read itself. The flag stops repeat initialisation once it is set.
 */
package com.zennora.reader.ad.pltt;

import android.support.annotation.Keep;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTLocation;
import com.zennora.reader.ad.base.context.ApplicationHelper;
import com.zennora.reader.ad.base.log.AkLogUtils;
import com.zennora.reader.ad.base.utils.AkDeviceUtils;
import com.zennora.reader.ad.bases.config.SDKConfig;
import com.zennora.reader.ad.bases.module.BaseModuleInit;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class TTSDKModule extends BaseModuleInit {

    /**
     * Set after TTAdSdk.init returns without throwing; the InitCallback's success or fail result
     * does not change it.
     */
    public static AtomicBoolean isTTSDKInit = new AtomicBoolean(false);

    @Override
    public int getModuleType() {
        return 8;
    }

    @Override
    public String onModuleVersion() {
        return "1.0.211117";
    }

    /**
     * 初始化
     */
    private static void doInit(String appKey) {
        TTAdSdk.init(ApplicationHelper.getAppContext(),
                new TTAdConfig.Builder()
                        .appId(appKey)
                        .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,
                        // 当有SurfaceView冲突的场景，可以使用TextureView
                        .appName(ApplicationHelper.getAppPackageName()) //设置需要的应用名，少数广告会显示，可传入App名，可不传
                        .titleBarTheme(1) //授权落地页主题
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(false) //测试阶段打开，可以通过日志排查问题
                        .directDownloadNetworkType() //允许直接下载的网络状态集合
                        .supportMultiProcess(false)//是否支持多进程，true支持
                        .customController(new TTCustomController() { //自定义用户端信息
                            // The controller refuses the SDK direct access to Wi-Fi state, phone
                            // state and location. Instead it hands the SDK the IMEI from
                            // AkDeviceUtils and the OAID from the shared ad options.
                            @Override
                            public boolean isCanUseWifiState() {
                                return false;
                            }

                            @Override
                            public boolean isCanUsePhoneState() {
                                return false;
                            }

                            @Override
                            public String getDevImei() {
                                return AkDeviceUtils.getIMEI();
                            }

                            @Override
                            public TTLocation getTTLocation() {
                                // No location is supplied, matching isCanUseLocation returning
                                // false.
                                return null;
                            }

                            @Override
                            public boolean isCanUseLocation() {
                                return false;
                            }

                            @Override
                            public String getDevOaid() {
                                return SDKConfig.getAdOption().getDeviceOaid();
                            }
                        })
                        .build(),
                new TTAdSdk.InitCallback() {
                    // Both init outcomes are ignored; nothing is logged or retried from here.
                    @Override
                    public void success() {
                    }

                    @Override
                    public void fail(int code, String msg) {
                    }
                });
    }

    /**
     * 初始化
     */
    public static void initSDK(String appKey) {
        // Only this check and the catch below guard repeat calls: a throw from doInit is logged
        // and leaves the flag false, so the next call retries.
        if (!isTTSDKInit.get()) {
            ApplicationHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        doInit(appKey);
                        isTTSDKInit.set(true);
                    } catch (Throwable throwable) {
                        AkLogUtils.error(throwable);
                    }
                }
            });
        }
    }

}
