/*
 * Builds a book row's binding from the inflated row by looking up its cover, name and count once,
 * then tags the root so the binding can be fetched back from that view.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.zennora.reader.jinshu.module_reader.R;

public class ReaderLayoutItemMineVoiceBookBindingImpl extends ReaderLayoutItemMineVoiceBookBinding {

    public ReaderLayoutItemMineVoiceBookBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                (ImageView) root.findViewById(R.id.iv_cover),
                (TextView) root.findViewById(R.id.tv_name),
                (TextView) root.findViewById(R.id.tv_count));
        setRootTag(root);
    }
}
