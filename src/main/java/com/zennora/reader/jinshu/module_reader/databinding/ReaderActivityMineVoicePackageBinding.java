/*
 * Binds the views of the reader_activity_mine_voice_package layout to typed fields. These are two
 * image buttons, a default view, a status bar, a back icon, a RecyclerView, a confirm text and a
 * bottom background view. Either inflate overload creates the tree and calls bind. bind checks the
 * eight children one by one in a fixed order and throws for the first one it cannot find. The
 * finished binding is immutable.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennora.reader.jinshu.lib_common.view.CommonStatusBar;
import com.zennora.reader.jinshu.lib_ui.ui.view.CommonDefaultView;
import com.zennora.reader.jinshu.module_reader.R;

public final class ReaderActivityMineVoicePackageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain ImageView, unlike the back icon, so the layout element may be any ImageView
   * subclass.
   */
  @NonNull
  public final ImageView btnAudioAuto;

  @NonNull
  public final ImageView btnAudioShare;

  @NonNull
  public final CommonDefaultView commonDefaultView;

  @NonNull
  public final CommonStatusBar commonStatusBar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RecyclerView rvMineVoicePack;

  @NonNull
  public final AppCompatTextView tvConfirm;

  /**
   * Declared as plain View, so the lookup accepts whatever element carries this id.
   */
  @NonNull
  public final View viewBottomBg;

  /**
   * The two ImageView parameters share a type. Passing them in swapped order would still compile,
   * so the order must match the field names.
   */
  public ReaderActivityMineVoicePackageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnAudioAuto, @NonNull ImageView btnAudioShare,
      @NonNull CommonDefaultView commonDefaultView, @NonNull CommonStatusBar commonStatusBar,
      @NonNull AppCompatImageView ivBack, @NonNull RecyclerView rvMineVoicePack,
      @NonNull AppCompatTextView tvConfirm, @NonNull View viewBottomBg) {
    this.rootView = rootView;
    this.btnAudioAuto = btnAudioAuto;
    this.btnAudioShare = btnAudioShare;
    this.commonDefaultView = commonDefaultView;
    this.commonStatusBar = commonStatusBar;
    this.ivBack = ivBack;
    this.rvMineVoicePack = rvMineVoicePack;
    this.tvConfirm = tvConfirm;
    this.viewBottomBg = viewBottomBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderActivityMineVoicePackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderActivityMineVoicePackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent only supplies layout params. The view joins the parent solely
    // through the addView call below, when requested.
    View root = inflater.inflate(R.layout.reader_activity_mine_voice_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderActivityMineVoicePackageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    // The checks follow the field order. For example, if btn_audio_share and tv_confirm are both
    // absent, the first break happens at the second check, and the error names btn_audio_share.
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

      id = R.id.common_default_view;
      CommonDefaultView commonDefaultView = ViewBindings.findChildViewById(rootView, id);
      if (commonDefaultView == null) {
        break missingId;
      }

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

      id = R.id.rv_mine_voice_pack;
      RecyclerView rvMineVoicePack = ViewBindings.findChildViewById(rootView, id);
      if (rvMineVoicePack == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      AppCompatTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.view_bottom_bg;
      // findChildViewById is generic, so the result is assigned to View without a cast.
      View viewBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomBg == null) {
        break missingId;
      }

      // Argument order follows the constructor exactly. btnAudioAuto and btnAudioShare are both
      // ImageView, so a swap here would go unnoticed by the compiler.
      return new ReaderActivityMineVoicePackageBinding((ConstraintLayout) rootView, btnAudioAuto,
          btnAudioShare, commonDefaultView, commonStatusBar, ivBack, rvMineVoicePack, tvConfirm,
          viewBottomBg);
    }
    // The resource name, not the raw integer, goes into the message, so the error shows which of
    // the eight views the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
