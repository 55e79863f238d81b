package com.zennora.reader.jinshu.module_reader.data.bean;

/**
 * A reading background offered in the background panel: its kind (1 for VIPs only), its index in
 * the reader's settings, its colour and its name.
 */
public class MoreReaderBgBean {
    public final int bgType;
    public final int bgIndex;
    public final int colorRes;
    public final String name;

    public MoreReaderBgBean(int bgType, int bgIndex, int colorRes, String name) {
        this.bgType = bgType;
        this.bgIndex = bgIndex;
        this.colorRes = colorRes;
        this.name = name;
    }
}
