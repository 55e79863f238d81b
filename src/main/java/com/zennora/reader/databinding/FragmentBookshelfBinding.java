/*
 * Wraps the inflated bookshelf layout and wires its clickable views to a BookshelfFragment
 * handler. The constructor maps the tagged views into fields and wraps the batch-subscribe stub.
 * setHandler and invalidateAll set dirty bits and request a rebind. executeBindings clears those
 * bits and, when either bit is set, attaches two cached listeners or removes them. Each pass also
 * runs the stub's own binding once that stub has been inflated, so the nested layout is refreshed
 * together with this one. The inflate and bind overloads fall back to the default binding
 * component.
 */
package com.zennora.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennora.reader.R;
import com.zennora.reader.fragment.BookshelfFragment;
import com.zennora.reader.view.ExpandBannerView;
import com.zennora.reader.view.StateView;

/**
 * Binds fragment_bookshelf: toolbar, banner, the refresh layout with the shelf list, the state
 * view, the recommend switch button, the bottom bubble ad and the stub of the batch subscribe
 * view. Its one variable is the handler: the switch button calls its switchData, the bubble
 * ad's image and close button its onBottomAdClick.
 */
public class FragmentBookshelfBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each view id is given the array slot it takes in the constructor. Slot 0 is the root, so
     * slots 1 to 14 make an array of 15.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.banner_view, 2);
        sViewsWithIds.put(R.id.tv_recommend_title, 3);
        sViewsWithIds.put(R.id.srl_book_shelf, 4);
        sViewsWithIds.put(R.id.recycler_view_book_list, 5);
        sViewsWithIds.put(R.id.view_shadow, 6);
        sViewsWithIds.put(R.id.state_view, 7);
        sViewsWithIds.put(R.id.btn_switch, 8);
        sViewsWithIds.put(R.id.bottom_ad, 9);
        sViewsWithIds.put(R.id.bottom_ad_img, 10);
        sViewsWithIds.put(R.id.bottom_ad_close, 11);
        sViewsWithIds.put(R.id.bottom_ad_red_dot, 12);
        sViewsWithIds.put(R.id.bottom_ad_tag, 13);
        sViewsWithIds.put(R.id.view_stub_batch_subscribe_chapter, 14);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final ExpandBannerView bannerView;
    @NonNull
    public final RelativeLayout bottomAd;
    @NonNull
    public final ImageView bottomAdClose;
    @NonNull
    public final ImageView bottomAdImg;
    @NonNull
    public final View bottomAdRedDot;
    @NonNull
    public final TextView bottomAdTag;
    @NonNull
    public final TextView btnSwitch;
    @NonNull
    public final RecyclerView recyclerViewBookList;
    @NonNull
    public final SmartRefreshLayout srlBookShelf;
    @NonNull
    public final StateView stateView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvRecommendTitle;
    @NonNull
    public final View viewShadow;
    @NonNull
    public final ViewStubProxy viewStubBatchSubscribeChapter;
    @Nullable
    private BookshelfFragment mHandler;
    /**
     * Cached listener for the switch button, created on the first bind with a non-null handler and
     * re-pointed after that.
     */
    private OnClickListenerImpl mHandlerSwitchData;
    /**
     * Cached listener shared by the bubble ad's image and close button, which both call
     * onBottomAdClick.
     */
    private OnClickListenerImpl1 mHandlerOnBottomAdClick;
    /**
     * Overwritten with 0x2 by the constructor's invalidateAll call before the first pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentBookshelfBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Index 0 holds the root and indexes 1 to 14 match the slots in sViewsWithIds. The casts
        // below depend on those slots matching the view types in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.bannerView = (ExpandBannerView) bindings[2];
        this.tvRecommendTitle = (TextView) bindings[3];
        this.srlBookShelf = (SmartRefreshLayout) bindings[4];
        this.recyclerViewBookList = (RecyclerView) bindings[5];
        this.viewShadow = (View) bindings[6];
        this.stateView = (StateView) bindings[7];
        this.btnSwitch = (TextView) bindings[8];
        this.bottomAd = (RelativeLayout) bindings[9];
        this.bottomAdImg = (ImageView) bindings[10];
        this.bottomAdClose = (ImageView) bindings[11];
        this.bottomAdRedDot = (View) bindings[12];
        this.bottomAdTag = (TextView) bindings[13];
        // The ViewStubProxy keeps track of the stub until it is inflated, and setContainingBinding
        // lets the nested binding reach this one.
        this.viewStubBatchSubscribeChapter = new ViewStubProxy((ViewStub) bindings[14]);
        this.viewStubBatchSubscribeChapter.setContainingBinding(this);
        setRootTag(root);
        // Forces a first pass, so the listeners are set up or cleared even if no handler is ever
        // given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag 1 (0x2) marks the whole binding dirty, flag 0 (0x1) the handler.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 1 is "handler" in the BR table; every other id is refused.
        if (variableId == 1) {
            setHandler((BookshelfFragment) variable);
            return true;
        }
        return false;
    }

    public void setHandler(@Nullable BookshelfFragment Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            // Sets only the handler bit, so a pending full invalidate is kept. Either bit later
            // passes the 0x3 test in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public BookshelfFragment getHandler() {
        return mHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The copy and reset happen under the lock, so a setHandler call during the pass marks
            // a new rebind and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BookshelfFragment handler = mHandler;
        OnClickListenerImpl switchData = null;
        OnClickListenerImpl1 onBottomAdClick = null;
        // After invalidateAll dirtyFlags is 0x2, and 0x2 & 0x3 is 2, so the listeners are rebuilt.
        // A pass with no bit set leaves the current listeners in place.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null handler leaves the views without a click listener.
            if (handler != null) {
                switchData = (mHandlerSwitchData == null
                        ? mHandlerSwitchData = new OnClickListenerImpl() : mHandlerSwitchData).setValue(handler);
                // Each setValue call re-points a cached instance, so switching handlers reuses the
                // same listener objects.
                onBottomAdClick = (mHandlerOnBottomAdClick == null
                        ? mHandlerOnBottomAdClick = new OnClickListenerImpl1() : mHandlerOnBottomAdClick).setValue(handler);
            }
            this.btnSwitch.setOnClickListener(switchData);
            this.bottomAdImg.setOnClickListener(onBottomAdClick);
            // Both ad views get the same listener instance, and onBottomAdClick receives whichever
            // view was tapped.
            this.bottomAdClose.setOnClickListener(onBottomAdClick);
        }
        // Before the stub is inflated getBinding returns null and this step is skipped. Afterwards
        // the nested binding runs in the same pass as this one.
        if (viewStubBatchSubscribeChapter.getBinding() != null) {
            executeBindingsOn(viewStubBatchSubscribeChapter.getBinding());
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private BookshelfFragment value;

        public OnClickListenerImpl setValue(BookshelfFragment value) {
            this.value = value;
            // Returns null for a null fragment, so passing the result to setOnClickListener clears
            // the listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Runs only on a listener that executeBindings attached with a non-null fragment. The
            // tapped view is passed on.
            this.value.switchData(arg0);
        }
    }

    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private BookshelfFragment value;

        public OnClickListenerImpl1 setValue(BookshelfFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Runs only on a listener attached with a non-null fragment. It serves both the ad
            // image and the close button.
            this.value.onBottomAdClick(arg0);
        }
    }

    @NonNull
    public static FragmentBookshelfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component, so both paths
        // inflate the same layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentBookshelfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentBookshelfBinding>inflate(inflater, R.layout.fragment_bookshelf, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentBookshelfBinding bind(@NonNull View view) {
        // Uses the default component, the same choice the short inflate overload makes.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentBookshelfBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the root's tag equals this layout's tag string, so a view from another
        // layout cannot be wrapped.
        if (!"layout/fragment_bookshelf_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentBookshelfBinding(bindingComponent, view);
    }
}
