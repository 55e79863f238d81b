package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.View;
import android.widget.SeekBar;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of reader_local_bottom_progress: the local reader's bottom menu, either the chapter
 * progress (slider, previous and next chapter, contents) or the settings panel.
 */
public abstract class ReaderLocalBottomProgressBinding extends StaticLayoutBinding {
    public final View progressLayout;
    public final SeekBar chapterSeekBar;
    public final View settingLl;
    public final ReaderLocalSettingMoreLayoutBinding settingLayout;

    protected ReaderLocalBottomProgressBinding(DataBindingComponent bindingComponent, View root, View progressLayout,
            SeekBar chapterSeekBar, View settingLl, ReaderLocalSettingMoreLayoutBinding settingLayout) {
        super(bindingComponent, root);
        this.progressLayout = progressLayout;
        this.chapterSeekBar = chapterSeekBar;
        this.settingLl = settingLl;
        this.settingLayout = settingLayout;
    }
}
