/*
 * Builds a managed voice row's binding from an already inflated row, casting the four views found
 * by id to their declared types, so a view of another type throws ClassCastException and a missing
 * id leaves a null field.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.zennora.reader.jinshu.module_reader.R;

public class ReaderLayoutItemManageVoiceListBindingImpl extends ReaderLayoutItemManageVoiceListBinding {

    public ReaderLayoutItemManageVoiceListBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                (TextView) root.findViewById(R.id.tv_name),
                (TextView) root.findViewById(R.id.tv_state),
                (ImageView) root.findViewById(R.id.iv_select),
                (ImageView) root.findViewById(R.id.iv_more));
        setRootTag(root);
    }
}
