/*
 * Wraps the inflated explore layout and routes its three entry rows to an ExploreFragment handler.
 * The constructor maps the tagged views into fields and marks the binding fully dirty. setHandler
 * sets the handler bit and asks for a rebind. On the next pass, executeBindings clears the flags
 * and, when either bit is set, gives all three rows one shared listener that calls the handler's
 * clickHandler, or removes the listener if there is no handler. The listener object is cached and
 * re-pointed, and the inflate and bind overloads fall back to the default binding component.
 */
package com.zennora.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennora.reader.R;
import com.zennora.reader.fragment.ExploreFragment;

/**
 * Binds fragment_explore: a toolbar, the refresh layout, the three entry rows and the row of
 * recommended books. Its one variable is the handler, whose clickHandler gets the entry rows'
 * clicks.
 */
public class FragmentExploreBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each view id is given its slot in the mapBindings array. Slot 0 is the root, so slots 1 to 6
     * need an array of 7.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.srl_explore, 2);
        sViewsWithIds.put(R.id.tv_category, 3);
        sViewsWithIds.put(R.id.tv_rank, 4);
        sViewsWithIds.put(R.id.tv_free, 5);
        sViewsWithIds.put(R.id.layout_recommend, 6);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final LinearLayout layoutRecommend;
    @NonNull
    public final SmartRefreshLayout srlExplore;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvCategory;
    @NonNull
    public final TextView tvFree;
    @NonNull
    public final TextView tvRank;
    @Nullable
    private ExploreFragment mHandler;
    /**
     * One cached listener serves all three rows. It is created on the first bind with a non-null
     * handler and re-pointed on later changes.
     */
    private OnClickListenerImpl mHandlerClickHandler;
    /**
     * Replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentExploreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Index 0 holds the root and the other indexes follow sViewsWithIds. Each cast expects the
        // view type the layout uses at that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.srlExplore = (SmartRefreshLayout) bindings[2];
        this.tvCategory = (TextView) bindings[3];
        this.tvRank = (TextView) bindings[4];
        this.tvFree = (TextView) bindings[5];
        this.layoutRecommend = (LinearLayout) bindings[6];
        setRootTag(root);
        // Ensures a first pass runs, so the rows' listeners are set up or cleared even if no
        // handler is set.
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
            setHandler((ExploreFragment) variable);
            return true;
        }
        return false;
    }

    public void setHandler(@Nullable ExploreFragment Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            // Sets only the handler bit, so a pending full invalidate stays in place until the
            // pass.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public ExploreFragment getHandler() {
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
            // Taking and clearing the flags under the lock keeps a concurrent setHandler from
            // being lost; it simply marks another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ExploreFragment handler = mHandler;
        OnClickListenerImpl clickHandler = null;
        // After setHandler alone dirtyFlags is 0x1, and 0x1 & 0x3 is 1, so the rows are rewired.
        // If no bit is set, the current listeners stay as they are.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null handler leaves the rows without a click listener.
            if (handler != null) {
                clickHandler = (mHandlerClickHandler == null
                        ? mHandlerClickHandler = new OnClickListenerImpl() : mHandlerClickHandler).setValue(handler);
            }
            // The same listener goes on all three rows, and clickHandler receives the tapped view,
            // so one method serves every row.
            this.tvCategory.setOnClickListener(clickHandler);
            this.tvRank.setOnClickListener(clickHandler);
            this.tvFree.setOnClickListener(clickHandler);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private ExploreFragment value;

        public OnClickListenerImpl setValue(ExploreFragment value) {
            this.value = value;
            // Returns null for a null fragment, so the result can go straight to
            // setOnClickListener and clear it.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Runs only on a listener that executeBindings attached after setValue with a non-null
            // fragment.
            this.value.clickHandler(arg0);
        }
    }

    @NonNull
    public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so both overloads inflate fragment_explore the
        // same way.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentExploreBinding>inflate(inflater, R.layout.fragment_explore, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentExploreBinding bind(@NonNull View view) {
        // Uses the default component, like the short inflate overload.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentExploreBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the root carries this layout's tag, so a view from another layout cannot
        // be wrapped.
        if (!"layout/fragment_explore_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentExploreBinding(bindingComponent, view);
    }
}
