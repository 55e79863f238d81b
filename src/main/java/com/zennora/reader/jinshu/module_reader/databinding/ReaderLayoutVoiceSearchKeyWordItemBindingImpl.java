/*
 * Builds a suggestion row's binding from the inflated row, casting the views with ids tv_keyword
 * and tv_type to TextView, then tags the root with this binding.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.zennora.reader.jinshu.module_reader.R;

public class ReaderLayoutVoiceSearchKeyWordItemBindingImpl extends ReaderLayoutVoiceSearchKeyWordItemBinding {

    public ReaderLayoutVoiceSearchKeyWordItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                (TextView) root.findViewById(R.id.tv_keyword),
                (TextView) root.findViewById(R.id.tv_type));
        setRootTag(root);
    }
}
