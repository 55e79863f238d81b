/*
 * Gives typed access to the create voice package screen: a ConstraintLayout root with auto and
 * share buttons, a right-hand image, and three rows. Each row has a background view, a left icon,
 * a title and a description. Both inflate methods inflate the layout and pass the root to bind.
 * bind looks up all fifteen children by ID and builds the binding only if every one is present.
 * The fields are final and set once in the constructor, so they keep pointing at the views of that
 * one inflated tree.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView;
import com.zennora.reader.jinshu.module_reader.R;

/**
 * Fields are grouped by kind (images, texts, backgrounds), and the names first, second and three
 * tell the rows apart.
 */
public final class ReaderFragmentCreateVoicePackageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnAudioAuto;

    @NonNull
    public final ImageView btnAudioShare;

    @NonNull
    public final AppCompatImageView ivFirstLeft;

    @NonNull
    public final AppCompatImageView ivRight;

    @NonNull
    public final AppCompatImageView ivSecondLeft;

    @NonNull
    public final AppCompatImageView ivThreeLeft;

    @NonNull
    public final ExcludeFontPaddingTextView tvFirstDesc;

    @NonNull
    public final ExcludeFontPaddingTextView tvFirstTitle;

    @NonNull
    public final ExcludeFontPaddingTextView tvSecondDesc;

    @NonNull
    public final ExcludeFontPaddingTextView tvSecondTitle;

    @NonNull
    public final ExcludeFontPaddingTextView tvThreeDesc;

    @NonNull
    public final ExcludeFontPaddingTextView tvThreeTitle;

    /**
     * The three row backgrounds are held as plain View, so the layout may use any view type for
     * them.
     */
    @NonNull
    public final View viewFirstBg;

    @NonNull
    public final View viewSecondBg;

    @NonNull
    public final View viewThreeBg;

    /**
     * Takes the views in the same order bind finds them, so new views must be added to the fields,
     * this constructor and bind together.
     */
    public ReaderFragmentCreateVoicePackageBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView btnAudioAuto, @NonNull ImageView btnAudioShare,
            @NonNull AppCompatImageView ivFirstLeft, @NonNull AppCompatImageView ivRight,
            @NonNull AppCompatImageView ivSecondLeft, @NonNull AppCompatImageView ivThreeLeft,
            @NonNull ExcludeFontPaddingTextView tvFirstDesc,
            @NonNull ExcludeFontPaddingTextView tvFirstTitle,
            @NonNull ExcludeFontPaddingTextView tvSecondDesc,
            @NonNull ExcludeFontPaddingTextView tvSecondTitle,
            @NonNull ExcludeFontPaddingTextView tvThreeDesc,
            @NonNull ExcludeFontPaddingTextView tvThreeTitle, @NonNull View viewFirstBg,
            @NonNull View viewSecondBg, @NonNull View viewThreeBg) {
        this.rootView = rootView;
        this.btnAudioAuto = btnAudioAuto;
        this.btnAudioShare = btnAudioShare;
        this.ivFirstLeft = ivFirstLeft;
        this.ivRight = ivRight;
        this.ivSecondLeft = ivSecondLeft;
        this.ivThreeLeft = ivThreeLeft;
        this.tvFirstDesc = tvFirstDesc;
        this.tvFirstTitle = tvFirstTitle;
        this.tvSecondDesc = tvSecondDesc;
        this.tvSecondTitle = tvSecondTitle;
        this.tvThreeDesc = tvThreeDesc;
        this.tvThreeTitle = tvThreeTitle;
        this.viewFirstBg = viewFirstBg;
        this.viewSecondBg = viewSecondBg;
        this.viewThreeBg = viewThreeBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReaderFragmentCreateVoicePackageBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the root gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReaderFragmentCreateVoicePackageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added by hand only when asked. Passing
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.reader_fragment_create_voice_package, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReaderFragmentCreateVoicePackageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_audio_auto;
            ImageView btnAudioAuto = ViewBindings.findChildViewById(rootView, id);
            if (btnAudioAuto == null) {
                break missingId;
            }

            id = R.id.btn_audio_share;
            ImageView btnAudioShare = ViewBindings.findChildViewById(rootView, id);
            if (btnAudioShare == null) {
                break missingId;
            }

            id = R.id.iv_first_left;
            AppCompatImageView ivFirstLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivFirstLeft == null) {
                break missingId;
            }

            id = R.id.iv_right;
            AppCompatImageView ivRight = ViewBindings.findChildViewById(rootView, id);
            if (ivRight == null) {
                break missingId;
            }

            id = R.id.iv_second_left;
            AppCompatImageView ivSecondLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivSecondLeft == null) {
                break missingId;
            }

            id = R.id.iv_three_left;
            AppCompatImageView ivThreeLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivThreeLeft == null) {
                break missingId;
            }

            id = R.id.tv_first_desc;
            ExcludeFontPaddingTextView tvFirstDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvFirstDesc == null) {
                break missingId;
            }

            id = R.id.tv_first_title;
            ExcludeFontPaddingTextView tvFirstTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFirstTitle == null) {
                break missingId;
            }

            id = R.id.tv_second_desc;
            ExcludeFontPaddingTextView tvSecondDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvSecondDesc == null) {
                break missingId;
            }

            id = R.id.tv_second_title;
            ExcludeFontPaddingTextView tvSecondTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSecondTitle == null) {
                break missingId;
            }

            id = R.id.tv_three_desc;
            ExcludeFontPaddingTextView tvThreeDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvThreeDesc == null) {
                break missingId;
            }

            id = R.id.tv_three_title;
            ExcludeFontPaddingTextView tvThreeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvThreeTitle == null) {
                break missingId;
            }

            id = R.id.view_first_bg;
            // The background lookups are typed as View, so any view type with these IDs is
            // accepted; the typed lookups above need matching classes to bind.
            View viewFirstBg = ViewBindings.findChildViewById(rootView, id);
            if (viewFirstBg == null) {
                break missingId;
            }

            id = R.id.view_second_bg;
            View viewSecondBg = ViewBindings.findChildViewById(rootView, id);
            if (viewSecondBg == null) {
                break missingId;
            }

            id = R.id.view_three_bg;
            View viewThreeBg = ViewBindings.findChildViewById(rootView, id);
            if (viewThreeBg == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a ConstraintLayout; any other root type
            // throws ClassCastException here even when all children were found.
            return new ReaderFragmentCreateVoicePackageBinding((ConstraintLayout) rootView,
                    btnAudioAuto, btnAudioShare, ivFirstLeft, ivRight, ivSecondLeft, ivThreeLeft,
                    tvFirstDesc, tvFirstTitle, tvSecondDesc, tvSecondTitle, tvThreeDesc,
                    tvThreeTitle, viewFirstBg, viewSecondBg, viewThreeBg);
        }
        // Reached only through a break, so id names the one view that was not found;
        // getResourceName gives its readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
