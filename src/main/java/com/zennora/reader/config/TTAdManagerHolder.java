/*
 * Lazily initialises the advertising SDK once and hands out its shared TTAdManager. getInstance
 * uses double-checked locking on the volatile field, so initialisation runs under the class lock
 * and later calls return the cached manager without locking. The Context passed on the first call
 * is the one used for configuration.
 */
package com.zennora.reader.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zennora.reader.R;

public class TTAdManagerHolder {

    private static boolean sInit;
    private static volatile TTAdManager ttAdManager;


    public static TTAdManager getInstance(Context context){
        if (ttAdManager == null){
            synchronized (TTAdManagerHolder.class) {
                // Rechecked under the lock so two threads that both passed the first check don't
                // both initialise the SDK.
                if (ttAdManager == null) {
                    doInit(context);
                    // The manager is fetched only after init has run, and assigning the volatile
                    // field last publishes it to other threads.
                    ttAdManager = TTAdSdk.getAdManager();
                }
            }
        }
        return ttAdManager;
    }

    private static void doInit(Context context) {
            // The app name comes from resources, so the Context must be able to resolve
            // R.string.app_name.
            TTAdSdk.init(context,
                    new TTAdConfig.Builder()
                            .appId("YOUR_APP_ID")
                            .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                            .appName(context.getString(R.string.app_name))
                            .titleBarTheme(1)
                            .allowShowNotify(true) //是否允许sdk展示通知栏提示
                            .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                            .debug(false)
                            .directDownloadNetworkType(4, 5) //允许直接下载的网络状态集合
                            .supportMultiProcess(false)//是否支持多进程，true支持
                            .build());
    }
}
