/*
 * Builds a voice row's binding from an already inflated row view by finding its name and icon by
 * id, then tags the root so DataBindingUtil can return this binding from the view later.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.zennora.reader.jinshu.module_reader.R;

public class ReaderLayoutItemBookVoiceListBindingImpl extends ReaderLayoutItemBookVoiceListBinding {

    public ReaderLayoutItemBookVoiceListBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                (TextView) root.findViewById(R.id.tv_name),
                (ImageView) root.findViewById(R.id.iv_icon));
        setRootTag(root);
    }
}
