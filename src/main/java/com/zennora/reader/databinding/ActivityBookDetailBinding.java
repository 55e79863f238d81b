/*
 * Connects the book detail screen's layout to Java code. The constructor copies every view from
 * the inflated tree into public final fields, and the handler variable drives one shared click
 * listener. setHandler and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings later consumes those bits and attaches or removes the listener on the eight
 * clickable views, then refreshes the batch-subscribe stub's binding if that stub has been
 * inflated. Instances come from the static inflate and bind methods, and bind refuses any view
 * whose root tag does not name this layout.
 */
package com.zennora.reader.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zennora.reader.R;
import com.zennora.reader.activity.BookDetailActivity;

public class ActivityBookDetailBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null because this layout includes no other binding layouts, so mapBindings receives no
     * include information.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id that has no binding expression to its slot in the bindings array. Slots 9
     * to 46 come from here, while slots 0 to 8 are the root and the views that carry the click
     * binding.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_place_holder, 9);
        sViewsWithIds.put(R.id.img_cate_cover, 10);
        sViewsWithIds.put(R.id.ll_toolbar, 11);
        sViewsWithIds.put(R.id.backBtn, 12);
        sViewsWithIds.put(R.id.tv_title, 13);
        sViewsWithIds.put(R.id.scroll_view, 14);
        sViewsWithIds.put(R.id.rl_book_cover, 15);
        sViewsWithIds.put(R.id.img_book, 16);
        sViewsWithIds.put(R.id.iv_tag, 17);
        sViewsWithIds.put(R.id.book_title, 18);
        sViewsWithIds.put(R.id.book_author, 19);
        sViewsWithIds.put(R.id.book_author_lv, 20);
        sViewsWithIds.put(R.id.book_ratingBar, 21);
        sViewsWithIds.put(R.id.read_num, 22);
        sViewsWithIds.put(R.id.book_catgory, 23);
        sViewsWithIds.put(R.id.book_sum_word, 24);
        sViewsWithIds.put(R.id.ll_book_interact, 25);
        sViewsWithIds.put(R.id.tv_month_click_count, 26);
        sViewsWithIds.put(R.id.tv_click_count, 27);
        sViewsWithIds.put(R.id.tv_favor_count, 28);
        sViewsWithIds.put(R.id.tv_recommend_count, 29);
        sViewsWithIds.put(R.id.tv_profile_txt, 30);
        sViewsWithIds.put(R.id.tv_catalog, 31);
        sViewsWithIds.put(R.id.tv_honor, 32);
        sViewsWithIds.put(R.id.tv_comment_title, 33);
        sViewsWithIds.put(R.id.tv_comment, 34);
        sViewsWithIds.put(R.id.rv_comment, 35);
        sViewsWithIds.put(R.id.tv_recommend_list_title, 36);
        sViewsWithIds.put(R.id.tv_recommend_booklist, 37);
        sViewsWithIds.put(R.id.rv_recommend_booklist, 38);
        sViewsWithIds.put(R.id.tv_similar_title, 39);
        sViewsWithIds.put(R.id.tv_similar_booklist, 40);
        sViewsWithIds.put(R.id.rv_similar_booklist, 41);
        sViewsWithIds.put(R.id.copyright, 42);
        sViewsWithIds.put(R.id.ll_bottom, 43);
        sViewsWithIds.put(R.id.viewStub_batch_subscribe_chapter, 44);
        sViewsWithIds.put(R.id.stateView, 45);
        sViewsWithIds.put(R.id.exception_page, 46);
    }
    // views
    public final android.widget.TextView backBtn;
    public final android.widget.TextView bookAdd;
    public final android.widget.TextView bookAuthor;
    public final android.widget.TextView bookAuthorLv;
    public final android.widget.TextView bookCatgory;
    public final android.widget.TextView bookDownload;
    public final android.widget.RatingBar bookRatingBar;
    public final android.widget.TextView bookRead;
    public final android.widget.TextView bookSumWord;
    public final android.widget.TextView bookTitle;
    public final android.widget.TextView copyright;
    public final com.zennora.reader.view.BookChapterExceptionView exceptionPage;
    public final android.widget.ImageView imgBook;
    public final android.widget.ImageView imgCateCover;
    public final android.widget.ImageView ivTag;
    public final android.widget.LinearLayout llBookInteract;
    public final android.widget.LinearLayout llBottom;
    public final android.widget.LinearLayout llCatalog;
    public final android.widget.LinearLayout llComment;
    public final android.widget.LinearLayout llHonor;
    public final android.widget.LinearLayout llRecommendBooklist;
    public final android.widget.LinearLayout llSimilarBooklist;
    public final android.widget.LinearLayout llToolbar;
    /**
     * Activity that receives clicks. It is null until setHandler is called, and a null handler
     * leaves all eight clickable views without a listener after the next rebind.
     */
    private BookDetailActivity mHandler;
    /**
     * Cached listener, created on the first rebind with a non-null handler and reused afterwards
     * with its target replaced by setValue.
     */
    private OnClickListenerImpl mHandlerClickHandlerAndroidViewViewOnClickListener;
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.TextView readNum;
    public final android.widget.RelativeLayout rlBookCover;
    public final android.support.v7.widget.RecyclerView rvComment;
    public final android.support.v7.widget.RecyclerView rvRecommendBooklist;
    public final android.support.v7.widget.RecyclerView rvSimilarBooklist;
    public final android.widget.ScrollView scrollView;
    public final com.zennora.reader.view.StateView stateView;
    public final com.zennora.reader.view.FittableStatusBar toolbarPlaceHolder;
    public final android.widget.TextView tvCatalog;
    public final android.widget.TextView tvClickCount;
    public final android.widget.TextView tvComment;
    public final android.widget.TextView tvCommentTitle;
    public final android.widget.TextView tvFavorCount;
    public final android.widget.TextView tvHonor;
    public final android.widget.TextView tvMonthClickCount;
    public final android.widget.TextView tvProfileTxt;
    public final android.widget.TextView tvRecommendBooklist;
    public final android.widget.TextView tvRecommendCount;
    public final android.widget.TextView tvRecommendListTitle;
    public final android.widget.TextView tvSimilarBooklist;
    public final android.widget.TextView tvSimilarTitle;
    public final android.widget.TextView tvTitle;
    /**
     * Wraps the ViewStub in slot 44 so the stub's layout can be inflated later and still be
     * rebound from executeBindings.
     */
    public final android.databinding.ViewStubProxy viewStubBatchSubscribeChapter;
    // runtime
    private long mDirtyFlags = -1;
    /**
     * Resolves all 47 slots with mapBindings and casts each one to its field type, so a layout
     * whose view types differ from these fields fails here with ClassCastException. Views that
     * carry the click binding have their tag cleared after lookup, and the root is tagged with
     * this binding. invalidateAll then schedules the first pass, which sees bit 0x2.
     */
    public ActivityBookDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 0 declares that this binding observes no local fields, which is why onFieldChange
        // has nothing to handle.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds);
        this.backBtn = (android.widget.TextView) bindings[12];
        this.bookAdd = (android.widget.TextView) bindings[8];
        this.bookAdd.setTag(null);
        this.bookAuthor = (android.widget.TextView) bindings[19];
        this.bookAuthorLv = (android.widget.TextView) bindings[20];
        this.bookCatgory = (android.widget.TextView) bindings[23];
        this.bookDownload = (android.widget.TextView) bindings[6];
        this.bookDownload.setTag(null);
        this.bookRatingBar = (android.widget.RatingBar) bindings[21];
        this.bookRead = (android.widget.TextView) bindings[7];
        this.bookRead.setTag(null);
        this.bookSumWord = (android.widget.TextView) bindings[24];
        this.bookTitle = (android.widget.TextView) bindings[18];
        this.copyright = (android.widget.TextView) bindings[42];
        this.exceptionPage = (com.zennora.reader.view.BookChapterExceptionView) bindings[46];
        this.imgBook = (android.widget.ImageView) bindings[16];
        this.imgCateCover = (android.widget.ImageView) bindings[10];
        this.ivTag = (android.widget.ImageView) bindings[17];
        this.llBookInteract = (android.widget.LinearLayout) bindings[25];
        this.llBottom = (android.widget.LinearLayout) bindings[43];
        this.llCatalog = (android.widget.LinearLayout) bindings[1];
        this.llCatalog.setTag(null);
        this.llComment = (android.widget.LinearLayout) bindings[3];
        this.llComment.setTag(null);
        this.llHonor = (android.widget.LinearLayout) bindings[2];
        this.llHonor.setTag(null);
        this.llRecommendBooklist = (android.widget.LinearLayout) bindings[4];
        this.llRecommendBooklist.setTag(null);
        this.llSimilarBooklist = (android.widget.LinearLayout) bindings[5];
        this.llSimilarBooklist.setTag(null);
        this.llToolbar = (android.widget.LinearLayout) bindings[11];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.readNum = (android.widget.TextView) bindings[22];
        this.rlBookCover = (android.widget.RelativeLayout) bindings[15];
        this.rvComment = (android.support.v7.widget.RecyclerView) bindings[35];
        this.rvRecommendBooklist = (android.support.v7.widget.RecyclerView) bindings[38];
        this.rvSimilarBooklist = (android.support.v7.widget.RecyclerView) bindings[41];
        this.scrollView = (android.widget.ScrollView) bindings[14];
        this.stateView = (com.zennora.reader.view.StateView) bindings[45];
        this.toolbarPlaceHolder = (com.zennora.reader.view.FittableStatusBar) bindings[9];
        this.tvCatalog = (android.widget.TextView) bindings[31];
        this.tvClickCount = (android.widget.TextView) bindings[27];
        this.tvComment = (android.widget.TextView) bindings[34];
        this.tvCommentTitle = (android.widget.TextView) bindings[33];
        this.tvFavorCount = (android.widget.TextView) bindings[28];
        this.tvHonor = (android.widget.TextView) bindings[32];
        this.tvMonthClickCount = (android.widget.TextView) bindings[26];
        this.tvProfileTxt = (android.widget.TextView) bindings[30];
        this.tvRecommendBooklist = (android.widget.TextView) bindings[37];
        this.tvRecommendCount = (android.widget.TextView) bindings[29];
        this.tvRecommendListTitle = (android.widget.TextView) bindings[36];
        this.tvSimilarBooklist = (android.widget.TextView) bindings[40];
        this.tvSimilarTitle = (android.widget.TextView) bindings[39];
        this.tvTitle = (android.widget.TextView) bindings[13];
        this.viewStubBatchSubscribeChapter = new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[44]);
        // Ties the stub's own binding, once inflated, back to this binding.
        this.viewStubBatchSubscribeChapter.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces all dirty bits with 0x2, the bit for a full rebind. Because executeBindings tests
     * against 0x3, this bit alone is enough to reapply the click listener.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set, that is, between a setHandler or invalidateAll call
     * and the next executeBindings. The stub's binding is not consulted here.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 1 is the handler, and any other id returns false so the caller knows this layout
     * does not declare it. A value that is not a BookDetailActivity throws ClassCastException at
     * the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            case 1 :
                setHandler((BookDetailActivity) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the handler before raising bit 0x1 under the lock, so the rebind requested afterwards
     * reads the new value. notifyPropertyChanged(1) reports the handler change to observers of
     * this binding. Passing null is allowed and removes the click listeners on the next pass.
     */
    public void setHandler(@Nullable BookDetailActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public BookDetailActivity getHandler() {
        return mHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and clears the dirty bits in one synchronized block, so a setHandler call that races
     * with this pass sets bits for the following pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnClickListenerImpl javaLangObjectNullHandlerAndroidViewViewOnClickListener = null;
        com.zennora.reader.activity.BookDetailActivity handler = mHandler;

        // Example: after setHandler(activity) the flags are 0x1, and 0x1 & 0x3 = 0x1, so this
        // branch runs. After invalidateAll the flags are 0x2 and it runs too. With neither bit
        // set, the views keep whatever listener they already have.
        if ((dirtyFlags & 0x3L) != 0) {

                // setValue returns the cached listener itself when the handler is non-null. With a
                // null handler the local stays null, so the calls below clear the listeners.
                if (handler != null) {
                    // read handler::clickHandler
                    javaLangObjectNullHandlerAndroidViewViewOnClickListener = (((mHandlerClickHandlerAndroidViewViewOnClickListener == null) ? (mHandlerClickHandlerAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerClickHandlerAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All eight views share one listener, so BookDetailActivity.clickHandler has to tell
            // them apart by the View it receives.
            this.bookAdd.setOnClickListener(javaLangObjectNullHandlerAndroidViewViewOnClickListener);
            this.bookDownload.setOnClickListener(javaLangObjectNullHandlerAndroidViewViewOnClickListener);
            this.bookRead.setOnClickListener(javaLangObjectNullHandlerAndroidViewViewOnClickListener);
            this.llCatalog.setOnClickListener(javaLangObjectNullHandlerAndroidViewViewOnClickListener);
            this.llComment.setOnClickListener(javaLangObjectNullHandlerAndroidViewViewOnClickListener);
            this.llHonor.setOnClickListener(javaLangObjectNullHandlerAndroidViewViewOnClickListener);
            this.llRecommendBooklist.setOnClickListener(javaLangObjectNullHandlerAndroidViewViewOnClickListener);
            this.llSimilarBooklist.setOnClickListener(javaLangObjectNullHandlerAndroidViewViewOnClickListener);
        }
        // getBinding stays null until the stub has been inflated into a binding layout, so there
        // is nothing to refresh before then.
        if (this.viewStubBatchSubscribeChapter.getBinding() != null) {
            executeBindingsOn(viewStubBatchSubscribeChapter.getBinding());
        }
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Target of every click. It is set through setValue, which executeBindings calls only with
         * a non-null handler.
         */
        private BookDetailActivity value;
        /**
         * Returns null for a null value, so the caller passes null to setOnClickListener instead
         * of a listener with no target.
         */
        public OnClickListenerImpl setValue(BookDetailActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Forwards the clicked view unchanged to clickHandler.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.clickHandler(arg0);
        }
    }
    /**
     * Inflates through DataBindingUtil with the default binding component. The view is attached to
     * root when attachToRoot is true.
     */
    @NonNull
    public static ActivityBookDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBookDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityBookDetailBinding)android.databinding.DataBindingUtil.<ActivityBookDetailBinding>inflate(inflater, R.layout.activity_book_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityBookDetailBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and then runs bind, which checks the root tag before constructing
     * the binding.
     */
    @NonNull
    public static ActivityBookDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_book_detail, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityBookDetailBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Throws RuntimeException with the actual tag unless the view's tag equals this layout's
     * marker string. This stops a view from another layout from being cast into these fields.
     */
    @NonNull
    public static ActivityBookDetailBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_book_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBookDetailBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
