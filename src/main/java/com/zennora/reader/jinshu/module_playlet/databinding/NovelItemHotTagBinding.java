package com.zennora.reader.jinshu.module_playlet.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.zennora.reader.jinshu.module_main.databinding.WsViewBinding;

/**
 * Binding of a tag of the hot tags row: its text view, which the adapter fills.
 */
public class NovelItemHotTagBinding extends WsViewBinding {
    public final TextView tvName;

    public NovelItemHotTagBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        tvName = (TextView) root;
    }

    @Override
    protected void bind() {
    }
}
