/*
 * Builds the top bar's binding from the included bar view, finding its back button by id and
 * tagging the bar's root.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.zennora.reader.jinshu.module_reader.R;

public class ReaderLocalBookMenuBindingImpl extends ReaderLocalBookMenuBinding {

    public ReaderLocalBookMenuBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.back_iv));
        setRootTag(root);
    }
}
