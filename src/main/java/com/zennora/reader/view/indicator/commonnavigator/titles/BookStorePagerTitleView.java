package com.zennora.reader.view.indicator.commonnavigator.titles;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Book store channel tab title, optionally with an icon on its left.
 */
public class BookStorePagerTitleView extends SimplePagerTitleView {

    public BookStorePagerTitleView(Context context) {
        this(context, 10);
    }

    public BookStorePagerTitleView(Context context, int paddingDp) {
        super(context, paddingDp, true);
    }

    /** Loads the icon at url and shows it left of the text. */
    public void setImage(String url) {
        final int size = (int) (getTextSize() * 1.2f);
        Glide.with(getContext()).load(url).into(new SimpleTarget<GlideDrawable>(size, size) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                Drawable icon = resource.getCurrent();
                icon.setBounds(0, 0, size, size);
                setCompoundDrawables(icon, null, null, null);
            }
        });
    }
}
