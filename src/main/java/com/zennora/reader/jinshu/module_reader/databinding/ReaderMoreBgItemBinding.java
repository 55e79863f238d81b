package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of reader_more_bg_item: a reading background in the background panel: its colour and
 * name.
 */
public abstract class ReaderMoreBgItemBinding extends StaticLayoutBinding {
    public final View bgView;
    public final TextView nameTv;

    protected ReaderMoreBgItemBinding(DataBindingComponent bindingComponent, View root,
            View bgView, TextView nameTv) {
        super(bindingComponent, root);
        this.bgView = bgView;
        this.nameTv = nameTv;
    }
}
