/*
 * Gives the voice-pack screen typed handles on its views: inflate builds the layout and the
 * private constructor looks each view up once, so callers read the public fields and show getRoot.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zennora.reader.jinshu.module_reader.R;

/**
 * View binding of reader_activity_voicepack: the back button, the tabs, the pages under them and
 * the night mask over the screen.
 */
public final class ReaderActivityVoicepackBinding implements ViewBinding {
    private final View rootView;
    public final View ivBack;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;
    public final View nightMask;

    private ReaderActivityVoicepackBinding(View rootView) {
        this.rootView = rootView;
        // Each lookup searches the whole inflated tree; an id missing from the layout leaves its
        // field null.
        ivBack = rootView.findViewById(R.id.iv_back);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.view_pager);
        nightMask = rootView.findViewById(R.id.night_mask);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static ReaderActivityVoicepackBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller attaches the root itself.
        return new ReaderActivityVoicepackBinding(inflater.inflate(R.layout.reader_activity_voicepack, null, false));
    }
}
