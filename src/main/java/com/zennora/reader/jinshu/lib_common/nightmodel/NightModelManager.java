package com.zennora.reader.jinshu.lib_common.nightmodel;

import android.app.Activity;

import com.zennora.reader.config.Setting;

/**
 * The app's night mode, as the main version keeps it.
 */
public class NightModelManager {
    private static final NightModelManager INSTANCE = new NightModelManager();

    public static NightModelManager getInstance() {
        return INSTANCE;
    }

    public boolean isNightModeOn() {
        return Setting.get().isNightMode();
    }

    /** Turns night mode on; the screens read it when they are drawn again. */
    public void openNightMode(Activity activity, boolean save) {
        Setting.get().setNightMode(true);
    }

    public void closeNightMode(Activity activity, boolean save) {
        Setting.get().setNightMode(false);
    }
}
