/*
 * Binds the views of the reader_activity_mine_voice_book layout to typed fields. Inflation feeds
 * bind, which requires four children: a default view, a status bar, a back icon and a
 * RecyclerView. If any of them is absent, bind throws instead of returning a partly filled
 * binding. After construction the fields never change.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennora.reader.jinshu.lib_common.view.CommonStatusBar;
import com.zennora.reader.jinshu.lib_ui.ui.view.CommonDefaultView;
import com.zennora.reader.jinshu.module_reader.R;

/**
 * A layout with these views gives a ready binding from either inflate overload, or from bind on a
 * view tree built elsewhere.
 */
public final class ReaderActivityMineVoiceBookBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CommonDefaultView commonDefaultView;

  @NonNull
  public final CommonStatusBar commonStatusBar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RecyclerView rvMineVoiceBook;

  /**
   * Takes references as given; only bind checks them for null first.
   */
  public ReaderActivityMineVoiceBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonDefaultView commonDefaultView, @NonNull CommonStatusBar commonStatusBar,
      @NonNull AppCompatImageView ivBack, @NonNull RecyclerView rvMineVoiceBook) {
    this.rootView = rootView;
    this.commonDefaultView = commonDefaultView;
    this.commonStatusBar = commonStatusBar;
    this.ivBack = ivBack;
    this.rvMineVoiceBook = rvMineVoiceBook;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderActivityMineVoiceBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderActivityMineVoiceBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent here with attachToRoot false gives the root the parent's layout params;
    // attaching happens separately just below.
    View root = inflater.inflate(R.layout.reader_activity_mine_voice_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderActivityMineVoiceBookBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    // Lookups run in a fixed order. If both common_default_view and rv_mine_voice_book are absent,
    // the error names common_default_view, because that check comes first and exits the block.
    missingId: {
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

      id = R.id.rv_mine_voice_book;
      RecyclerView rvMineVoiceBook = ViewBindings.findChildViewById(rootView, id);
      if (rvMineVoiceBook == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind on any other root type fails here with
      // ClassCastException rather than NullPointerException.
      return new ReaderActivityMineVoiceBookBinding((ConstraintLayout) rootView, commonDefaultView,
          commonStatusBar, ivBack, rvMineVoiceBook);
    }
    // Reached only via a break, so id is always one of the four lookup ids, never an unset value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
