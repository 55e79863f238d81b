package com.zennora.reader.jinshu.lib_common.utils;

import com.zennora.reader.util.ScreenUtils;

/**
 * The status bar's height in pixels, as the main version measures it.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight() {
        return ScreenUtils.getStatusHeight(Utils.getApp());
    }
}
