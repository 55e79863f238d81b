/*
 * Builds a background item's binding from the inflated item, finding its colour view and name text
 * by id and tagging the root with this binding.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.zennora.reader.jinshu.module_reader.R;

public class ReaderMoreBgItemBindingImpl extends ReaderMoreBgItemBinding {

    public ReaderMoreBgItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.bg_view),
                (TextView) root.findViewById(R.id.name_tv));
        setRootTag(root);
    }
}
