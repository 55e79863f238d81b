/*
 * Declares the data-binding base for the reader_activity_review_detail layout. It differs from the
 * plain view bindings in this document: it holds one view reference plus seven @Bindable
 * variables, the screen states, adapter, click proxy, like, scroll and refresh listeners and
 * layout manager. The setters are abstract and left to a subclass. The getters only read the
 * matching m-fields. Inflation and binding go through ViewDataBinding with the default binding
 * component unless one is passed in.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zennora.reader.jinshu.lib_common.bind.ClickProxy;
import com.zennora.reader.jinshu.lib_ui.ui.view.like_view.LikeAnimationLayout;
import com.zennora.reader.jinshu.module_reader.R;
import com.zennora.reader.jinshu.module_reader.adapter.BookReviewDetailAdapter;
import com.zennora.reader.jinshu.module_reader.domain.states.BookReviewDetailActivityStates;

import refresh.RefreshListener;

public abstract class ReaderActivityReviewDetailBinding extends ViewDataBinding {
  @NonNull
  public final LikeAnimationLayout likeAnimationLayout;

  /**
   * The variables start as null, and each getter below returns its field directly. A getter
   * therefore yields null for any variable whose field has not been assigned.
   */
  @Bindable
  public BookReviewDetailActivityStates mStates;

  @Bindable
  public BookReviewDetailAdapter mAdapter;

  @Bindable
  public ClickProxy mClickProxy;

  @Bindable
  public LikeAnimationLayout.Listener mLikeListener;

  @Bindable
  public RecyclerView.OnScrollListener mScrollListener;

  @Bindable
  public RefreshListener mRefreshListener;

  @Bindable
  public RecyclerView.LayoutManager mLayoutManager;

  /**
   * The binding component, root and local field count go straight to ViewDataBinding.
   * likeAnimationLayout is the only view this class stores itself.
   */
  public ReaderActivityReviewDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LikeAnimationLayout likeAnimationLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.likeAnimationLayout = likeAnimationLayout;
  }

  /**
   * Abstract, so this class alone never writes mStates. A subclass must provide the storing logic.
   */
  public abstract void setStates(@Nullable BookReviewDetailActivityStates states);

  @Nullable
  public BookReviewDetailActivityStates getStates() {
    return mStates;
  }

  public abstract void setAdapter(@Nullable BookReviewDetailAdapter adapter);

  @Nullable
  public BookReviewDetailAdapter getAdapter() {
    return mAdapter;
  }

  public abstract void setClickProxy(@Nullable ClickProxy clickProxy);

  @Nullable
  public ClickProxy getClickProxy() {
    return mClickProxy;
  }

  public abstract void setLikeListener(@Nullable LikeAnimationLayout.Listener likeListener);

  @Nullable
  public LikeAnimationLayout.Listener getLikeListener() {
    return mLikeListener;
  }

  /**
   * The setter is named setOnScrollListener while the getter is getScrollListener. Both refer to
   * the same mScrollListener field.
   */
  public abstract void setOnScrollListener(@Nullable RecyclerView.OnScrollListener scrollListener);

  @Nullable
  public RecyclerView.OnScrollListener getScrollListener() {
    return mScrollListener;
  }

  public abstract void setRefreshListener(@Nullable RefreshListener refreshListener);

  @Nullable
  public RefreshListener getRefreshListener() {
    return mRefreshListener;
  }

  public abstract void setLayoutManager(@Nullable RecyclerView.LayoutManager layoutManager);

  @Nullable
  public RecyclerView.LayoutManager getLayoutManager() {
    return mLayoutManager;
  }

  @NonNull
  public static ReaderActivityReviewDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent, so the result is unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ReaderActivityReviewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ReaderActivityReviewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Deprecated overload that the non-deprecated ones forward to. The cast relies on the layout
    // resolving to this binding type.
    return (ReaderActivityReviewDetailBinding)ViewDataBinding.<ReaderActivityReviewDetailBinding>inflateInternal(inflater, R.layout.reader_activity_review_detail, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ReaderActivityReviewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToParent false.
    return (ReaderActivityReviewDetailBinding)ViewDataBinding.<ReaderActivityReviewDetailBinding>inflateInternal(inflater, R.layout.reader_activity_review_detail, null, false, component);
  }

  /**
   * Binds an already inflated view of this layout using the default component.
   */
  public static ReaderActivityReviewDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReaderActivityReviewDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's static bind with this layout's id. The result is cast to this
    // type.
    return (ReaderActivityReviewDetailBinding)bind(component, view, R.layout.reader_activity_review_detail);
  }
}
