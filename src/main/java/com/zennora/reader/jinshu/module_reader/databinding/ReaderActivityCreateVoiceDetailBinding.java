/*
 * Holds typed references to the fifteen child views of the create voice detail screen layout,
 * among them a Banner, a CommonDefaultView inside a FrameLayout, several image views, a
 * LinearLayoutCompat and several text views. inflate creates the layout and passes its root to
 * bind. bind finds each view by id in a fixed order and builds the holder; if any lookup fails, it
 * throws a NullPointerException naming the first missing id. The resulting object only exposes the
 * views and keeps no other state.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennora.reader.jinshu.lib_common.view.CommonStatusBar;
import com.zennora.reader.jinshu.lib_ui.ui.view.CommonDefaultView;
import com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView;
import com.zennora.reader.jinshu.module_reader.R;
import com.youth.banner.Banner;

/**
 * All fields are final, and bind reaches the constructor only after every lookup has returned a
 * view.
 */
public final class ReaderActivityCreateVoiceDetailBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Banner banner;

    @NonNull
    public final CommonDefaultView commonDefaultView;

    @NonNull
    public final CommonStatusBar commonStatusBar;

    @NonNull
    public final FrameLayout flCommonDefaultView;

    @NonNull
    public final ImageView ivAudioAnim;

    @NonNull
    public final AppCompatImageView ivAudioPlayer;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatImageView ivCreateVoiceTop;

    @NonNull
    public final AppCompatImageView ivRecord;

    @NonNull
    public final AppCompatImageView ivRecordNext;

    @NonNull
    public final ExcludeFontPaddingTextView ivRecorder;

    @NonNull
    public final LinearLayoutCompat lcPosition;

    @NonNull
    public final ExcludeFontPaddingTextView tvRecordTips;

    @NonNull
    public final ExcludeFontPaddingTextView tvThanksFor;

    @NonNull
    public final ExcludeFontPaddingTextView tvVoiceDetailTip;

    /**
     * The parameter order matches the order in which bind passes the views, which is also the
     * order of the lookups.
     */
    public ReaderActivityCreateVoiceDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull Banner banner, @NonNull CommonDefaultView commonDefaultView,
                                                   @NonNull CommonStatusBar commonStatusBar, @NonNull FrameLayout flCommonDefaultView,
                                                   @NonNull ImageView ivAudioAnim, @NonNull AppCompatImageView ivAudioPlayer,
                                                   @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivCreateVoiceTop,
                                                   @NonNull AppCompatImageView ivRecord, @NonNull AppCompatImageView ivRecordNext,
                                                   @NonNull ExcludeFontPaddingTextView ivRecorder, @NonNull LinearLayoutCompat lcPosition,
                                                   @NonNull ExcludeFontPaddingTextView tvRecordTips,
                                                   @NonNull ExcludeFontPaddingTextView tvThanksFor,
                                                   @NonNull ExcludeFontPaddingTextView tvVoiceDetailTip) {
        this.rootView = rootView;
        this.banner = banner;
        this.commonDefaultView = commonDefaultView;
        this.commonStatusBar = commonStatusBar;
        this.flCommonDefaultView = flCommonDefaultView;
        this.ivAudioAnim = ivAudioAnim;
        this.ivAudioPlayer = ivAudioPlayer;
        this.ivBack = ivBack;
        this.ivCreateVoiceTop = ivCreateVoiceTop;
        this.ivRecord = ivRecord;
        this.ivRecordNext = ivRecordNext;
        this.ivRecorder = ivRecorder;
        this.lcPosition = lcPosition;
        this.tvRecordTips = tvRecordTips;
        this.tvThanksFor = tvThanksFor;
        this.tvVoiceDetailTip = tvVoiceDetailTip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReaderActivityCreateVoiceDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, for callers that place the root
        // themselves.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReaderActivityCreateVoiceDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater take layout params from
        // the parent, while the addView below runs only when attachToParent is true.
        View root = inflater.inflate(R.layout.reader_activity_create_voice_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReaderActivityCreateVoiceDetailBinding bind(@NonNull View rootView) {
        int id;
        // One labeled block stands in for fifteen separate throws: each failed lookup breaks out
        // with id still set to the view it was searching for, and the shared code after the block
        // reports it. For example, if banner and lc_position are both absent, the search stops at
        // banner, the first lookup, and only that name is reported.
        missingId: {
            id = R.ViewIds.banner;
            Banner banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            // Lookups run in the same order as the fields, so a layout missing several views
            // always reports the earliest one in this sequence.
            id = R.ViewIds.common_default_view;
            CommonDefaultView commonDefaultView = ViewBindings.findChildViewById(rootView, id);
            if (commonDefaultView == null) {
                break missingId;
            }

            id = R.ViewIds.common_status_bar;
            CommonStatusBar commonStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (commonStatusBar == null) {
                break missingId;
            }

            id = R.ViewIds.fl_common_default_view;
            FrameLayout flCommonDefaultView = ViewBindings.findChildViewById(rootView, id);
            if (flCommonDefaultView == null) {
                break missingId;
            }

            id = R.ViewIds.iv_audio_anim;
            ImageView ivAudioAnim = ViewBindings.findChildViewById(rootView, id);
            if (ivAudioAnim == null) {
                break missingId;
            }

            id = R.ViewIds.iv_audio_player;
            AppCompatImageView ivAudioPlayer = ViewBindings.findChildViewById(rootView, id);
            if (ivAudioPlayer == null) {
                break missingId;
            }

            id = R.ViewIds.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.ViewIds.iv_create_voice_top;
            AppCompatImageView ivCreateVoiceTop = ViewBindings.findChildViewById(rootView, id);
            if (ivCreateVoiceTop == null) {
                break missingId;
            }

            id = R.ViewIds.iv_record;
            AppCompatImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
            if (ivRecord == null) {
                break missingId;
            }

            id = R.ViewIds.iv_record_next;
            AppCompatImageView ivRecordNext = ViewBindings.findChildViewById(rootView, id);
            if (ivRecordNext == null) {
                break missingId;
            }

            id = R.ViewIds.iv_recorder;
            ExcludeFontPaddingTextView ivRecorder = ViewBindings.findChildViewById(rootView, id);
            if (ivRecorder == null) {
                break missingId;
            }

            id = R.ViewIds.lc_position;
            LinearLayoutCompat lcPosition = ViewBindings.findChildViewById(rootView, id);
            if (lcPosition == null) {
                break missingId;
            }

            id = R.ViewIds.tv_record_tips;
            ExcludeFontPaddingTextView tvRecordTips = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordTips == null) {
                break missingId;
            }

            id = R.ViewIds.tv_thanks_for;
            ExcludeFontPaddingTextView tvThanksFor = ViewBindings.findChildViewById(rootView, id);
            if (tvThanksFor == null) {
                break missingId;
            }

            id = R.ViewIds.tv_voice_detail_tip;
            ExcludeFontPaddingTextView tvVoiceDetailTip = ViewBindings.findChildViewById(rootView, id);
            if (tvVoiceDetailTip == null) {
                break missingId;
            }

            // Reaching this return means all fifteen views were found; the root is cast to
            // ConstraintLayout, so a root of any other type fails here with a ClassCastException.
            return new ReaderActivityCreateVoiceDetailBinding((ConstraintLayout) rootView, banner,
                    commonDefaultView, commonStatusBar, flCommonDefaultView, ivAudioAnim, ivAudioPlayer,
                    ivBack, ivCreateVoiceTop, ivRecord, ivRecordNext, ivRecorder, lcPosition,
                    tvRecordTips, tvThanksFor, tvVoiceDetailTip);
        }
        // The numeric id is converted with getResourceName, so the exception names the view by its
        // resource name rather than by a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
