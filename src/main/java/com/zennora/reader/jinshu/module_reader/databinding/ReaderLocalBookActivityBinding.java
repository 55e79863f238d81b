package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of reader_local_book_activity: the local reader's screen: the container of its reader page.
 */
public abstract class ReaderLocalBookActivityBinding extends StaticLayoutBinding {
    public final View container;

    protected ReaderLocalBookActivityBinding(DataBindingComponent bindingComponent, View root, View container) {
        super(bindingComponent, root);
        this.container = container;
    }
}
