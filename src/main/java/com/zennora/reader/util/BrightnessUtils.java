package com.zennora.reader.util;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

import com.zennora.reader.application.WKRApplication;

/**
 * Screen brightness: the system value (0..255) and the reading window's own brightness.
 */
public class BrightnessUtils {

    public static int getScreenBrightness() {
        try {
            return Settings.System.getInt(WKRApplication.get().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 128;
        }
    }

    public static int getSystemBrightness() {
        return getScreenBrightness();
    }

    /**
     * Sets the window brightness, 0..1; a negative value hands it back to the system.
     */
    public static void applyWindowBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : Math.min(1f, brightness);
        activity.getWindow().setAttributes(lp);
    }

    public static void apply(Activity activity, float brightness) {
        applyWindowBrightness(activity, brightness);
    }
}
