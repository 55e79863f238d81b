package com.zennora.reader.jinshu.lib_common.utils;

import android.app.Activity;
import android.view.View;

/**
 * The look of the status bar's icons: style 1 light icons (on a dark page), style 2 dark icons.
 */
public class StatusBarStyleUtil {

    public static void setStatusBarStyle(Activity activity, int style) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(style == 2 ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
