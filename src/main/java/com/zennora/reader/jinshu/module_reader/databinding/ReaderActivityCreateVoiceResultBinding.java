/*
 * Binds the views of the reader_activity_create_voice_result layout to typed fields. Both inflate
 * overloads build the view tree and pass it to bind. bind looks up five required children by id
 * and either builds the binding or throws, naming the first one it could not find. The object
 * keeps no state beyond these final view references.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennora.reader.jinshu.lib_common.view.CommonStatusBar;
import com.zennora.reader.jinshu.module_reader.R;

public final class ReaderActivityCreateVoiceResultBinding implements ViewBinding {
  /**
   * Top view of the layout. bind casts the inflated root to ConstraintLayout, so the layout's
   * outermost element must be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CommonStatusBar commonStatusBar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivLoading;

  @NonNull
  public final AppCompatTextView tvLoadingTips;

  @NonNull
  public final AppCompatTextView tvSuccess;

  /**
   * Stores the references without checking them. bind is the path that ensures each one is
   * non-null before this constructor runs.
   */
  public ReaderActivityCreateVoiceResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonStatusBar commonStatusBar, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivLoading, @NonNull AppCompatTextView tvLoadingTips,
      @NonNull AppCompatTextView tvSuccess) {
    this.rootView = rootView;
    this.commonStatusBar = commonStatusBar;
    this.ivBack = ivBack;
    this.ivLoading = ivLoading;
    this.tvLoadingTips = tvLoadingTips;
    this.tvSuccess = tvSuccess;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderActivityCreateVoiceResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderActivityCreateVoiceResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can still build layout params
    // from it. Attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.reader_activity_create_voice_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderActivityCreateVoiceResultBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.common_status_bar;
      CommonStatusBar commonStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (commonStatusBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      AppCompatImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.tv_loading_tips;
      AppCompatTextView tvLoadingTips = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingTips == null) {
        break missingId;
      }

      id = R.id.tv_success;
      AppCompatTextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new ReaderActivityCreateVoiceResultBinding((ConstraintLayout) rootView,
          commonStatusBar, ivBack, ivLoading, tvLoadingTips, tvSuccess);
    }
    // Converts the numeric id left by the failed step into its resource name. For a missing
    // iv_loading, the message names that entry instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
