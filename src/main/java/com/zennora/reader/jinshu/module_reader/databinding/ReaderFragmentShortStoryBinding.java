/*
 * Declares the data-binding object for the short-story screen: eighteen view references plus five
 * bindable variables that the layout's expressions read. The class is abstract. A concrete
 * subclass tied to this layout implements the setters, and each getter here returns the field last
 * set, or null before any set. Instances come from the inflate overloads, which call
 * ViewDataBinding.inflateInternal with the short-story layout, or from bind, which wraps a view
 * that is already inflated. Overloads without a component argument pass DataBindingUtil's default
 * component.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zennora.reader.jinshu.lib_common.bind.ClickProxy;
import com.zennora.reader.jinshu.lib_common.view.ChapterDrawnView;
import com.zennora.reader.jinshu.lib_common.view.FittableStatusBar;
import com.zennora.reader.jinshu.lib_ui.ui.view.WsDefaultView;
import com.zennora.reader.jinshu.module_reader.R;
import com.zennora.reader.jinshu.module_reader.domain.states.ShortStoryFragmentStates;
import com.zennora.reader.jinshu.module_reader.ui.fragment.ShortStoryFragment;
import com.zennora.reader.jinshu.module_reader.view.ShortStoryScrollView;

/**
 * 短故事界面
 */
public abstract class ReaderFragmentShortStoryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backIv;

  @NonNull
  public final LinearLayout bottomGetVipLl;

  @NonNull
  public final LinearLayout bottomLl;

  @NonNull
  public final ImageView collectIv;

  @NonNull
  public final TextView collectTv;

  @NonNull
  public final ConstraintLayout collectionCl;

  @NonNull
  public final ChapterDrawnView contentView;

  @NonNull
  public final CardView coverCv;

  @NonNull
  public final AppCompatImageView coverIv;

  @NonNull
  public final FittableStatusBar fitBar;

  @NonNull
  public final ConstraintLayout infoCl;

  @NonNull
  public final LinearLayout llAddCollected;

  @NonNull
  public final LinearLayout nextTv;

  @NonNull
  public final ImageView searchIv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView vipInfoTv;

  @NonNull
  public final TextView vipTv;

  @NonNull
  public final TextView wordTv;

  /**
   * These Bindable fields are public but should be changed through their setters. Assigning a
   * field directly skips the setter, so the layout's expressions are not told about the new value.
   */
  @Bindable
  public ClickProxy mClickProxy;

  @Bindable
  public WsDefaultView.OnDefaultPageClickCallback mDefaultPageClickCallback;

  @Bindable
  public ShortStoryFragment mFragment;

  @Bindable
  public ShortStoryScrollView.Listener mScrollViewListener;

  @Bindable
  public ShortStoryFragmentStates mFragmentStates;

  /**
   * super keeps the component and root and uses _localFieldCount to size its tracking of observed
   * local fields. The view arguments are then stored as given.
   */
  public ReaderFragmentShortStoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIv, LinearLayout bottomGetVipLl, LinearLayout bottomLl, ImageView collectIv,
      TextView collectTv, ConstraintLayout collectionCl, ChapterDrawnView contentView,
      CardView coverCv, AppCompatImageView coverIv, FittableStatusBar fitBar,
      ConstraintLayout infoCl, LinearLayout llAddCollected, LinearLayout nextTv, ImageView searchIv,
      TextView titleTv, TextView vipInfoTv, TextView vipTv, TextView wordTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIv = backIv;
    this.bottomGetVipLl = bottomGetVipLl;
    this.bottomLl = bottomLl;
    this.collectIv = collectIv;
    this.collectTv = collectTv;
    this.collectionCl = collectionCl;
    this.contentView = contentView;
    this.coverCv = coverCv;
    this.coverIv = coverIv;
    this.fitBar = fitBar;
    this.infoCl = infoCl;
    this.llAddCollected = llAddCollected;
    this.nextTv = nextTv;
    this.searchIv = searchIv;
    this.titleTv = titleTv;
    this.vipInfoTv = vipInfoTv;
    this.vipTv = vipTv;
    this.wordTv = wordTv;
  }

  /**
   * The subclass stores the value in mClickProxy so the layout's click bindings can use it.
   * getClickProxy reads the same field back.
   */
  public abstract void setClickProxy(@Nullable ClickProxy clickProxy);

  @Nullable
  public ClickProxy getClickProxy() {
    // Returns null until setClickProxy has been called.
    return mClickProxy;
  }

  /**
   * Stored in mDefaultPageClickCallback for the layout's default-page view to use.
   */
  public abstract void setDefaultPageClickCallback(
      @Nullable WsDefaultView.OnDefaultPageClickCallback defaultPageClickCallback);

  @Nullable
  public WsDefaultView.OnDefaultPageClickCallback getDefaultPageClickCallback() {
    return mDefaultPageClickCallback;
  }

  /**
   * Stored in mFragment, making the fragment instance available to the layout's expressions.
   */
  public abstract void setFragment(@Nullable ShortStoryFragment fragment);

  @Nullable
  public ShortStoryFragment getFragment() {
    return mFragment;
  }

  /**
   * Stored in mScrollViewListener for the layout's scroll view binding.
   */
  public abstract void setScrollViewListener(@Nullable ShortStoryScrollView.Listener scrollViewListener);

  @Nullable
  public ShortStoryScrollView.Listener getScrollViewListener() {
    return mScrollViewListener;
  }

  /**
   * Stored in mFragmentStates, the state object whose values the layout reads.
   */
  public abstract void setFragmentStates(@Nullable ShortStoryFragmentStates fragmentStates);

  @Nullable
  public ShortStoryFragmentStates getFragmentStates() {
    return mFragmentStates;
  }

  @NonNull
  public static ReaderFragmentShortStoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses DataBindingUtil's default component, which stays null unless the app has set one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ReaderFragmentShortStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload with the default component. attachToRoot has effect only
    // when root is non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReaderFragmentShortStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the short-story layout, optionally adds it to root, and returns the
    // binding found for that layout, cast to this type.
    return ViewDataBinding.<ReaderFragmentShortStoryBinding>inflateInternal(inflater, R.layout.reader_fragment_short_story, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ReaderFragmentShortStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean the view is not attached and gets no layout params from a
    // container.
    return ViewDataBinding.<ReaderFragmentShortStoryBinding>inflateInternal(inflater, R.layout.reader_fragment_short_story, null, false, component);
  }

  public static ReaderFragmentShortStoryBinding bind(@NonNull View view) {
    // Wraps an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReaderFragmentShortStoryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding's static bind looks up the binding for this layout ID on the given view. The
    // cast narrows the result to this abstract type.
    return (ReaderFragmentShortStoryBinding)bind(component, view, R.layout.reader_fragment_short_story);
  }
}
