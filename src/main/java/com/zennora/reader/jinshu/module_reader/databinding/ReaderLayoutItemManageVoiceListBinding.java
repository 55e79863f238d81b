package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of reader_layout_item_manage_voice_list: a voice package of the user: its name, its
 * making state, the edit-mode selection mark and the more button.
 */
public abstract class ReaderLayoutItemManageVoiceListBinding extends StaticLayoutBinding {
    public final TextView tvName;
    public final TextView tvState;
    public final ImageView ivSelect;
    public final ImageView ivMore;

    protected ReaderLayoutItemManageVoiceListBinding(DataBindingComponent bindingComponent, View root,
            TextView tvName, TextView tvState, ImageView ivSelect, ImageView ivMore) {
        super(bindingComponent, root);
        this.tvName = tvName;
        this.tvState = tvState;
        this.ivSelect = ivSelect;
        this.ivMore = ivMore;
    }
}
