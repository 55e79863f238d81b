/*
 * SDK module for 360 that reports a fixed type code and version string, and starts SDK
 * initialization by posting an init task through TaskDispatcher.
 */
package com.fentenex.wifi.plqh;

import android.support.annotation.Keep;

import com.fentenex.wifi.base.context.TaskDispatcher;
import com.fentenex.wifi.bases.module.SdkModule;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class Qh360SDKModule extends SdkModule {

    // Whether the 360 SDK has been initialized
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    public static void initSdk(String appId) {
        // The flag is only read here, so every call made while it is still false posts a new init
        // task.
        if (!initialized.get()) {
            TaskDispatcher.post(new Qh360InitTask(appId));
        }
    }

    @Override
    public final int getSdkType() {
        return 32;
    }

    @Override
    public final String getVersion() {
        return "1.0.211025";
    }
}
