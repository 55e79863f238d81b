package com.zennora.reader.jinshu.module_reader.view.reader.config;

import com.zennora.reader.config.Setting;
import com.zennora.reader.jinshu.lib_common.mmkv.MMKVUtils;

/**
 * The reader's settings. Those the main version's reader has (page mode, font size, background,
 * night mode, eye protection, line space) are the main version's; the brightness slider's own
 * value (0..240) and its follow-the-system switch are this version's.
 */
public class ReaderSetting {
    private static final ReaderSetting INSTANCE = new ReaderSetting();
    /** Font sizes (sp) the reader steps between. */
    private static final int MIN_FONT_SIZE = 12;
    private static final int MAX_FONT_SIZE = 36;

    public static ReaderSetting getInstance() {
        return INSTANCE;
    }

    public int getPageMode() {
        return Setting.get().getPageMode();
    }

    public void savePageMode(int mode) {
        Setting.get().setPageMode(mode);
    }

    public int getFontSize() {
        return Setting.get().getFontSPSize();
    }

    /** Saves the size, kept within the sizes the reader offers, and returns what was saved. */
    public int saveFontSize(int size) {
        int saved = Math.max(MIN_FONT_SIZE, Math.min(MAX_FONT_SIZE, size));
        Setting.get().setFontSPSize(saved);
        return saved;
    }

    /** 1..4 the day backgrounds, 5 the night background. */
    public int getBgIndex() {
        return isNightMode() ? 5 : Math.max(1, Setting.get().getBookBackground());
    }

    public void saveBgIndex(int index) {
        Setting.get().setNightMode(index == 5);
        if (index != 5) {
            Setting.get().setBookBackground(index);
        }
    }

    public boolean isNightMode() {
        return Setting.get().isNightMode();
    }

    public boolean isEyeProtection() {
        return Setting.get().getProtectEyeMode();
    }

    public void saveEyeProtection(boolean on) {
        Setting.get().setProtectEyeMode(on);
    }

    public String[] getLineSpaceTitles() {
        return new String[]{"Compact", "Normal", "Loose"};
    }

    /** 1..3, as the titles are numbered from 1. */
    public int getLineSpace() {
        return Math.max(1, Math.min(3, Setting.get().getLineSpaceIndex()));
    }

    public void saveLineSpace(int lineSpace) {
        Setting.get().setLineSpaceIndex(lineSpace);
    }

    public int getBrightness() {
        return MMKVUtils.getInstance().getInt("reader_brightness", 120);
    }

    public void saveBrightness(int brightness) {
        MMKVUtils.getInstance().putInt("reader_brightness", brightness);
    }

    public boolean isFollowSystemBrightness() {
        return MMKVUtils.getInstance().getBoolean("reader_follow_system_brightness", true);
    }

    public void saveFollowSystemBrightness(boolean follow) {
        MMKVUtils.getInstance().putBoolean("reader_follow_system_brightness", follow);
    }

    /** A book on the device reads without the network. */
    public boolean isOfflineReadable(int bookId) {
        return true;
    }
}
