/*
 * Binds the book detail screen's layout to its variables: a root constraint layout, a nested
 * scroll view, an inner constraint layout, a top image, a like-animation layout, and six included
 * child bindings (a header, a bottom bar and four cards). Each setter stores its variable, sets
 * one bit in mDirtyFlags, notifies observers and asks for a rebind. executeBindings later takes
 * and clears those bits, and pushes only the changed variables to the views and child bindings
 * that use them. It then runs each child's bindings. The view model's topBgState observable is
 * registered as local field 0, so its changes set bit 0x1 and refresh the top image.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennora.reader.jinshu.module_reader.BR;

/**
 * Holds the live state that mDirtyFlags and executeBindings rely on, so every setter and rebind
 * goes through one instance under its own lock.
 */
public class ReaderFragmentBookDetailBindingImpl extends ReaderFragmentBookDetailBinding {

    /**
     * Tells mapBindings which binding slots are filled by included layouts rather than plain
     * views; shared by every instance.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eleven slots, 0 to 10, matching the size passed to mapBindings and the bindings[]
        // indexes the constructor reads.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        // View slot 0, the root, holds the header include in slot 9 and the bottom include in slot
        // 10.
        sIncludes.setIncludes(0, 
                    new String[] {"reader_detail_header", "reader_detail_bottom"},
                    new int[] {9, 10},
                    new int[] {com.zennora.reader.jinshu.module_reader.R.layout.reader_detail_header,
                        com.zennora.reader.jinshu.module_reader.R.layout.reader_detail_bottom});
        // View slot 2, the inner constraint layout, holds the cards in slots 5 to 8; card_4 sits
        // in slot 7 and card_3 in slot 8, so mboundView7 is the Card4 binding and mboundView8 the
        // Card3 binding.
        sIncludes.setIncludes(2, 
                    new String[] {"reader_detail_card_1", "reader_detail_card_2", "reader_detail_card_4", "reader_detail_card_3"},
                    new int[] {5, 6, 7, 8},
                    new int[] {com.zennora.reader.jinshu.module_reader.R.layout.reader_detail_card_1,
                        com.zennora.reader.jinshu.module_reader.R.layout.reader_detail_card_2,
                        com.zennora.reader.jinshu.module_reader.R.layout.reader_detail_card_4,
                        com.zennora.reader.jinshu.module_reader.R.layout.reader_detail_card_3});
        // No extra views are looked up by plain ID, so every slot comes from the layout's tags or
        // the include table above.
        sViewsWithIds = null;
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Child bindings for the included layouts receive their variables from executeBindings and are
     * rebound in step with this binding.
     */
    @Nullable
    public final com.zennora.reader.jinshu.module_reader.databinding.ReaderDetailHeaderBinding mboundView9;
    @Nullable
    public final com.zennora.reader.jinshu.module_reader.databinding.ReaderDetailBottomBinding mboundView10;
    @NonNull
    public final androidx.core.widget.NestedScrollView mboundView1;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    @Nullable
    public final com.zennora.reader.jinshu.module_reader.databinding.ReaderDetailCard1Binding mboundView5;
    @Nullable
    public final com.zennora.reader.jinshu.module_reader.databinding.ReaderDetailCard2Binding mboundView6;
    @Nullable
    public final com.zennora.reader.jinshu.module_reader.databinding.ReaderDetailCard4Binding mboundView7;
    @Nullable
    public final com.zennora.reader.jinshu.module_reader.databinding.ReaderDetailCard3Binding mboundView8;
    /**
     * Receives the background chosen from topBgState in executeBindings.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView mboundView3;

    /**
     * Walks the inflated tree once into an 11-entry array, then passes it to the array
     * constructor, which casts each slot to its known type.
     */
    public ReaderFragmentBookDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public ReaderFragmentBookDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable fields this binding tracks; only topBgState, at local
        // id 0, uses it.
        super(bindingComponent, root, 1
            , (com.zennora.reader.jinshu.lib_ui.ui.view.like_view.LikeAnimationLayout) bindings[4]
            );
        // Clears the binding tags left in the layout once each view is held in a field, so the
        // tags do not linger on the views.
        this.likeAnimLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (com.zennora.reader.jinshu.module_reader.databinding.ReaderDetailBottomBinding) bindings[10];
        // Registers each include as a child of this binding, so the include is rebound through
        // this binding's rebind cycle.
        setContainedBinding(this.mboundView10);
        this.mboundView1 = (androidx.core.widget.NestedScrollView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (com.zennora.reader.jinshu.module_reader.databinding.ReaderDetailCard1Binding) bindings[5];
        setContainedBinding(this.mboundView5);
        this.mboundView6 = (com.zennora.reader.jinshu.module_reader.databinding.ReaderDetailCard2Binding) bindings[6];
        setContainedBinding(this.mboundView6);
        this.mboundView7 = (com.zennora.reader.jinshu.module_reader.databinding.ReaderDetailCard4Binding) bindings[7];
        setContainedBinding(this.mboundView7);
        this.mboundView8 = (com.zennora.reader.jinshu.module_reader.databinding.ReaderDetailCard3Binding) bindings[8];
        setContainedBinding(this.mboundView8);
        this.mboundView9 = (com.zennora.reader.jinshu.module_reader.databinding.ReaderDetailHeaderBinding) bindings[9];
        setContainedBinding(this.mboundView9);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.mboundView3.setTag(null);
        // Tags the root with this binding; invalidateAll then schedules the first full bind, so
        // the views are filled before any setter is called.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0x800 alone means a full refresh: every mask tested in executeBindings includes it,
        // so every branch runs.
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        // The children are invalidated too, because their own views are not covered by this
        // binding's flags.
        mboundView5.invalidateAll();
        mboundView6.invalidateAll();
        mboundView7.invalidateAll();
        mboundView8.invalidateAll();
        mboundView9.invalidateAll();
        mboundView10.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView5.hasPendingBindings()) {
            return true;
        }
        if (mboundView6.hasPendingBindings()) {
            return true;
        }
        if (mboundView7.hasPendingBindings()) {
            return true;
        }
        if (mboundView8.hasPendingBindings()) {
            return true;
        }
        if (mboundView9.hasPendingBindings()) {
            return true;
        }
        if (mboundView10.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.likeAnimListener == variableId) {
            setLikeAnimListener((com.zennora.reader.jinshu.lib_ui.ui.view.like_view.LikeAnimationLayout.Listener) variable);
        }
        else if (BR.layoutManagerTag == variableId) {
            setLayoutManagerTag((androidx.recyclerview.widget.RecyclerView.LayoutManager) variable);
        }
        else if (BR.starListener == variableId) {
            setStarListener((com.zennora.reader.jinshu.module_reader.view.StarScoreView.Listener) variable);
        }
        else if (BR.adapterR == variableId) {
            // BR.adapterR feeds setAdapter, while BR.adapterTag below feeds the separate
            // setAdapterTag; the two reach different card fields.
            setAdapter((androidx.recyclerview.widget.RecyclerView.Adapter) variable);
        }
        else if (BR.vm == variableId) {
            setViewModel((com.zennora.reader.jinshu.module_reader.domain.states.BookDetailFragmentStates) variable);
        }
        else if (BR.detailFragment == variableId) {
            setDetailFragment((com.zennora.reader.jinshu.module_reader.ui.fragment.BookDetailFragment) variable);
        }
        else if (BR.adapterTag == variableId) {
            setAdapterTag((androidx.recyclerview.widget.RecyclerView.Adapter) variable);
        }
        else if (BR.nestedScrollListener == variableId) {
            setNestedScrollListener((androidx.core.widget.NestedScrollView.OnScrollChangeListener) variable);
        }
        else if (BR.click == variableId) {
            setClickProxy((com.zennora.reader.jinshu.lib_common.bind.ClickProxy) variable);
        }
        else if (BR.layoutManagerR == variableId) {
            // BR.layoutManagerR feeds setLayoutManager, kept apart from BR.layoutManagerTag.
            setLayoutManager((androidx.recyclerview.widget.RecyclerView.LayoutManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLikeAnimListener(@Nullable com.zennora.reader.jinshu.lib_ui.ui.view.like_view.LikeAnimationLayout.Listener LikeAnimListener) {
        this.mLikeAnimListener = LikeAnimListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.likeAnimListener);
        super.requestRebind();
    }
    @Override
    public void setLayoutManagerTag(@Nullable androidx.recyclerview.widget.RecyclerView.LayoutManager LayoutManagerTag) {
        this.mLayoutManagerTag = LayoutManagerTag;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.layoutManagerTag);
        super.requestRebind();
    }
    @Override
    public void setStarListener(@Nullable com.zennora.reader.jinshu.module_reader.view.StarScoreView.Listener StarListener) {
        this.mStarListener = StarListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.starListener);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable androidx.recyclerview.widget.RecyclerView.Adapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.adapterR);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zennora.reader.jinshu.module_reader.domain.states.BookDetailFragmentStates ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setDetailFragment(@Nullable com.zennora.reader.jinshu.module_reader.ui.fragment.BookDetailFragment DetailFragment) {
        this.mDetailFragment = DetailFragment;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.detailFragment);
        super.requestRebind();
    }
    @Override
    public void setAdapterTag(@Nullable androidx.recyclerview.widget.RecyclerView.Adapter AdapterTag) {
        this.mAdapterTag = AdapterTag;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.adapterTag);
        super.requestRebind();
    }
    @Override
    public void setNestedScrollListener(@Nullable androidx.core.widget.NestedScrollView.OnScrollChangeListener NestedScrollListener) {
        this.mNestedScrollListener = NestedScrollListener;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.nestedScrollListener);
        super.requestRebind();
    }
    @Override
    public void setClickProxy(@Nullable com.zennora.reader.jinshu.lib_common.bind.ClickProxy ClickProxy) {
        this.mClickProxy = ClickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }
    @Override
    public void setLayoutManager(@Nullable androidx.recyclerview.widget.RecyclerView.LayoutManager LayoutManager) {
        this.mLayoutManager = LayoutManager;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR.layoutManagerR);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView5.setLifecycleOwner(lifecycleOwner);
        mboundView6.setLifecycleOwner(lifecycleOwner);
        mboundView7.setLifecycleOwner(lifecycleOwner);
        mboundView8.setLifecycleOwner(lifecycleOwner);
        mboundView9.setLifecycleOwner(lifecycleOwner);
        mboundView10.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTopBgState((com.zennora.reader.jinshu.lib_common.state.State<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelTopBgState(com.zennora.reader.jinshu.lib_common.state.State<java.lang.Integer> ViewModelTopBgState, int fieldId) {
        // Only a change to the whole field (BR._all) marks bit 0x1 and returns true to request a
        // rebind; any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a setter called during this pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.Integer> viewModelTopBgState = null;
        int viewModelTopBgStateGet = 0;
        com.zennora.reader.jinshu.lib_ui.ui.view.like_view.LikeAnimationLayout.Listener LikeAnimListener = mLikeAnimListener;
        androidx.recyclerview.widget.RecyclerView.LayoutManager LayoutManagerTag = mLayoutManagerTag;
        com.zennora.reader.jinshu.module_reader.view.StarScoreView.Listener StarListener = mStarListener;
        androidx.recyclerview.widget.RecyclerView.Adapter Adapter = mAdapter;
        com.zennora.reader.jinshu.module_reader.domain.states.BookDetailFragmentStates ViewModel = mViewModel;
        com.zennora.reader.jinshu.module_reader.ui.fragment.BookDetailFragment DetailFragment = mDetailFragment;
        androidx.recyclerview.widget.RecyclerView.Adapter AdapterTag = mAdapterTag;
        androidx.core.widget.NestedScrollView.OnScrollChangeListener NestedScrollListener = mNestedScrollListener;
        com.zennora.reader.jinshu.lib_common.bind.ClickProxy ClickProxy = mClickProxy;
        androidx.recyclerview.widget.RecyclerView.LayoutManager LayoutManager = mLayoutManager;

        // 0x821 is full refresh (0x800), a new view model (0x20) or a change inside topBgState
        // (0x1); any of these re-reads the value.
        if ((dirtyFlags & 0x821L) != 0) {

                if (ViewModel != null) {
                    // read viewModel.topBgState
                    viewModelTopBgState = ViewModel.topBgState;
                }
                // Registering a null field when the view model is null drops the old observation,
                // so a replaced view model's topBgState no longer triggers this binding.
                updateRegistration(0, viewModelTopBgState);


                // With no view model, or a null stored value, the int stays 0, because safeUnbox
                // turns a null Integer into 0.
                if (viewModelTopBgState != null) {
                    // read viewModel.topBgState.get()
                    viewModelTopBgStateGet = safeUnbox(viewModelTopBgState.get());
                }
        }
        if ((dirtyFlags & 0x802L) != 0) {
            com.zennora.reader.jinshu.lib_ui.bind.CommonDefaultBindingAdapter.setLikeAnimListener(this.likeAnimLayout, LikeAnimListener);
        }
        // Example: setClickProxy sets 0x200, and 0xa00 is 0x800 | 0x200, so all six includes get
        // the new proxy while branches for other variables are skipped.
        if ((dirtyFlags & 0xa00L) != 0) {
            this.mboundView9.setClickProxy(ClickProxy);
            this.mboundView10.setClickProxy(ClickProxy);
            this.mboundView5.setClickProxy(ClickProxy);
            this.mboundView6.setClickProxy(ClickProxy);
            this.mboundView7.setClickProxy(ClickProxy);
            this.mboundView8.setClickProxy(ClickProxy);
        }
        if ((dirtyFlags & 0x820L) != 0) {
            this.mboundView9.setViewModel(ViewModel);
            this.mboundView10.setViewModel(ViewModel);
            this.mboundView5.setViewModel(ViewModel);
            this.mboundView6.setViewModel(ViewModel);
            this.mboundView7.setViewModel(ViewModel);
            this.mboundView8.setViewModel(ViewModel);
        }
        if ((dirtyFlags & 0x900L) != 0) {
            com.zennora.reader.jinshu.lib_common.bind.CommonBindingAdapter.setOnScrollChangeListener(this.mboundView1, NestedScrollListener);
        }
        // Only the four cards take the fragment; the header and bottom bar are not given it.
        if ((dirtyFlags & 0x840L) != 0) {
            this.mboundView5.setDetailFragment(DetailFragment);
            this.mboundView6.setDetailFragment(DetailFragment);
            this.mboundView7.setDetailFragment(DetailFragment);
            this.mboundView8.setDetailFragment(DetailFragment);
        }
        // The adapterTag and layoutManagerTag go only to the Card2 include in slot 6.
        if ((dirtyFlags & 0x880L) != 0) {
            this.mboundView6.setAdapterTag(AdapterTag);
        }
        if ((dirtyFlags & 0x804L) != 0) {
            this.mboundView6.setLayoutManagerTag(LayoutManagerTag);
        }
        if ((dirtyFlags & 0x808L) != 0) {
            // Slot 7 holds the Card4 binding, so the star listener reaches that card.
            this.mboundView7.setStarListener(StarListener);
        }
        if ((dirtyFlags & 0x810L) != 0) {
            // Slot 8 holds the Card3 binding, which takes the adapter and layout manager.
            this.mboundView8.setAdapter(Adapter);
        }
        if ((dirtyFlags & 0xc00L) != 0) {
            this.mboundView8.setLayoutManager(LayoutManager);
        }
        // Uses the same mask as the read above, so the image always gets the value read in this
        // pass.
        if ((dirtyFlags & 0x821L) != 0) {
            com.zennora.reader.jinshu.module_reader.bind.ReaderBindingAdapter.setTopBg(this.mboundView3, viewModelTopBgStateGet);
        }
        // Runs each child's pending bindings now, so the children's views update in the same pass
        // as this binding's views.
        executeBindingsOn(mboundView5);
        executeBindingsOn(mboundView6);
        executeBindingsOn(mboundView7);
        executeBindingsOn(mboundView8);
        executeBindingsOn(mboundView9);
        executeBindingsOn(mboundView10);
    }
    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces that with 0x800.
     * Guarded by the instance lock in every setter and in executeBindings.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.topBgState
        flag 1 (0x2L): likeAnimListener
        flag 2 (0x4L): layoutManagerTag
        flag 3 (0x8L): StarListener
        flag 4 (0x10L): adapter
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): detailFragment
        flag 7 (0x80L): adapterTag
        flag 8 (0x100L): nestedScrollListener
        flag 9 (0x200L): clickProxy
        flag 10 (0x400L): layoutManager
        flag 11 (0x800L): null
    flag mapping end*/
}
