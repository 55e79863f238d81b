/*
 * Binds the reading screen's layout to a ReadBookActivity by finding its views once and routing
 * their clicks to the activity's methods. The constructor fills a 72-slot array in one pass over
 * the view tree, stores each slot in a typed field, and then marks everything dirty. setHandler or
 * setVariable stores the activity and schedules a rebind. executeBindings then attaches cached
 * listener objects, which forward each click to one activity method, and afterwards runs the
 * bindings of any inflated view stubs. The dirty-flag bits are guarded by synchronizing on this
 * binding, while the listener objects and fields are only touched during binding.
 */
package com.zennora.reader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.activity.ReadBookActivity;
import com.zennora.reader.view.ReadView;

public class ActivityReadBookBinding extends ViewDataBinding  {

    /**
     * Null because the layout includes no other bound layouts, so mapBindings has nothing to
     * resolve into child bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slot numbers in the bindings array for views found by id rather than by
     * binding tag; slots 0 to 23 are the tagged views that the constructor reads, and slots 24 to
     * 71 come from this table.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot numbers start at 24 because slots 0 to 23 are already taken by the tagged views,
        // and the last entry, 71, fits in the 72-slot array allocated in the constructor.
        sViewsWithIds.put(R.id.layout_close_read, 24);
        sViewsWithIds.put(R.id.v_close_bg, 25);
        sViewsWithIds.put(R.id.readView, 26);
        sViewsWithIds.put(R.id.ad_sdk_custom_view, 27);
        sViewsWithIds.put(R.id.fl_banner, 28);
        sViewsWithIds.put(R.id.tv_banner, 29);
        sViewsWithIds.put(R.id.ad_bottom_banner_view, 30);
        sViewsWithIds.put(R.id.iv_banner, 31);
        sViewsWithIds.put(R.id.tv_banner_title, 32);
        sViewsWithIds.put(R.id.tv_banner_content, 33);
        sViewsWithIds.put(R.id.btn_banner, 34);
        sViewsWithIds.put(R.id.tv_banner_ad, 35);
        sViewsWithIds.put(R.id.iv_banner_small, 36);
        sViewsWithIds.put(R.id.banner_close, 37);
        sViewsWithIds.put(R.id.tv_finish, 38);
        sViewsWithIds.put(R.id.bottom, 39);
        sViewsWithIds.put(R.id.chapter_progress, 40);
        sViewsWithIds.put(R.id.more_setting_layout, 41);
        sViewsWithIds.put(R.id.tv_setting_tips, 42);
        sViewsWithIds.put(R.id.bright_seekbar, 43);
        sViewsWithIds.put(R.id.tv_font_size, 44);
        sViewsWithIds.put(R.id.font_seekbar, 45);
        sViewsWithIds.put(R.id.iv_font_style, 46);
        sViewsWithIds.put(R.id.ly_page_model, 47);
        sViewsWithIds.put(R.id.iv_back, 48);
        sViewsWithIds.put(R.id.ly_none, 49);
        sViewsWithIds.put(R.id.tv_none, 50);
        sViewsWithIds.put(R.id.iv_none, 51);
        sViewsWithIds.put(R.id.ly_simulation, 52);
        sViewsWithIds.put(R.id.tv_simulation, 53);
        sViewsWithIds.put(R.id.iv_simulation, 54);
        sViewsWithIds.put(R.id.ly_cover, 55);
        sViewsWithIds.put(R.id.tv_cover, 56);
        sViewsWithIds.put(R.id.iv_cover, 57);
        sViewsWithIds.put(R.id.ly_slide, 58);
        sViewsWithIds.put(R.id.tv_slide, 59);
        sViewsWithIds.put(R.id.iv_slide, 60);
        sViewsWithIds.put(R.id.ly_up_down_cover, 61);
        sViewsWithIds.put(R.id.tv_up_down_cover, 62);
        sViewsWithIds.put(R.id.iv_up_down_cover, 63);
        sViewsWithIds.put(R.id.ly_up_down_slide, 64);
        sViewsWithIds.put(R.id.tv_up_down_slide, 65);
        sViewsWithIds.put(R.id.iv_up_down_slide, 66);
        sViewsWithIds.put(R.id.pb_load, 67);
        sViewsWithIds.put(R.id.layout_chapter_step_tips, 68);
        sViewsWithIds.put(R.id.tv_step_chapter_tips, 69);
        // The two view stubs take the highest slots; the constructor wraps them in ViewStubProxy
        // objects instead of storing the raw ViewStub.
        sViewsWithIds.put(R.id.viewStub_batch_subscribe_chapter, 70);
        sViewsWithIds.put(R.id.viewStub_buy_chapter, 71);
    }
    // views
    @NonNull
    public final RelativeLayout adBottomBannerView;
    /**
     * Custom ad view typed to its own class, so the cast from slot 27 fails at construction if the
     * layout uses a different view there.
     */
    @NonNull
    public final com.zennora.reader.view.AdSdkCustomView adSdkCustomView;
    @NonNull
    public final ImageView background1;
    @NonNull
    public final ImageView background2;
    @NonNull
    public final ImageView background3;
    @NonNull
    public final ImageView background4;
    @NonNull
    public final ImageView background5;
    @NonNull
    public final ImageView background6;
    /**
     * Banner views from slots 28 to 37 are only looked up here; executeBindings never attaches a
     * listener to them, so any click handling is set elsewhere.
     */
    @NonNull
    public final Button bannerClose;
    @NonNull
    public final LinearLayout bottom;
    @NonNull
    public final ImageView brightDark;
    @NonNull
    public final ImageView brightLight;
    @NonNull
    public final SeekBar brightSeekbar;
    @NonNull
    public final TextView brightSystem;
    @NonNull
    public final Button btnBanner;
    /**
     * Tagged views such as this one from slots 0 to 23 have their tag cleared in the constructor
     * and receive a click listener in executeBindings.
     */
    @NonNull
    public final TextView chapterList;
    @NonNull
    public final SeekBar chapterProgress;
    @NonNull
    public final FrameLayout flBanner;
    @NonNull
    public final SeekBar fontSeekbar;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivBanner;
    @NonNull
    public final ImageView ivBannerSmall;
    @NonNull
    public final ImageView ivCover;
    @NonNull
    public final ImageView ivDecrementFontSize;
    /**
     * Declared as TextView despite the image-style name, so code that uses it must treat it as
     * text, as the cast from slot 46 requires.
     */
    @NonNull
    public final TextView ivFontStyle;
    @NonNull
    public final ImageView ivIncrementFontSize;
    @NonNull
    public final ImageView ivNone;
    @NonNull
    public final ImageView ivRevoke;
    @NonNull
    public final ImageView ivSimulation;
    @NonNull
    public final ImageView ivSlide;
    @NonNull
    public final ImageView ivUpDownCover;
    @NonNull
    public final ImageView ivUpDownSlide;
    @NonNull
    public final LinearLayout layoutChapterStepTips;
    @NonNull
    public final FrameLayout layoutCloseRead;
    @NonNull
    public final RelativeLayout lyCover;
    @NonNull
    public final RelativeLayout lyNone;
    @NonNull
    public final LinearLayout lyPageModel;
    @NonNull
    public final RelativeLayout lySimulation;
    @NonNull
    public final RelativeLayout lySlide;
    @NonNull
    public final RelativeLayout lyUpDownCover;
    @NonNull
    public final RelativeLayout lyUpDownSlide;
    /**
     * Private because the view has no id in the layout; slot 18 is the only way to reach it, and
     * it receives the font-style click listener.
     */
    @NonNull
    private final RelativeLayout mboundView18;
    @NonNull
    public final TextView moreSetting;
    @NonNull
    public final LinearLayout moreSettingLayout;
    @NonNull
    public final TextView nextChapter;
    @NonNull
    public final TextView nightMode;
    @NonNull
    public final ProgressBar pbLoad;
    @NonNull
    public final TextView prevChapter;
    /**
     * Custom page view from slot 26, reached by id only, so no click listener is attached to it
     * here.
     */
    @NonNull
    public final ReadView readView;
    @NonNull
    public final RelativeLayout reader;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Nullable although it is always filled from slot 1, the same object that is stored in toolbar
     * under a wider type.
     */
    @Nullable
    public final View toolbarMenu;
    @NonNull
    public final LinearLayout tvAutoReadMode;
    @NonNull
    public final TextView tvBanner;
    @NonNull
    public final TextView tvBannerAd;
    @NonNull
    public final TextView tvBannerContent;
    @NonNull
    public final TextView tvBannerTitle;
    @NonNull
    public final TextView tvCover;
    /**
     * Typed as ImageView to match the cast from slot 38, so a TextView at that id would fail at
     * construction.
     */
    @NonNull
    public final ImageView tvFinish;
    @NonNull
    public final TextView tvFontSize;
    @NonNull
    public final LinearLayout tvMore;
    @NonNull
    public final TextView tvNone;
    @NonNull
    public final LinearLayout tvProtectEyeMode;
    @NonNull
    public final LinearLayout tvProtectPageMode;
    @NonNull
    public final TextView tvSettingTips;
    @NonNull
    public final TextView tvSimulation;
    @NonNull
    public final TextView tvSlide;
    @NonNull
    public final TextView tvStepChapterTips;
    @NonNull
    public final TextView tvUpDownCover;
    @NonNull
    public final TextView tvUpDownSlide;
    @NonNull
    public final View vCloseBg;
    /**
     * Wrapped stubs: until a stub is inflated its getBinding returns null, and executeBindings
     * skips it.
     */
    @NonNull
    public final ViewStubProxy viewStubBatchSubscribeChapter;
    @NonNull
    public final ViewStubProxy viewStubBuyChapter;
    // variables
    @Nullable
    private ReadBookActivity mHandler;
    /**
     * Each listener field below caches one forwarding object, created on the first binding with a
     * non-null handler and reused on every later pass by pointing it at the current handler.
     */
    @Nullable
    private OnClickListenerImpl3 mHandlerChangeFontStyleAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl10 mHandlerClickHandlerAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl2 mHandlerClickHandlerDialogAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl6 mHandlerDecreaseBrightnessAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl4 mHandlerDecreaseFontSizeAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl mHandlerIncreaseBrightnessAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl1 mHandlerIncreaseFontSizeAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl8 mHandlerOnAutoReadClickAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl7 mHandlerOnProtectModeClickAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl9 mHandlerOnProtectPageModeClickAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl5 mHandlerOpenMoreSettingAndroidViewViewOnClickListener;

