package com.zennora.reader.bean;

import com.zennora.reader.database.model.FontInfoModel;

/**
 * A row of the reader's font list, wrapping the font it shows.
 */
public class ReadFontNodeWraper {
    private final FontInfoModel fontInfoModel;

    public ReadFontNodeWraper(FontInfoModel fontInfoModel) {
        this.fontInfoModel = fontInfoModel;
    }

    public FontInfoModel getFontInfoModel() {
        return fontInfoModel;
    }
}
