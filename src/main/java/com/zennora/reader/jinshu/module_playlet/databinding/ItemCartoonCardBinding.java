/*
 * Holds the three views each comic card layout shares, found once by id on the inflated root, plus
 * a helper that inflates a layout for the subclasses. Each subclass only chooses the layout and
 * may find further views of its own.
 */
package com.zennora.reader.jinshu.module_playlet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.zennora.reader.jinshu.module_playlet.R;

/**
 * View binding of a comic card (cover, title, description), the part every comic row has.
 */
public abstract class ItemCartoonCardBinding implements ViewBinding {
    private final View rootView;
    public final ImageView ivCover;
    public final TextView tvTitle;
    public final TextView tvDesc;

    ItemCartoonCardBinding(View rootView) {
        this.rootView = rootView;
        ivCover = rootView.findViewById(R.id.iv_cover);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvDesc = rootView.findViewById(R.id.tv_desc);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflating against parent gives the root the parent's layout params; it is added only when
     * asked. With a null parent, attachToParent must be false, since addView would then be called
     * on null.
     */
    static View inflate(LayoutInflater inflater, int layout, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return root;
    }
}
