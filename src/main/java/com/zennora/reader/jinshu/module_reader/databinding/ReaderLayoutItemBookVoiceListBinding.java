/*
 * Declares the name text and icon of a voice row, which the implementation finds and passes in;
 * being a StaticLayoutBinding it never rebinds, so code that fills the row writes to these fields
 * directly.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of reader_layout_item_book_voice_list: a voice of a book: its name and icon.
 */
public abstract class ReaderLayoutItemBookVoiceListBinding extends StaticLayoutBinding {
    public final TextView tvName;
    public final ImageView ivIcon;

    protected ReaderLayoutItemBookVoiceListBinding(DataBindingComponent bindingComponent, View root,
            TextView tvName, ImageView ivIcon) {
        super(bindingComponent, root);
        this.tvName = tvName;
        this.ivIcon = ivIcon;
    }
}
