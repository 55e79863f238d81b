/*
 * Declares the cover, name and chapter count views of a book row; the implementation finds and
 * passes them in, and since nothing is ever rebound, whatever fills the row sets text and images
 * on these fields directly.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of reader_layout_item_mine_voice_book: a book to listen to: its cover, name and chapter
 * count.
 */
public abstract class ReaderLayoutItemMineVoiceBookBinding extends StaticLayoutBinding {
    public final ImageView ivCover;
    public final TextView tvName;
    public final TextView tvCount;

    protected ReaderLayoutItemMineVoiceBookBinding(DataBindingComponent bindingComponent, View root,
            ImageView ivCover, TextView tvName, TextView tvCount) {
        super(bindingComponent, root);
        this.ivCover = ivCover;
        this.tvName = tvName;
        this.tvCount = tvCount;
    }
}
