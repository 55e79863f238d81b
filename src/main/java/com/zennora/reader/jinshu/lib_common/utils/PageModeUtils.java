package com.zennora.reader.jinshu.lib_common.utils;

import com.zennora.reader.config.Setting;

/**
 * The reading mode the app is in: in night mode the screens lay a dark mask over their pages.
 */
public class PageModeUtils {

    public static class PageMode {
        /** How opaque the night mask is: 0 in day mode. */
        public float bgAlphaNight;

        PageMode(float bgAlphaNight) {
            this.bgAlphaNight = bgAlphaNight;
        }
    }

    public static PageMode getPageMode() {
        return new PageMode(Setting.get().isNightMode() ? 0.5f : 0f);
    }
}
