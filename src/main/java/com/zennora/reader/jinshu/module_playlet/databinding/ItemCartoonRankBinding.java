package com.zennora.reader.jinshu.module_playlet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.jinshu.module_playlet.R;

/**
 * View binding of a row of a comic rank: a comic card whose title is the comic's name.
 */
public final class ItemCartoonRankBinding extends ItemCartoonCardBinding {
    public final TextView tvName;

    private ItemCartoonRankBinding(View rootView) {
        super(rootView);
        tvName = tvTitle;
    }

    public static ItemCartoonRankBinding inflate(LayoutInflater inflater) {
        return new ItemCartoonRankBinding(inflate(inflater, R.layout.item_cartoon_card, null, false));
    }
}
