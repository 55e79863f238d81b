/*
 * Decides whether the screen has a notch or cutout. ROM detection picks one vendor-specific probe,
 * either reflective or a feature flag; otherwise, for an Activity, a hidden field of the platform
 * WindowInsets is read. isNotch caches only a true answer in shared preferences under "key_notch",
 * so once true it never probes again, while a false answer is re-probed on every call. Each probe
 * catches any Exception and then reports false.
 */
package com.zennora.reader.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AndroidNotchUtils {
    /**
     * The same value the FtFeature probe passes as a literal to isFeatureSupport.
     */
    public static final int NOTCH_IN_SCREEN_VOIO_MARK = 32;
    public static final int ROUNDED_IN_SCREEN_VOIO = 8;

    public static boolean isNotch(Context context) {
        // A stored true skips all probing. A false result is never written, so a device without a
        // notch is probed again on every call.
        boolean isNotch = ((Boolean) SPUtils.get(context, "key_notch", false)).booleanValue();
        if (isNotch) {
            return true;
        }
        isNotch = isNotchInner(context);
        if (isNotch) {
            // After saving, the value is read back from preferences rather than returned directly.
            SPUtils.put(context, "key_notch", Boolean.valueOf(isNotch));
            return ((Boolean) SPUtils.get(context, "key_notch", false)).booleanValue();
        }
        return isNotch;
    }

    private static boolean isNotchInner(Context context) {
        // The first matching ROM check decides. A device identified as one of these vendors never
        // reaches the generic cutout check, even when its vendor probe fails. The generic check
        // needs an Activity, so an application context with no vendor match gives false.
        if (DeviceUtils.isEMUI()) {
            return hasNotchAtHuawei(context);
        }
        if (DeviceUtils.isOppo()) {
            return hasNotchAtOppo(context);
        }
        if (DeviceUtils.isVivo()) {
            return hasNotchAtVivo(context);
        }
        if (DeviceUtils.isMIUI()) {
            return hasNotchAtXiaomi(context);
        }
        if (context instanceof Activity) {
            return isAndroidCutout((Activity) context);
        }
        return false;
    }

    private static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            // The helper's static hasNotchInScreen is called with a null receiver. A missing class
            // or method is logged and leaves ret false.
            ret = ((Boolean) context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil").getMethod("hasNotchInScreen").invoke(null)).booleanValue();
        } catch (ClassNotFoundException e) {
            LogUtils.e("Notch", "hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e2) {
            LogUtils.e("Notch", "hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e3) {
            LogUtils.e("Notch", "hasNotchAtHuawei Exception");
        } catch (Throwable th) {
            return ret;
        }
        return ret;
    }

    private static boolean hasNotchAtOppo(Context context) {
        boolean ret = false;
        try {
            // Reads a vendor system feature flag from the package manager; no reflection is
            // needed.
            ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            LogUtils.e("Notch", "hasNotchAtHuawei Exception");
        } catch (Throwable th) {
            return ret;
        }
        return ret;
    }

    private static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            // The static isFeatureSupport(int) is invoked with 32. Every path, success or failure,
            // logs ret and returns it, so any failure gives false.
            ret = ((Boolean) context.getClassLoader().loadClass("android.util.FtFeature").getMethod("isFeatureSupport", new Class[]{Integer.TYPE}).invoke(null, new Object[]{Integer.valueOf(32)})).booleanValue();
            Log.e("test", "hasNotchAtVivo() => ret = " + ret);
            return ret;
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchAtVivo() => hasNotchInScreen ClassNotFoundException");
            Log.e("test", "hasNotchAtVivo() => ret = " + ret);
            return ret;
        } catch (NoSuchMethodException e2) {
            Log.e("test", "hasNotchAtVivo() => hasNotchInScreen NoSuchMethodException");
            Log.e("test", "hasNotchAtVivo() => ret = " + ret);
            return ret;
        } catch (Exception e3) {
            Log.e("test", "hasNotchAtVivo() => hasNotchInScreen Exception");
            Log.e("test", "hasNotchAtVivo() => ret = " + ret);
            return ret;
        } catch (Throwable th) {
            Log.e("test", "hasNotchAtVivo() => ret = " + ret);
            return ret;
        }
    }

    private static boolean hasNotchAtXiaomi(Context context) {
        boolean ret = false;
        try {
            // Reads a hidden vendor system property through SystemProperties.getInt with default
            // 0; only the value 1 counts as a notch. getInt is static, so the class object passed
            // to invoke as the receiver is ignored.
            Class<?> systemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method getInt = systemProperties.getMethod("getInt", new Class[]{String.class, Integer.TYPE});
            String key = "ro.miui.notch";
            Object defaultValue = new Integer(0);
            if (((Integer) getInt.invoke(systemProperties, new Object[]{key, defaultValue})).intValue() == 1) {
                ret = true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        } catch (IllegalArgumentException e4) {
            e4.printStackTrace();
        } catch (InvocationTargetException e5) {
            e5.printStackTrace();
        } catch (Exception e6) {
            e6.printStackTrace();
        }
        return ret;
    }

    public static boolean isAndroidCutout(Activity activity) {
        boolean isCutout = false;
        try {
            View decorView = activity.getWindow().getDecorView();
            // Needs API 28 or later. getRootWindowInsets returns null before the view is attached,
            // which also leaves the result false.
            if (!(decorView == null || Build.VERSION.SDK_INT < 28)) {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets != null) {
                    Class<?> insetsClass = windowInsets.getClass();
                    // Hidden members are read by reflection. If either is missing, the exception
                    // is caught and the result stays false. A cutout is reported when
                    // mDisplayCutout is non-null.
                    Field field = insetsClass.getDeclaredField("mDisplayCutout");
                    field.setAccessible(true);
                    Method method = insetsClass.getDeclaredMethod("hasInsets");
                    method.setAccessible(true);
                    boolean hasInsets = ((Boolean) method.invoke(windowInsets)).booleanValue();
                    if (field.get(windowInsets) != null) {
                        isCutout = true;
                    } else {
                        isCutout = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCutout;
    }
}
