package com.zennora.reader.jinshu.module_playlet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennora.reader.jinshu.module_playlet.R;

/**
 * View binding of a row of the comic list: the comic's card, its tags line and its shelf button.
 */
public final class ItemCartoonHotRecommendLayoutBinding extends ItemCartoonCardBinding {
    public final TextView tvFlag;
    public final TextView tvBookStack;

    private ItemCartoonHotRecommendLayoutBinding(View rootView) {
        super(rootView);
        tvFlag = rootView.findViewById(R.id.tv_flag);
        tvBookStack = rootView.findViewById(R.id.tv_book_stack);
    }

    public static ItemCartoonHotRecommendLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemCartoonHotRecommendLayoutBinding(inflate(inflater, R.layout.item_cartoon_hot_recommend_layout, parent, attachToParent));
    }
}
