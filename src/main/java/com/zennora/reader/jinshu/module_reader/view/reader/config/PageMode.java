package com.zennora.reader.jinshu.module_reader.view.reader.config;

import com.zennora.reader.jinshu.module_reader.R;

/**
 * The colours of the reader's pages and menus for the background in use (ReaderSetting's index:
 * 1..4 the day backgrounds, 5 night).
 */
public class PageMode {
    private static final PageMode INSTANCE = new PageMode();
    private static final int[] BACKGROUNDS = {R.color.reader_bg_1, R.color.reader_bg_2, R.color.reader_bg_3, R.color.reader_bg_4};
    private static final int[] FONTS = {R.color.reader_font_1, R.color.reader_font_2, R.color.reader_font_3, R.color.reader_font_4};

    /** Whether the night background is in use; updated by each colour lookup. */
    public boolean isNight;

    public static PageMode getInstance() {
        INSTANCE.isNight = ReaderSetting.getInstance().isNightMode();
        return INSTANCE;
    }

    private int index() {
        return Math.max(0, Math.min(BACKGROUNDS.length, ReaderSetting.getInstance().getBgIndex()) - 1);
    }

    public int getBgColorRes() {
        return isNight ? R.color.reader_bg_night : BACKGROUNDS[index()];
    }

    public int getTextColorRes() {
        return isNight ? R.color.reader_font_night : FONTS[index()];
    }

    public int getProgressBgColorRes() {
        return isNight ? R.color.reader_bg_night : R.color.white;
    }

    public int getProgressColorRes() {
        return R.color.red_main;
    }

    public int getStrokeColorRes() {
        return R.color.color_999999;
    }

    public int getCheckIconRes() {
        return R.drawable.ws_selector_check;
    }
}
