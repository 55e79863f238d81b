package com.zennora.reader.mvp.model;

/**
 * One banner of a store page or of the charge page: a picture that opens url when tapped.
 */
public class BannerInfoBean {
    private String img;
    private String url;
    /** stat item code reported on show and click */
    private String itemcode;
    /** banner key for the banner show/click stats */
    private String key;
    private int bookid;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getItemcode() {
        return itemcode;
    }

    public String getKey() {
        return key;
    }

    public int getBookid() {
        return bookid;
    }
}
