package com.zennora.reader.jinshu.module_main.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.zennora.reader.jinshu.module_main.R;

/**
 * Binding of one line of the upgrade popup's list: its text view, which the adapter fills.
 */
public class WsLayoutItemUpdataDescBinding extends WsViewBinding {
    public final TextView tvDesc;

    public WsLayoutItemUpdataDescBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        tvDesc = root.findViewById(R.id.tv_desc);
    }

    @Override
    protected void bind() {
    }
}
