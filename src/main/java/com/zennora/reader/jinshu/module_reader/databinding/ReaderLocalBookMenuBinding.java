package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of reader_local_book_menu: the local reader's top bar: the back button.
 */
public abstract class ReaderLocalBookMenuBinding extends StaticLayoutBinding {
    public final View backIv;

    protected ReaderLocalBookMenuBinding(DataBindingComponent bindingComponent, View root,
            View backIv) {
        super(bindingComponent, root);
        this.backIv = backIv;
    }
}
