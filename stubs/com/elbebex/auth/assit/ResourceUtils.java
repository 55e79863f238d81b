/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): looks up the SDK's resources (auth_*) by name in the app's package.
 */
package com.elbebex.auth.assit;

import android.content.Context;

public class ResourceUtils {

    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