    /**
     * Takes a root view that already carries the layout tag; bind checks that tag before calling
     * this constructor.
     */
    public ActivityReadBookBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument is zero because no observable fields are tracked, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // mapBindings walks the view tree once and places each tagged view in slots 0 to 23 and
        // each id-listed view in the slot sViewsWithIds gives it; 72 must cover the highest slot,
        // 71.
        final Object[] bindings = mapBindings(bindingComponent, root, 72, sIncludes, sViewsWithIds);
        this.adBottomBannerView = (RelativeLayout) bindings[30];
        this.adSdkCustomView = (com.zennora.reader.view.AdSdkCustomView) bindings[27];
        this.background1 = (ImageView) bindings[10];
        // Clearing the tag removes the binding marker that mapBindings used, so the tag is free
        // for other code; this is done only for slots 0 to 23.
        this.background1.setTag(null);
        this.background2 = (ImageView) bindings[11];
        this.background2.setTag(null);
        this.background3 = (ImageView) bindings[12];
        this.background3.setTag(null);
        this.background4 = (ImageView) bindings[13];
        this.background4.setTag(null);
        this.background5 = (ImageView) bindings[14];
        this.background5.setTag(null);
        this.background6 = (ImageView) bindings[15];
        this.background6.setTag(null);
        this.bannerClose = (Button) bindings[37];
        this.bottom = (LinearLayout) bindings[39];
        this.brightDark = (ImageView) bindings[7];
        this.brightDark.setTag(null);
        this.brightLight = (ImageView) bindings[8];
        this.brightLight.setTag(null);
        this.brightSeekbar = (SeekBar) bindings[43];
        this.brightSystem = (TextView) bindings[9];
        this.brightSystem.setTag(null);
        this.btnBanner = (Button) bindings[34];
        this.chapterList = (TextView) bindings[4];
        this.chapterList.setTag(null);
        this.chapterProgress = (SeekBar) bindings[40];
        this.flBanner = (FrameLayout) bindings[28];
        this.fontSeekbar = (SeekBar) bindings[45];
        this.ivBack = (ImageView) bindings[48];
        this.ivBanner = (ImageView) bindings[31];
        this.ivBannerSmall = (ImageView) bindings[36];
        this.ivCover = (ImageView) bindings[57];
        this.ivDecrementFontSize = (ImageView) bindings[16];
        this.ivDecrementFontSize.setTag(null);
        this.ivFontStyle = (TextView) bindings[46];
        this.ivIncrementFontSize = (ImageView) bindings[17];
        this.ivIncrementFontSize.setTag(null);
        this.ivNone = (ImageView) bindings[51];
        this.ivRevoke = (ImageView) bindings[23];
        this.ivRevoke.setTag(null);
        this.ivSimulation = (ImageView) bindings[54];
        this.ivSlide = (ImageView) bindings[60];
        this.ivUpDownCover = (ImageView) bindings[63];
        this.ivUpDownSlide = (ImageView) bindings[66];
        this.layoutChapterStepTips = (LinearLayout) bindings[68];
        this.layoutCloseRead = (FrameLayout) bindings[24];
        this.lyCover = (RelativeLayout) bindings[55];
        this.lyNone = (RelativeLayout) bindings[49];
        this.lyPageModel = (LinearLayout) bindings[47];
        this.lySimulation = (RelativeLayout) bindings[52];
        this.lySlide = (RelativeLayout) bindings[58];
        this.lyUpDownCover = (RelativeLayout) bindings[61];
        this.lyUpDownSlide = (RelativeLayout) bindings[64];
        this.mboundView18 = (RelativeLayout) bindings[18];
        this.mboundView18.setTag(null);
        this.moreSetting = (TextView) bindings[6];
        this.moreSetting.setTag(null);
        this.moreSettingLayout = (LinearLayout) bindings[41];
        this.nextChapter = (TextView) bindings[3];
        this.nextChapter.setTag(null);
        this.nightMode = (TextView) bindings[5];
        this.nightMode.setTag(null);
        this.pbLoad = (ProgressBar) bindings[67];
        this.prevChapter = (TextView) bindings[2];
        this.prevChapter.setTag(null);
        this.readView = (ReadView) bindings[26];
        // Slot 0 is the layout root, which setRootTag receives separately at the end of the
        // constructor.
        this.reader = (RelativeLayout) bindings[0];
        this.reader.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        // Reads slot 1 again, so toolbar and toolbarMenu refer to the same view and its tag is
        // cleared twice.
        this.toolbarMenu = (View) bindings[1];
        this.toolbarMenu.setTag(null);
        this.tvAutoReadMode = (LinearLayout) bindings[21];
        this.tvAutoReadMode.setTag(null);
        this.tvBanner = (TextView) bindings[29];
        this.tvBannerAd = (TextView) bindings[35];
        this.tvBannerContent = (TextView) bindings[33];
        this.tvBannerTitle = (TextView) bindings[32];
        this.tvCover = (TextView) bindings[56];
        this.tvFinish = (ImageView) bindings[38];
        this.tvFontSize = (TextView) bindings[44];
        this.tvMore = (LinearLayout) bindings[22];
        this.tvMore.setTag(null);
        this.tvNone = (TextView) bindings[50];
        this.tvProtectEyeMode = (LinearLayout) bindings[20];
        this.tvProtectEyeMode.setTag(null);
        this.tvProtectPageMode = (LinearLayout) bindings[19];
        this.tvProtectPageMode.setTag(null);
        this.tvSettingTips = (TextView) bindings[42];
        this.tvSimulation = (TextView) bindings[53];
        this.tvSlide = (TextView) bindings[59];
        this.tvStepChapterTips = (TextView) bindings[69];
        this.tvUpDownCover = (TextView) bindings[62];
        this.tvUpDownSlide = (TextView) bindings[65];
        this.vCloseBg = (View) bindings[25];
        this.viewStubBatchSubscribeChapter = new ViewStubProxy((ViewStub) bindings[70]);
        // Links the proxy to this binding so the layout the stub inflates later is bound with this
        // binding's component.
        this.viewStubBatchSubscribeChapter.setContainingBinding(this);
        this.viewStubBuyChapter = new ViewStubProxy((ViewStub) bindings[71]);
        this.viewStubBuyChapter.setContainingBinding(this);
        // Stores this binding on the root view so DataBindingUtil can return it later for the same
        // view.
        setRootTag(root);
        // Sets the full-rebind bit and schedules a pass, so listeners are attached on the first
        // pass even if setHandler is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings rather than running it now, so several changes in a row lead
        // to one pass.
        requestRebind();
    }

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
     * Only variable id 1 is known; it is cast to ReadBookActivity, so a value of another type
     * throws ClassCastException, and any other id returns false with nothing stored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 1 :
                setHandler((ReadBookActivity) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Stores the handler, sets dirty bit 0x1 and schedules a rebind; passing null is allowed and
     * leads to every listener being removed on the next pass.
     */
    public void setHandler(@Nullable ReadBookActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // OR-ing keeps a pending full-rebind bit set, for example 0x2 | 0x1 gives 0x3, and
            // executeBindings handles either bit the same way through its 0x3 mask.
            mDirtyFlags |= 0x1L;
        }
        // Field id 1 is the same id that setVariable maps to the handler, so observers of this
        // binding see the change.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public ReadBookActivity getHandler() {
        return mHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnClickListenerImpl handlerIncreaseBrightnessAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 handlerIncreaseFontSizeAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 handlerClickHandlerDialogAndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 handlerChangeFontStyleAndroidViewViewOnClickListener = null;
        // Reads the handler once into a local so every listener in this pass points at the same
        // activity even if setHandler runs at the same time.
        ReadBookActivity handler = mHandler;
        OnClickListenerImpl4 handlerDecreaseFontSizeAndroidViewViewOnClickListener = null;
        OnClickListenerImpl5 handlerOpenMoreSettingAndroidViewViewOnClickListener = null;
        OnClickListenerImpl6 handlerDecreaseBrightnessAndroidViewViewOnClickListener = null;
        OnClickListenerImpl7 handlerOnProtectModeClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl8 handlerOnAutoReadClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl9 handlerOnProtectPageModeClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl10 handlerClickHandlerAndroidViewViewOnClickListener = null;

        // With mask 0x3, either the handler bit or the full-rebind bit rebuilds all the listeners;
        // a pass with neither set only refreshes the stub bindings.
        if ((dirtyFlags & 0x3L) != 0) {



                // When the handler is null the listener locals stay null, so the
                // setOnClickListener calls below clear the clicks instead of attaching listeners
                // that would dereference a null activity.
                if (handler != null) {
                    // read handler::increaseBrightness
                    handlerIncreaseBrightnessAndroidViewViewOnClickListener = (((mHandlerIncreaseBrightnessAndroidViewViewOnClickListener == null) ? (mHandlerIncreaseBrightnessAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerIncreaseBrightnessAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::increaseFontSize
                    handlerIncreaseFontSizeAndroidViewViewOnClickListener = (((mHandlerIncreaseFontSizeAndroidViewViewOnClickListener == null) ? (mHandlerIncreaseFontSizeAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlerIncreaseFontSizeAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::clickHandlerDialog
                    handlerClickHandlerDialogAndroidViewViewOnClickListener = (((mHandlerClickHandlerDialogAndroidViewViewOnClickListener == null) ? (mHandlerClickHandlerDialogAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mHandlerClickHandlerDialogAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::changeFontStyle
                    handlerChangeFontStyleAndroidViewViewOnClickListener = (((mHandlerChangeFontStyleAndroidViewViewOnClickListener == null) ? (mHandlerChangeFontStyleAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mHandlerChangeFontStyleAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::decreaseFontSize
                    handlerDecreaseFontSizeAndroidViewViewOnClickListener = (((mHandlerDecreaseFontSizeAndroidViewViewOnClickListener == null) ? (mHandlerDecreaseFontSizeAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mHandlerDecreaseFontSizeAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::openMoreSetting
                    handlerOpenMoreSettingAndroidViewViewOnClickListener = (((mHandlerOpenMoreSettingAndroidViewViewOnClickListener == null) ? (mHandlerOpenMoreSettingAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : mHandlerOpenMoreSettingAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::decreaseBrightness
                    handlerDecreaseBrightnessAndroidViewViewOnClickListener = (((mHandlerDecreaseBrightnessAndroidViewViewOnClickListener == null) ? (mHandlerDecreaseBrightnessAndroidViewViewOnClickListener = new OnClickListenerImpl6()) : mHandlerDecreaseBrightnessAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::onProtectModeClick
                    handlerOnProtectModeClickAndroidViewViewOnClickListener = (((mHandlerOnProtectModeClickAndroidViewViewOnClickListener == null) ? (mHandlerOnProtectModeClickAndroidViewViewOnClickListener = new OnClickListenerImpl7()) : mHandlerOnProtectModeClickAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::onAutoReadClick
                    handlerOnAutoReadClickAndroidViewViewOnClickListener = (((mHandlerOnAutoReadClickAndroidViewViewOnClickListener == null) ? (mHandlerOnAutoReadClickAndroidViewViewOnClickListener = new OnClickListenerImpl8()) : mHandlerOnAutoReadClickAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::onProtectPageModeClick
                    handlerOnProtectPageModeClickAndroidViewViewOnClickListener = (((mHandlerOnProtectPageModeClickAndroidViewViewOnClickListener == null) ? (mHandlerOnProtectPageModeClickAndroidViewViewOnClickListener = new OnClickListenerImpl9()) : mHandlerOnProtectPageModeClickAndroidViewViewOnClickListener).setValue(handler));
                    // read handler::clickHandler
                    handlerClickHandlerAndroidViewViewOnClickListener = (((mHandlerClickHandlerAndroidViewViewOnClickListener == null) ? (mHandlerClickHandlerAndroidViewViewOnClickListener = new OnClickListenerImpl10()) : mHandlerClickHandlerAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        // Attaching listeners follows the same mask as building them, so views never get listeners
        // from a pass that skipped the build.
        if ((dirtyFlags & 0x3L) != 0) {

            // The six background views share one listener, so the activity's clickHandlerDialog
            // must tell them apart by the View it receives.
            this.background1.setOnClickListener(handlerClickHandlerDialogAndroidViewViewOnClickListener);
            this.background2.setOnClickListener(handlerClickHandlerDialogAndroidViewViewOnClickListener);
            this.background3.setOnClickListener(handlerClickHandlerDialogAndroidViewViewOnClickListener);
            this.background4.setOnClickListener(handlerClickHandlerDialogAndroidViewViewOnClickListener);
            this.background5.setOnClickListener(handlerClickHandlerDialogAndroidViewViewOnClickListener);
            this.background6.setOnClickListener(handlerClickHandlerDialogAndroidViewViewOnClickListener);
            this.brightDark.setOnClickListener(handlerDecreaseBrightnessAndroidViewViewOnClickListener);
            this.brightLight.setOnClickListener(handlerIncreaseBrightnessAndroidViewViewOnClickListener);
            // Seven views share the general clickHandler listener, so that method must branch on
            // the clicked View to decide what to do.
            this.brightSystem.setOnClickListener(handlerClickHandlerAndroidViewViewOnClickListener);
            this.chapterList.setOnClickListener(handlerClickHandlerAndroidViewViewOnClickListener);
            this.ivDecrementFontSize.setOnClickListener(handlerDecreaseFontSizeAndroidViewViewOnClickListener);
            this.ivIncrementFontSize.setOnClickListener(handlerIncreaseFontSizeAndroidViewViewOnClickListener);
            this.ivRevoke.setOnClickListener(handlerClickHandlerAndroidViewViewOnClickListener);
            // The view in slot 18 has no id and no public field; this listener is its only
            // behaviour set here.
            this.mboundView18.setOnClickListener(handlerChangeFontStyleAndroidViewViewOnClickListener);
            this.moreSetting.setOnClickListener(handlerClickHandlerAndroidViewViewOnClickListener);
            this.nextChapter.setOnClickListener(handlerClickHandlerAndroidViewViewOnClickListener);
            this.nightMode.setOnClickListener(handlerClickHandlerAndroidViewViewOnClickListener);
            this.prevChapter.setOnClickListener(handlerClickHandlerAndroidViewViewOnClickListener);
            this.tvAutoReadMode.setOnClickListener(handlerOnAutoReadClickAndroidViewViewOnClickListener);
            this.tvMore.setOnClickListener(handlerOpenMoreSettingAndroidViewViewOnClickListener);
            this.tvProtectEyeMode.setOnClickListener(handlerOnProtectModeClickAndroidViewViewOnClickListener);
            this.tvProtectPageMode.setOnClickListener(handlerOnProtectPageModeClickAndroidViewViewOnClickListener);
        }
        // Nested bindings exist only after a stub has been inflated; running them here keeps them
        // in step with this binding in the same pass.
        if (viewStubBatchSubscribeChapter.getBinding() != null) {
            executeBindingsOn(viewStubBatchSubscribeChapter.getBinding());
        }
        if (viewStubBuyChapter.getBinding() != null) {
            executeBindingsOn(viewStubBuyChapter.getBinding());
        }
    }

    @NonNull
    public static ActivityReadBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityReadBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the reading layout and returns the binding created for it,
        // which is cast to this class.
        return (ActivityReadBookBinding) DataBindingUtil.inflate(inflater, R.layout.activity_read_book, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityReadBookBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component, as the variant with a parent does.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityReadBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the tag check
        // below also runs on this path.
        return bind(inflater.inflate(R.layout.activity_read_book, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityReadBookBinding bind(@NonNull View view) {
        // Binds an already inflated view with the default component; the view must be this
        // layout's root.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityReadBookBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag names the layout and its variant; any other tag, or none, means the view
        // came from a different layout and is rejected with a RuntimeException that includes the
        // tag found.
        if (!"layout/activity_read_book_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Runs the constructor, which maps the views and schedules the first pass.
        return new ActivityReadBookBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Set by setValue before the listener is attached, so it is non-null whenever a click can
         * reach it from this binding.
         */
        private ReadBookActivity value;
        /**
         * Returns null for a null activity so that callers would attach nothing; executeBindings
         * calls it only with a non-null handler.
         */
        public OnClickListenerImpl setValue(ReadBookActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The clicked view is passed through unchanged.
            this.value.increaseBrightness(arg0); 
        }
    }
    /**
     * Forwards clicks from the font-size increment view to increaseFontSize.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ReadBookActivity value;
        public OnClickListenerImpl1 setValue(ReadBookActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.increaseFontSize(arg0); 
        }
    }
    /**
     * Forwards to clickHandler; one instance serves all seven views that use that method.
     */
    public static class OnClickListenerImpl10 implements android.view.View.OnClickListener{
        private ReadBookActivity value;
        public OnClickListenerImpl10 setValue(ReadBookActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.clickHandler(arg0); 
        }
    }
    /**
     * Forwards clicks from the six background views to clickHandlerDialog.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private ReadBookActivity value;
        public OnClickListenerImpl2 setValue(ReadBookActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.clickHandlerDialog(arg0); 
        }
    }
    /**
     * Forwards clicks from the view in slot 18 to changeFontStyle.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private ReadBookActivity value;
        public OnClickListenerImpl3 setValue(ReadBookActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.changeFontStyle(arg0); 
        }
    }
    /**
     * Forwards clicks from the font-size decrement view to decreaseFontSize.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private ReadBookActivity value;
        public OnClickListenerImpl4 setValue(ReadBookActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.decreaseFontSize(arg0); 
        }
    }
    /**
     * Forwards clicks from the more-options layout to openMoreSetting.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private ReadBookActivity value;
        public OnClickListenerImpl5 setValue(ReadBookActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openMoreSetting(arg0); 
        }
    }
    /**
     * Forwards clicks from the bright-dark view to decreaseBrightness.
     */
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener{
        private ReadBookActivity value;
        public OnClickListenerImpl6 setValue(ReadBookActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.decreaseBrightness(arg0); 
        }
    }
    /**
     * Forwards clicks from the eye-protection layout to onProtectModeClick.
     */
    public static class OnClickListenerImpl7 implements android.view.View.OnClickListener{
        private ReadBookActivity value;
        public OnClickListenerImpl7 setValue(ReadBookActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onProtectModeClick(arg0); 
        }
    }
    /**
     * Forwards clicks from the auto-read layout to onAutoReadClick.
     */
    public static class OnClickListenerImpl8 implements android.view.View.OnClickListener{
        private ReadBookActivity value;
        public OnClickListenerImpl8 setValue(ReadBookActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onAutoReadClick(arg0); 
        }
    }
    /**
     * Forwards clicks from the page-protection layout to onProtectPageModeClick.
     */
    public static class OnClickListenerImpl9 implements android.view.View.OnClickListener{
        private ReadBookActivity value;
        public OnClickListenerImpl9 setValue(ReadBookActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onProtectPageModeClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
