/*
 * Binds the shared card layout item_cartoon_card for the excellent comics list. The constructor is
 * private, so instances come only from inflate, which hands the layout to the base class's helper.
 */
package com.zennora.reader.jinshu.module_playlet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennora.reader.jinshu.module_playlet.R;

/**
 * View binding of a comic card of the excellent comics list.
 */
public final class ItemCartoonExcellentBinding extends ItemCartoonCardBinding {

    private ItemCartoonExcellentBinding(View rootView) {
        super(rootView);
    }

    /**
     * A RecyclerView adapter passes attachToParent false, since the list attaches its rows itself.
     */
    public static ItemCartoonExcellentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemCartoonExcellentBinding(inflate(inflater, R.layout.item_cartoon_card, parent, attachToParent));
    }
}
