package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.zennora.reader.jinshu.module_reader.view.tablayout.SegmentTabLayout;

/**
 * Binding of reader_local_setting_more_layout: the local reader's settings panel: font size, line
 * space, brightness, backgrounds and page turn.
 */
public abstract class ReaderLocalSettingMoreLayoutBinding extends StaticLayoutBinding {
    public final View settingContainer;
    public final SegmentTabLayout lineSpaceTab;

    protected ReaderLocalSettingMoreLayoutBinding(DataBindingComponent bindingComponent, View root,
            View settingContainer, SegmentTabLayout lineSpaceTab) {
        super(bindingComponent, root);
        this.settingContainer = settingContainer;
        this.lineSpaceTab = lineSpaceTab;
    }
}
