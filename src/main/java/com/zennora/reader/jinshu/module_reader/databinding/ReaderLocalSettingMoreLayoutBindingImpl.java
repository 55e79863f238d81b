/*
 * Builds the settings panel's binding from its view, finding the line space tabs by id.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.zennora.reader.jinshu.module_reader.R;

import com.zennora.reader.jinshu.module_reader.view.tablayout.SegmentTabLayout;

public class ReaderLocalSettingMoreLayoutBindingImpl extends ReaderLocalSettingMoreLayoutBinding {

    public ReaderLocalSettingMoreLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The root itself serves as settingContainer, so both refer to one view.
        super(bindingComponent, root,
                root,
                (SegmentTabLayout) root.findViewById(R.id.line_space_tab));
        setRootTag(root);
    }
}
