package com.zennora.reader.dialog;

/**
 * What the reader's settings panel changes, told to the reader that shows the page.
 */
public interface ReadSettingCallback {
    void openMoreSettings();

    void onFontSizeChanged(int fontSize);

    void onBrightnessChanged(Boolean isAutoBrightness, float brightness);

    void onPageModeClick();

    void onNightModeOff();

    void onProtectModeChanged(boolean isProtected);

    void onBackgroundChanged(int readMode);
}
