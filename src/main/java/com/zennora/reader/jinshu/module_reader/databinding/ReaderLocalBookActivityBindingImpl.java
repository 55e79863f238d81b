/*
 * Builds the local reader screen's binding, taking the view with id local_reader_container as the
 * container and tagging the root with this binding.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.zennora.reader.jinshu.module_reader.R;

public class ReaderLocalBookActivityBindingImpl extends ReaderLocalBookActivityBinding {

    public ReaderLocalBookActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, root.findViewById(R.id.local_reader_container));
        setRootTag(root);
    }
}
