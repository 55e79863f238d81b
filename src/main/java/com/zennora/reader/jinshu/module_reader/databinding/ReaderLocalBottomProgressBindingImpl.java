/*
 * Builds the bottom menu's binding from its included view, finding the progress area, chapter
 * slider and setting button by id.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.View;
import android.widget.SeekBar;

import androidx.databinding.DataBindingComponent;

import com.zennora.reader.jinshu.module_reader.R;

public class ReaderLocalBottomProgressBindingImpl extends ReaderLocalBottomProgressBinding {

    public ReaderLocalBottomProgressBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The settings panel inside gets its own binding, built on the setting_layout view.
        super(bindingComponent, root,
                root.findViewById(R.id.progress_layout),
                (SeekBar) root.findViewById(R.id.chapter_seek_bar),
                root.findViewById(R.id.setting_ll),
                new ReaderLocalSettingMoreLayoutBindingImpl(bindingComponent, root.findViewById(R.id.setting_layout)));
        setRootTag(root);
    }
}
