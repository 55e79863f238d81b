/*
 * Shows a book cover that fills the view, with a corner mark fixed to its top end corner. The
 * constructor adds the cover first and the mark second, so the mark draws over the cover. setData
 * loads the cover through Glide and hands the mark value to the CornerMarkView.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennora.reader.R;

/**
 * A book cover with the book's corner mark over its top right corner.
 */
public class TomatoImageGroup extends FrameLayout {

    private final ImageView coverView;
    private final CornerMarkView markView;

    public TomatoImageGroup(Context context) {
        this(context, null);
    }

    public TomatoImageGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        markView = new CornerMarkView(context);
        // Starts hidden and takes no space until the mark view is told otherwise.
        markView.setVisibility(GONE);
        addView(markView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setData(String cover, int mark) {
        // The default cover shows while the image loads and also when the load fails.
        // DiskCacheStrategy.ALL keeps both the source and the resized result on disk.
        Glide.with(getContext()).load(cover).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_bookcover).error(R.drawable.default_bookcover).into(coverView);
        markView.setMark(mark);
    }
}
