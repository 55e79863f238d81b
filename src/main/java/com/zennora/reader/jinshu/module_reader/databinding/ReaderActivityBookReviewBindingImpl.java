/*
 * Binds the book review screen's layout to its variables: a like-animation layout, a
 * pull-to-refresh container around a RecyclerView, and two included child bindings for the review
 * header and the review input. Each setter stores its variable, sets one bit in mDirtyFlags and
 * requests a rebind. Each of the view model's four observed Boolean fields sets its own bit
 * through onFieldChange. executeBindings then takes and clears those bits, applies only the steps
 * whose mask they hit, and finally runs the child bindings. invalidateAll sets bit 0x800, which
 * every mask in executeBindings includes, so a full pass updates everything.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennora.reader.jinshu.module_reader.BR;

import refresh.RefreshListener;

/**
 * Adds the dirty-bit bookkeeping to a superclass that already holds the variable fields and
 * likeAnimLayout, since this class assigns those fields without declaring them.
 */
public class ReaderActivityBookReviewBindingImpl extends ReaderActivityBookReviewBinding  {

    /**
     * Describes the six binding slots: the root at slot 0 includes the header layout into slot 4
     * and the input layout into slot 5. mapBindings places their bindings at those indices, and
     * the constructor casts them to ReaderReviewHeaderBinding and ReaderReviewInputBinding.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"reader_review_header", "reader_review_input"},
            new int[] {4, 5},
            new int[] {com.zennora.reader.jinshu.module_reader.R.layout.reader_review_header,
                com.zennora.reader.jinshu.module_reader.R.layout.reader_review_input});
        // Null because no view here is located by id alone; every mapped view comes from a slot in
        // the bindings array.
        sViewsWithIds = null;
    }
    @Nullable
    public final ReaderReviewHeaderBinding readerReviewHeader;
    @Nullable
    public final ReaderReviewInputBinding readerReviewInput;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout mboundView1;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView mboundView2;

    public ReaderActivityBookReviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and returns an array of six slots, indices 0 to 5, laid
        // out as sIncludes describes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ReaderActivityBookReviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 passed up is the count of observable local fields, matching localFieldId 0 to 3
        // used by updateRegistration and onFieldChange; slot 3 holds the like-animation layout
        // kept by the superclass.
        super(bindingComponent, root, 4
            , (com.zennora.reader.jinshu.lib_ui.ui.view.like_view.LikeAnimationLayout) bindings[3]
            );
        // Each mapped view's tag is cleared once the view has been taken from the bindings array.
        this.likeAnimLayout.setTag(null);
        this.mboundView1 = (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.readerReviewHeader = (ReaderReviewHeaderBinding) bindings[4];
        // Registers the included binding as a child of this one; executeBindings later runs it
        // through executeBindingsOn.
        setContainedBinding(this.readerReviewHeader);
        this.readerReviewInput = (ReaderReviewInputBinding) bindings[5];
        setContainedBinding(this.readerReviewInput);
        setRootTag(root);
        // Ends construction with a full invalidation, so the first pass applies every binding,
        // including the one-time refresh layout option.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This is an assignment rather than an OR, so any earlier bits are dropped; that loses
        // nothing, because 0x800 alone makes every step in executeBindings run.
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        // The children are invalidated too, so their own passes refresh all of their bindings when
        // executeBindingsOn runs them.
        readerReviewHeader.invalidateAll();
        readerReviewInput.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding has dirty bits or if either included binding still
        // has work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (readerReviewHeader.hasPendingBindings()) {
            return true;
        }
        if (readerReviewInput.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches a variable by its BR id to the matching setter; any id not listed leaves
        // variableSet false, and that false is returned.
        if (BR.likeAnimListener == variableId) {
            setLikeAnimListener((com.zennora.reader.jinshu.lib_ui.ui.view.like_view.LikeAnimationLayout.Listener) variable);
        }
        else if (BR.layoutManager == variableId) {
            setLayoutManager((androidx.recyclerview.widget.RecyclerView.LayoutManager) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.zennora.reader.jinshu.module_reader.domain.states.BookReviewActivityStates) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((androidx.recyclerview.widget.RecyclerView.Adapter) variable);
        }
        else if (BR.onScrollListener == variableId) {
            setOnScrollListener((androidx.recyclerview.widget.RecyclerView.OnScrollListener) variable);
        }
        else if (BR.clickProxy == variableId) {
            setClickProxy((com.zennora.reader.jinshu.lib_common.bind.ClickProxy) variable);
        }
        else if (BR.refreshListener == variableId) {
            setRefreshListener((RefreshListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLikeAnimListener(@Nullable com.zennora.reader.jinshu.lib_ui.ui.view.like_view.LikeAnimationLayout.Listener LikeAnimListener) {
        // Every setter follows the same order: store the value, set its bit under the lock, notify
        // property observers, then request a rebind, so the bit is already set when the pass that
        // reads it is scheduled.
        this.likeAnimListener = LikeAnimListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.likeAnimListener);
        super.requestRebind();
    }
    @Override
    public void setLayoutManager(@Nullable androidx.recyclerview.widget.RecyclerView.LayoutManager ResultLM) {
        this.layoutManager = ResultLM;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.layoutManager);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zennora.reader.jinshu.module_reader.domain.states.BookReviewActivityStates Vm) {
        this.viewModel = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable androidx.recyclerview.widget.RecyclerView.Adapter ResultAdapter) {
        this.adapter = ResultAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.adapter);
        super.requestRebind();
    }
    @Override
    public void setOnScrollListener(@Nullable androidx.recyclerview.widget.RecyclerView.OnScrollListener OnScrollListener) {
        this.onScrollListener = OnScrollListener;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.onScrollListener);
        super.requestRebind();
    }
    @Override
    public void setClickProxy(@Nullable com.zennora.reader.jinshu.lib_common.bind.ClickProxy Click) {
        // The clickProxy bit 0x200 feeds the 0xa00 mask, which pushes the proxy into both included
        // bindings. For example, flags of 0x200 alone miss 0x84f, so no view model field is
        // reread, and only that one step runs.
        this.clickProxy = Click;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.clickProxy);
        super.requestRebind();
    }
    @Override
    public void setRefreshListener(@Nullable RefreshListener RefreshListener) {
        // The refreshListener bit 0x400 is matched only by the 0xc00 mask, which passes the
        // listener to the refresh container.
        this.refreshListener = RefreshListener;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR.refreshListener);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same lifecycle owner to both included bindings, so they observe under the
        // same owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        readerReviewHeader.setLifecycleOwner(lifecycleOwner);
        readerReviewInput.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration in executeBindings: 0 is
        // enableLoadMore, 1 loadFinish, 2 enableRefresh and 3 refreshFinish; any other id falls
        // through and returns false.
        switch (localFieldId) {
            case 0 :
                return onEnableLoadMoreChanged((com.zennora.reader.jinshu.lib_common.state.State<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onLoadFinishChanged((com.zennora.reader.jinshu.lib_common.state.State<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onEnableRefreshChanged((com.zennora.reader.jinshu.lib_common.state.State<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onRefreshFinishChanged((com.zennora.reader.jinshu.lib_common.state.State<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    public final boolean onEnableLoadMoreChanged(com.zennora.reader.jinshu.lib_common.state.State<java.lang.Boolean> viewModelIsEnableLoadMore, int fieldId) {
        // Only a change reported for BR._all marks the field dirty; a change reported with any
        // other property id is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onLoadFinishChanged(com.zennora.reader.jinshu.lib_common.state.State<java.lang.Boolean> viewModelIsLoadFinishState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x4. For example, a change to enableRefresh gives flags 0x4, which hits 0x84f and
     * 0x844, so the pass rereads only enableRefresh and calls only setEnableRefresh.
     */
    public final boolean onEnableRefreshChanged(com.zennora.reader.jinshu.lib_common.state.State<java.lang.Boolean> viewModelIsEnableRefresh, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onRefreshFinishChanged(com.zennora.reader.jinshu.lib_common.state.State<java.lang.Boolean> viewModelIsRefreshFinishState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots the bits and clears them under the lock, so a setter or field change that
        // arrives during this pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsEnableLoadMore = false;
        boolean viewModelIsLoadFinishState = false;
        boolean viewModelIsEnableRefresh = false;
        boolean viewModelIsRefreshFinishState = false;
        // Each variable is copied into a local once, so the whole pass works on one consistent set
        // of values.
        com.zennora.reader.jinshu.lib_ui.ui.view.like_view.LikeAnimationLayout.Listener likeAnimListener = this.likeAnimListener;
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.layoutManager;
        com.zennora.reader.jinshu.module_reader.domain.states.BookReviewActivityStates viewModel = this.viewModel;
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = this.adapter;
        androidx.recyclerview.widget.RecyclerView.OnScrollListener onScrollListener = this.onScrollListener;
        com.zennora.reader.jinshu.lib_common.bind.ClickProxy clickProxy = this.clickProxy;
        RefreshListener refreshListener = this.refreshListener;

        // 0x84f covers the four field bits, the viewModel bit 0x40 and 0x800; unless one of them
        // is set, no view model field is read.
        if ((dirtyFlags & 0x84fL) != 0) {
                // A field is reread when its own bit is set, when a new view model was set, or on
                // a full invalidation.
                if ((dirtyFlags & 0x841L) != 0) {
                    androidx.databinding.ObservableField viewModelEnableLoadMore = null;
                    if (viewModel != null) {
                        // read viewModel.enableLoadMore
                        viewModelEnableLoadMore = viewModel.enableLoadMore;
                    }
                    // updateRegistration moves the listener for slot 0 to the field now held, or
                    // drops it when that field is null, so later changes arrive through
                    // onFieldChange with localFieldId 0.
                    updateRegistration(0, viewModelEnableLoadMore);
                    // safeUnbox turns a null value into false, so with no view model all four
                    // flags reach the refresh container as false.
                    viewModelIsEnableLoadMore = safeUnbox(viewModelEnableLoadMore != null ? (java.lang.Boolean) viewModelEnableLoadMore.get() : null);
                }
                if ((dirtyFlags & 0x842L) != 0) {
                    androidx.databinding.ObservableField viewModelLoadFinish = null;
                    if (viewModel != null) {
                        // read viewModel.loadFinish
                        viewModelLoadFinish = viewModel.loadFinish;
                    }
                    updateRegistration(1, viewModelLoadFinish);
                    viewModelIsLoadFinishState = safeUnbox(viewModelLoadFinish != null ? (java.lang.Boolean) viewModelLoadFinish.get() : null);
                }
                if ((dirtyFlags & 0x844L) != 0) {
                    androidx.databinding.ObservableField viewModelEnableRefresh = null;
                    if (viewModel != null) {
                        // read viewModel.enableRefresh
                        viewModelEnableRefresh = viewModel.enableRefresh;
                    }
                    updateRegistration(2, viewModelEnableRefresh);
                    viewModelIsEnableRefresh = safeUnbox(viewModelEnableRefresh != null ? (java.lang.Boolean) viewModelEnableRefresh.get() : null);
                }
                if ((dirtyFlags & 0x848L) != 0) {
                    androidx.databinding.ObservableField viewModelRefreshFinish = null;
                    if (viewModel != null) {
                        // read viewModel.refreshFinish
                        viewModelRefreshFinish = viewModel.refreshFinish;
                    }
                    updateRegistration(3, viewModelRefreshFinish);
                    viewModelIsRefreshFinishState = safeUnbox(viewModelRefreshFinish != null ? (java.lang.Boolean) viewModelRefreshFinish.get() : null);
                }
        }

        if ((dirtyFlags & 0x810L) != 0) {
            com.zennora.reader.jinshu.lib_ui.bind.CommonDefaultBindingAdapter.setLikeAnimListener(this.likeAnimLayout, likeAnimListener);
        }
        // Runs when the clickProxy bit 0x200 or a full invalidation is set.
        if ((dirtyFlags & 0xa00L) != 0) {
            this.readerReviewHeader.setClickProxy(clickProxy);
            this.readerReviewInput.setClickProxy(clickProxy);
        }
        // A new view model is pushed into both included bindings.
        if ((dirtyFlags & 0x840L) != 0) {
            this.readerReviewHeader.setViewModel(viewModel);
            this.readerReviewInput.setViewModel(viewModel);
        }
        // Each refresh-container switch uses the same mask as the read above it, so a value is
        // applied only in a pass where it was also read.
        if ((dirtyFlags & 0x841L) != 0) {
            com.zennora.reader.jinshu.lib_common.bind.SmartRefreshLayoutBindingAdapter.setEnableLoadMore(this.mboundView1, viewModelIsEnableLoadMore);
        }
        if ((dirtyFlags & 0x844L) != 0) {
            com.zennora.reader.jinshu.lib_common.bind.SmartRefreshLayoutBindingAdapter.setEnableRefresh(this.mboundView1, viewModelIsEnableRefresh);
        }
        if ((dirtyFlags & 0x842L) != 0) {
            com.zennora.reader.jinshu.lib_common.bind.SmartRefreshLayoutBindingAdapter.setLoadMoreFinished(this.mboundView1, viewModelIsLoadFinishState);
        }
        if ((dirtyFlags & 0x848L) != 0) {
            com.zennora.reader.jinshu.lib_common.bind.SmartRefreshLayoutBindingAdapter.setRefreshFinished(this.mboundView1, viewModelIsRefreshFinishState);
        }
        if ((dirtyFlags & 0xc00L) != 0) {
            com.zennora.reader.jinshu.lib_common.bind.SmartRefreshLayoutBindingAdapter.setRefreshListener(this.mboundView1, refreshListener);
        }
        // Matched only by 0x800, so this option is applied on full invalidations, such as the one
        // the constructor triggers, and not on later variable changes.
        if ((dirtyFlags & 0x800L) != 0) {
            com.zennora.reader.jinshu.lib_ui.bind.WSCommonBindingAdapter.setRefreshLayoutOption(this.mboundView1, true);
        }
        if ((dirtyFlags & 0x880L) != 0) {
            this.mboundView2.setAdapter(adapter);
        }
        if ((dirtyFlags & 0x820L) != 0) {
            this.mboundView2.setLayoutManager(layoutManager);
        }
        if ((dirtyFlags & 0x900L) != 0) {
            // Runs when onScrollListener is set (bit 0x100) or on a full invalidation.
            com.zennora.reader.jinshu.lib_ui.bind.WSCommonBindingAdapter.addOnScrollListener(this.mboundView2, onScrollListener);
        }
        // The child bindings run last, after this pass has handed them the current clickProxy and
        // view model.
        executeBindingsOn(readerReviewHeader);
        executeBindingsOn(readerReviewInput);
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll call then replaces that with
     * 0x800. Every read and write of this field in this class happens inside synchronized(this).
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.enableLoadMore
        flag 1 (0x2L): viewModel.loadFinish
        flag 2 (0x4L): viewModel.enableRefresh
        flag 3 (0x8L): viewModel.refreshFinish
        flag 4 (0x10L): likeAnimListener
        flag 5 (0x20L): layoutManager
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): adapter
        flag 8 (0x100L): onScrollListener
        flag 9 (0x200L): clickProxy
        flag 10 (0x400L): refreshListener
        flag 11 (0x800L): invalidate all
    flag mapping end*/
}
