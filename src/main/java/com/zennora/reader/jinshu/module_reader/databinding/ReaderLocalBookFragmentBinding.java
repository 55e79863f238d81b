/*
 * Holds the local reader page's views as final fields that the constructor sets once and the
 * implementation finds and rewrites. It extends ViewDataBinding directly, unlike the row bindings,
 * because its implementation binds variables and watches observable fields.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zennora.reader.jinshu.module_reader.view.MarkProgressView;
import com.zennora.reader.jinshu.module_reader.view.reader.ReadView;

/**
 * Binding of reader_local_book_fragment: the local reader page, its page view under the top bar,
 * the bottom menu, the background panel and the seek tip.
 */
public abstract class ReaderLocalBookFragmentBinding extends ViewDataBinding {
    public final ReadView readView;
    /**
     * Nested bindings, so their views are reached through them, e.g. bottomProgress.chapterSeekBar
     * for the chapter slider.
     */
    public final ReaderLocalBookMenuBinding topLayout;
    public final ReaderLocalBottomProgressBinding bottomProgress;
    public final MarkProgressView markProgressView;
    public final View moreBgLayout;
    public final RecyclerView moreBgRv;
    public final SeekBar brightnessSeekBar;
    public final TextView fontSizeTv;
    /**
     * The eye-care mask, shown over the page while eye protection is on.
     */
    public final View protectEyeView;

    protected ReaderLocalBookFragmentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            ReadView readView, ReaderLocalBookMenuBinding topLayout, ReaderLocalBottomProgressBinding bottomProgress,
            MarkProgressView markProgressView, View moreBgLayout, RecyclerView moreBgRv, SeekBar brightnessSeekBar,
            TextView fontSizeTv, View protectEyeView) {
        // localFieldCount is how many observable fields ViewDataBinding reserves registrations
        // for; the implementation passes one per watched field.
        super(bindingComponent, root, localFieldCount);
        this.readView = readView;
        this.topLayout = topLayout;
        this.bottomProgress = bottomProgress;
        this.markProgressView = markProgressView;
        this.moreBgLayout = moreBgLayout;
        this.moreBgRv = moreBgRv;
        this.brightnessSeekBar = brightnessSeekBar;
        this.fontSizeTv = fontSizeTv;
        this.protectEyeView = protectEyeView;
    }
}
