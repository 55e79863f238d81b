package com.zennora.reader.jinshu.lib_common.utils;

import android.app.Activity;

import com.zennora.reader.util.StatusBarUtil;

/**
 * The look of the status bar's icons: style 1 light icons (on a dark page), style 2 dark icons.
 */
public class StatusBarStyleUtil {

    public static void setStatusBarStyle(Activity activity, int style) {
        if (activity != null) {
            StatusBarUtil.setLightStatusBar(activity, style == 2);
        }
    }
}
