/*
 * Reports whether the app may post notifications. It calls AppOpsManager.checkOpNoThrow through
 * reflection with the OP_POST_NOTIFICATION op code, the app's uid and its package name, then
 * compares the result with MODE_ALLOWED.
 */
package com.zennora.reader.download;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CommonUtils {
    /**
     * Below KitKat this always returns true. On any reflection or invocation failure it prints the
     * stack trace and returns false, so notifications then look disabled.
     */
    public static boolean isNotificationEnabled(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            try {
                AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;

                Class appOpsClass = null;
                appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE,
                    Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                // The field is static, so the argument passed to get is ignored.
                int value = (Integer)opPostNotificationValue.get(Integer.class);
                return ((Integer)checkOpNoThrowMethod.invoke(mAppOps,value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

            } catch (Exception e) {
               e.printStackTrace();
            }
            return false;
        } else {
            return true;
        }
    }

}
