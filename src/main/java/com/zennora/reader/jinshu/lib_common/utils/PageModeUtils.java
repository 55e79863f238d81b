package com.zennora.reader.jinshu.lib_common.utils;

import com.zennora.reader.config.Setting;

/**
 * The page look (skin) the screens take their backgrounds from. The app has one look, the day
 * look; in the app's night mode the pages are darkened by a mask.
 */
public class PageModeUtils {
    private static final PageModeUtils DAY = new PageModeUtils();

    public static PageModeUtils getPageMode() {
        return DAY;
    }

    /** How opaque the dark mask over a page is: 0 by day, half in the app's night mode. */
    public float getBgAlphaNight() {
        return Setting.get().isNightMode() ? 0.5f : 0f;
    }

    /** The background of a page that lets its host's background show through. */
    public int getBgResTransparent() {
        return android.R.color.transparent;
    }
}
