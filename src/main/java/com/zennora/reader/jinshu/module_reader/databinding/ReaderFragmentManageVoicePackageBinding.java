/*
 * Holds typed references to the views of the voice-package management layout, so callers don't
 * have to look them up by ID. Both inflate overloads inflate the layout and hand the root to bind.
 * bind can also be called directly on a view that is already inflated. bind resolves all twelve
 * child views and builds the object through the constructor only when every one is present. If any
 * child is missing, it throws a NullPointerException instead of returning a partly filled object.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennora.reader.jinshu.lib_ui.ui.view.CommonDefaultView;
import com.zennora.reader.jinshu.lib_ui.ui.view.ExcludeFontPaddingTextView;
import com.zennora.reader.jinshu.module_reader.R;

/**
 * Implementing ViewBinding lets code that only knows that interface reach the layout's top view
 * through getRoot.
 */
public final class ReaderFragmentManageVoicePackageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnAudioAuto;

  @NonNull
  public final ImageView btnAudioShare;

  @NonNull
  public final CommonDefaultView commonDefaultView;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references, so
   * edit-mode controls can be shown or hidden together.
   */
  @NonNull
  public final Group groupEdit;

  @NonNull
  public final Group groupNotEdit;

  @NonNull
  public final AppCompatImageView ivManage;

  @NonNull
  public final RecyclerView rvVoicePackage;

  @NonNull
  public final ExcludeFontPaddingTextView tvManage;

  @NonNull
  public final ExcludeFontPaddingTextView tvManageDelete;

  @NonNull
  public final ExcludeFontPaddingTextView tvManageFinish;

  @NonNull
  public final ExcludeFontPaddingTextView tvManageSelectedAll;

  @NonNull
  public final ExcludeFontPaddingTextView tvTotalNumber;

  /**
   * Only stores the references it is given and checks nothing itself, so the null checks in bind
   * are what make the NonNull annotations hold.
   */
  public ReaderFragmentManageVoicePackageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnAudioAuto, @NonNull ImageView btnAudioShare,
      @NonNull CommonDefaultView commonDefaultView, @NonNull Group groupEdit,
      @NonNull Group groupNotEdit, @NonNull AppCompatImageView ivManage,
      @NonNull RecyclerView rvVoicePackage, @NonNull ExcludeFontPaddingTextView tvManage,
      @NonNull ExcludeFontPaddingTextView tvManageDelete,
      @NonNull ExcludeFontPaddingTextView tvManageFinish,
      @NonNull ExcludeFontPaddingTextView tvManageSelectedAll,
      @NonNull ExcludeFontPaddingTextView tvTotalNumber) {
    this.rootView = rootView;
    this.btnAudioAuto = btnAudioAuto;
    this.btnAudioShare = btnAudioShare;
    this.commonDefaultView = commonDefaultView;
    this.groupEdit = groupEdit;
    this.groupNotEdit = groupNotEdit;
    this.ivManage = ivManage;
    this.rvVoicePackage = rvVoicePackage;
    this.tvManage = tvManage;
    this.tvManageDelete = tvManageDelete;
    this.tvManageFinish = tvManageFinish;
    this.tvManageSelectedAll = tvManageSelectedAll;
    this.tvTotalNumber = tvTotalNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderFragmentManageVoicePackageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated without layout params from any container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderFragmentManageVoicePackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the layout's own root, which bind
    // casts to ConstraintLayout. Attaching during inflation would return the parent instead.
    View root = inflater.inflate(R.layout.reader_fragment_manage_voice_package, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderFragmentManageVoicePackageBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the ID that
    // failed. A successful run returns from inside the block, so the code after it runs only on
    // failure.
    missingId: {
      // id is reassigned before each lookup so it always names the view currently being searched
      // for.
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

      id = R.id.group_edit;
      Group groupEdit = ViewBindings.findChildViewById(rootView, id);
      if (groupEdit == null) {
        break missingId;
      }

      id = R.id.group_not_edit;
      Group groupNotEdit = ViewBindings.findChildViewById(rootView, id);
      if (groupNotEdit == null) {
        break missingId;
      }

      id = R.id.iv_manage;
      AppCompatImageView ivManage = ViewBindings.findChildViewById(rootView, id);
      if (ivManage == null) {
        break missingId;
      }

      id = R.id.rv_voice_package;
      RecyclerView rvVoicePackage = ViewBindings.findChildViewById(rootView, id);
      if (rvVoicePackage == null) {
        break missingId;
      }

      id = R.id.tv_manage;
      ExcludeFontPaddingTextView tvManage = ViewBindings.findChildViewById(rootView, id);
      if (tvManage == null) {
        break missingId;
      }

      id = R.id.tv_manage_delete;
      ExcludeFontPaddingTextView tvManageDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvManageDelete == null) {
        break missingId;
      }

      id = R.id.tv_manage_finish;
      ExcludeFontPaddingTextView tvManageFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvManageFinish == null) {
        break missingId;
      }

      id = R.id.tv_manage_selected_all;
      ExcludeFontPaddingTextView tvManageSelectedAll = ViewBindings.findChildViewById(rootView, id);
      if (tvManageSelectedAll == null) {
        break missingId;
      }

      id = R.id.tv_total_number;
      ExcludeFontPaddingTextView tvTotalNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalNumber == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other view type
      // would throw ClassCastException.
      return new ReaderFragmentManageVoicePackageBinding((ConstraintLayout) rootView, btnAudioAuto,
          btnAudioShare, commonDefaultView, groupEdit, groupNotEdit, ivManage, rvVoicePackage,
          tvManage, tvManageDelete, tvManageFinish, tvManageSelectedAll, tvTotalNumber);
    }
    // Example: if only tv_manage_delete is absent, lookups stop there, id holds
    // R.id.tv_manage_delete, and the message ends with its full resource name in
    // package:id/tv_manage_delete form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
