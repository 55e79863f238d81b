package com.zennora.reader.util;

import android.os.Build;

/**
 * Simplified to traditional Chinese for the reader's language setting, through the platform's
 * ICU transliterator (Android 10 and later); older systems keep the text unchanged.
 */
public class JChineseConverter {

    private static final JChineseConverter instance = new JChineseConverter();

    private android.icu.text.Transliterator transliterator;

    public static JChineseConverter getInstance() {
        return instance;
    }

    public synchronized String s2t(String text) {
        if (text == null || text.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return text;
        }
        if (transliterator == null) {
            transliterator = android.icu.text.Transliterator.getInstance("Hans-Hant");
        }
        return transliterator.transliterate(text);
    }
}
