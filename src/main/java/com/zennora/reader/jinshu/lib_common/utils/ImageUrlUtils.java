package com.zennora.reader.jinshu.lib_common.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * An image address asking the image server for a given size: resize(180, 0) asks for 180 pixels
 * wide with the height that keeps the image's shape. A size of 0 is left out.
 */
public class ImageUrlUtils {
    private final String url;
    private int width;
    private int height;

    public ImageUrlUtils(String url) {
        this.url = url;
    }

    public ImageUrlUtils resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public String build() {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (width > 0) {
            builder.appendQueryParameter("w", String.valueOf(width));
        }
        if (height > 0) {
            builder.appendQueryParameter("h", String.valueOf(height));
        }
        return builder.build().toString();
    }
}
