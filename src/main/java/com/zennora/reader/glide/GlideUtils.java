/*
 * Loads a url into an ImageView with Glide. It does nothing for a null view or a null or empty
 * url.
 */
package com.zennora.reader.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading into views; a null view or empty url loads nothing.
 */
public class GlideUtils {

    public static void loadImgFromUrl(Context context, String url, ImageView view) {
        if (view == null || url == null || url.isEmpty()) {
            return;
        }
        // centerCrop fills the view and cuts off the overflow.
        Glide.with(context).load(url).centerCrop().into(view);
    }

    public static void loadImgFromUrlNoCrop(Context context, String url, ImageView view) {
        if (view == null || url == null || url.isEmpty()) {
            return;
        }
        // fitCenter shows the whole image inside the view.
        Glide.with(context).load(url).fitCenter().into(view);
    }
}
