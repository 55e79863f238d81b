package com.zennora.reader.jinshu.lib_common.utils;

/**
 * The page look (skin) the screens take their backgrounds from. The app has one look, the day
 * look.
 */
public class PageModeUtils {
    private static final PageModeUtils DAY = new PageModeUtils();

    public static PageModeUtils getPageMode() {
        return DAY;
    }

    /** The background of a page that lets its host's background show through. */
    public int getBgResTransparent() {
        return android.R.color.transparent;
    }
}
