package com.zennora.reader.util;

/**
 * The alternate app style (theme style other than 0) labels ads differently.
 */
public class ThemeUtil {

    public static boolean isAltStyle() {
        return AdPrefs.getThemeStyle() != 0;
    }
}
