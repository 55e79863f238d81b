/*
 * Holds typed references to the views of the voice bookshelf screen layout: a record button, a
 * status bar, a back icon, a RecyclerView and a bottom background view. inflate creates the layout
 * and hands its root to bind. bind looks up each view by id and builds the holder, or throws an
 * exception naming the first id it cannot find.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennora.reader.jinshu.lib_common.view.CommonStatusBar;
import com.zennora.reader.jinshu.module_reader.R;

/**
 * Every field is final and is set once by the constructor, which bind calls only after all five
 * lookups have returned a view.
 */
public final class ReaderActivityBookshelfVoiceBookBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView buttonRecord;

    @NonNull
    public final CommonStatusBar commonStatusBar;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final RecyclerView rvVoiceBookshelf;

    @NonNull
    public final View viewBottomBg;

    public ReaderActivityBookshelfVoiceBookBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView buttonRecord, @NonNull CommonStatusBar commonStatusBar,
                                                    @NonNull AppCompatImageView ivBack, @NonNull RecyclerView rvVoiceBookshelf,
                                                    @NonNull View viewBottomBg) {
        this.rootView = rootView;
        this.buttonRecord = buttonRecord;
        this.commonStatusBar = commonStatusBar;
        this.ivBack = ivBack;
        this.rvVoiceBookshelf = rvVoiceBookshelf;
        this.viewBottomBg = viewBottomBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReaderActivityBookshelfVoiceBookBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReaderActivityBookshelfVoiceBookBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against the parent with attach set to false, so the layout params come from the
        // parent; the root is then added to the parent only when attachToParent asks for it.
        View root = inflater.inflate(R.layout.reader_activity_bookshelf_voice_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReaderActivityBookshelfVoiceBookBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so breaking out of the labeled block leaves
        // id holding the first view that was not found.
        missingId: {
            id = R.ViewIds.button_record;
            AppCompatTextView buttonRecord = ViewBindings.findChildViewById(rootView, id);
            if (buttonRecord == null) {
                break missingId;
            }

            id = R.ViewIds.common_status_bar;
            CommonStatusBar commonStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (commonStatusBar == null) {
                break missingId;
            }

            id = R.ViewIds.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.ViewIds.rv_voice_bookshelf;
            RecyclerView rvVoiceBookshelf = ViewBindings.findChildViewById(rootView, id);
            if (rvVoiceBookshelf == null) {
                break missingId;
            }

            id = R.ViewIds.view_bottom_bg;
            View viewBottomBg = ViewBindings.findChildViewById(rootView, id);
            if (viewBottomBg == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so bind must be given the root of this layout.
            return new ReaderActivityBookshelfVoiceBookBinding((ConstraintLayout) rootView,
                    buttonRecord, commonStatusBar, ivBack, rvVoiceBookshelf, viewBottomBg);
        }
        // getResourceName turns the numeric id into its resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
