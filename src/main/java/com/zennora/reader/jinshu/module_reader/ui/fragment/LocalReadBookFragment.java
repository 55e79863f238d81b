/*
 * Hosts the reader screen for a locally imported book. It takes the book id, chapter, offset,
 * name, resource path and external source id from the fragment arguments, then builds a LocalBook
 * once the ReadView reports its size. It also serves as the helper that ReadView and LocalBook
 * call back into for drawing, touch, loading and chapter lookups. UI state lives in the
 * fragment-scoped LocalReadBookFragmentStates that data binding reads, and most setting changes
 * are written both there and to ReaderSetting. The chapter list is queried from BookDbRepository
 * in the background and drives the progress seek bar. Receivers registered in initListener are
 * released in onDestroyView and releaseReader.
 */
package com.zennora.reader.jinshu.module_reader.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.zennora.reader.jinshu.lib_common.bind.ClickProxy;
import com.zennora.reader.jinshu.lib_common.constant.LocalBookConstant;
import com.zennora.reader.jinshu.lib_common.databus.LiveDataBus;
import com.zennora.reader.jinshu.lib_common.mmkv.UserAccountUtils;
import com.zennora.reader.jinshu.lib_common.nightmodel.NightModelManager;
import com.zennora.reader.jinshu.lib_common.response.DataResult;
import com.zennora.reader.jinshu.lib_common.ui.BaseActivity;
import com.zennora.reader.jinshu.lib_common.ui.BaseFragment;
import com.zennora.reader.jinshu.lib_common.utils.CollectionUtils;
import com.zennora.reader.jinshu.lib_common.utils.GtcHolderManager;
import com.zennora.reader.jinshu.lib_common.utils.PayUtils;
import com.zennora.reader.jinshu.lib_common.utils.PermissionUtils;
import com.zennora.reader.jinshu.lib_common.utils.StatusBarStyleUtil;
import com.zennora.reader.jinshu.lib_common.utils.Utils;
import com.zennora.reader.jinshu.lib_ui.ui.view.decoration.GridItemDecoration;
import com.zennora.reader.jinshu.module_reader.BR;
import com.zennora.reader.jinshu.module_reader.R;
import com.zennora.reader.jinshu.module_reader.adapter.BaseBindingAdapter;
import com.zennora.reader.jinshu.module_reader.adapter.LocalReaderMoreBgAdapter;
import com.zennora.reader.jinshu.module_reader.data.ReaderRepository;
import com.zennora.reader.jinshu.module_reader.data.bean.ChapterVideoBean;
import com.zennora.reader.jinshu.module_reader.data.bean.MoreReaderBgBean;
import com.zennora.reader.jinshu.module_reader.database.entities.BookDetailEntity;
import com.zennora.reader.jinshu.module_reader.database.entities.BookMarkEntity;
import com.zennora.reader.jinshu.module_reader.database.entities.ChapterEntity;
import com.zennora.reader.jinshu.module_reader.database.repository.BookDbRepository;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLocalBookFragmentBinding;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderLocalBottomProgressBinding;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderMoreBgItemBinding;
import com.zennora.reader.jinshu.module_reader.dialog.LocalChapterListPopupView;
import com.zennora.reader.jinshu.module_reader.domain.states.LocalReadBookFragmentStates;
import com.zennora.reader.jinshu.module_reader.receiver.LocalReaderBroadcastReceiver;
import com.zennora.reader.jinshu.module_reader.ui.LocalReadBookActivity;
import com.zennora.reader.jinshu.module_reader.utils.ReaderCommonUtil;
import com.zennora.reader.jinshu.module_reader.utils.ThreadUtil;
import com.zennora.reader.jinshu.module_reader.view.localreader.LocalBook;
import com.zennora.reader.jinshu.module_reader.view.localreader.LocalChapter;
import com.zennora.reader.jinshu.module_reader.view.localreader.LocalPage;
import com.zennora.reader.jinshu.module_reader.view.reader.ReadView;
import com.zennora.reader.jinshu.module_reader.view.reader.config.PageMode;
import com.zennora.reader.jinshu.module_reader.view.reader.config.ReaderSetting;
import com.zennora.reader.jinshu.module_reader.view.tablayout.OnTabSelectListener;
import com.zennora.reader.jinshu.module_reader.view.tablayout.SegmentTabLayout;
import com.zennora.reader.util.AppUtil;
import com.zennora.reader.util.BrightnessUtils;
import com.zennora.reader.util.ClickUtil;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.view.animation.AnimationProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Objects;

import binding.FragmentBindingConfig;

import toast.ToastUtils;

/**
 * Route path used to open this fragment through ARouter.
 */
@Route(path = "/reader/localContainer")
public class LocalReadBookFragment extends BaseFragment implements ReadView.ReadViewHelper, LocalBook.ViewHelper {

    /**
     * Fragment-scoped view model created in initViewModel and bound to the layout as BR.vm, so the
     * layout observes the menu, panel, brightness, progress and theme fields that this class
     * writes.
     */
    public LocalReadBookFragmentStates state;
    /**
     * Stays null until onReadViewSizeChanged hands it over. getAnimationCanvas, getShownCanvas,
     * getViewHeight, getViewWidth and the posted invalidation helpers dereference it without a
     * check, so they are only meaningful after that callback.
     */
    public ReadView readView;
    /**
     * Built at most once, in initBook, when readView is set and bookResourcePath is non-empty.
     * Most callers guard against it still being null.
     */
    public LocalBook localBook;
    /**
     * Keeps -1 when the argument is absent. showChapterListPopup requires a value above 0, and the
     * chapter-split LiveDataBus event is matched against it.
     */
    public int bookId = -1;
    public String bookName;
    public String bookResourcePath;
    /**
     * Starting chapter and offset, passed to openChapter when the book is first built and again
     * when a resume follows a storage-permission request.
     */
    public int chapterId;
    public int chapterOffset;
    /**
     * The chapter list popup currently shown, if any. dismissChapterList hides it and clears this
     * field, so at most one popup is kept.
     */
    public LocalChapterListPopupView chapterListView;
    /**
     * Assigned while getDataBindingConfig builds its parameters. initListener attaches onViewClick
     * to it, so the binding config must be built before listeners are set up.
     */
    public ClickProxy clickProxy;
    /**
     * Also created inside getDataBindingConfig and nulled by releaseReader, which is why
     * changeBackground checks it before notifying.
     */
    public BaseBindingAdapter<MoreReaderBgBean, ReaderMoreBgItemBinding> moreBgAdapter;
    /**
     * Registered in onAttach and unregistered in onDestroyView. A result from the launched system
     * settings screen calls onSettingsResult, which re-lays out the reader.
     */
    public ActivityResultLauncher<Intent> settingsLauncher;
    /**
     * Reading position captured just before a seek, chapter switch or progress drag. It is taken
     * only while the progress tip is hidden, so repeated jumps keep the first origin, and it is
     * handed to markProgressView so the user can jump back.
     */
    public BookMarkEntity pendingBookMark;

    /**
     * Receives battery and time-tick broadcasts on behalf of this fragment. releaseReader
     * unregisters it and sets the field to null.
     */
    public LocalReaderBroadcastReceiver batteryReceiver = new LocalReaderBroadcastReceiver(this);

    /**
     * 是否已经执行过 onResume
     */
    public boolean hasResumed = false;
    // 从目录跳转章节后，章节加载完成时切换菜单
    public boolean pendingMenuClose = false;
    /**
     * Result of registerReceiver for the battery filter. ACTION_BATTERY_CHANGED is sticky, so this
     * carries the current battery state at once. It is handed to the receiver again in initBook
     * because the book may not exist when the receiver is registered.
     */
    public Intent batteryIntent = null;

    /**
     * Returned by both getExtSourceId and getSourceId and passed on to the chapter list popup.
     */
    public String extSourceId;

    // 滑动状态
    public boolean scrollStarted = false;

    /**
     * Set on the first scroll event of a gesture when the movement is mostly downward. onTouchUp
     * reads it to decide whether a pull-down ended, then clears it.
     */
    public boolean isVerticalDrag = false;

    /**
     * Anchor for pull-down distance. It is the ACTION_DOWN event at first, then a copy of each
     * move event that passes the touch slop, so dy is always measured from the last accepted
     * position.
     */
    public MotionEvent lastTouchEvent = null;
    /**
     * Written by setInteractive. While false, toggleMenu does nothing and onScroll consumes every
     * scroll. A cancelled page turn and releaseReader set it back to true.
     */
    public boolean pageInteractive = true;
    /**
     * Stays false until LocalBook calls setTapEnabled. Until then onPageClick consumes every tap
     * and onCenterClick ignores them.
     */
    public boolean tapEnabled = false;
    /**
     * Kept in a field so onDestroyView can remove exactly this observer from the LiveDataBus
     * channel.
     */
    public Observer<Integer> chapterSplitObserver;
    /**
     * Set when a page's open-permission region is tapped. The next onResume consumes it by
     * reopening chapterId/chapterOffset, so the page is rebuilt after the user returns from
     * granting storage access.
     */
    public boolean needReloadOnResume = false;

    /**
     * Not assigned anywhere in this class; onDestroyView disposes it and clears it.
     */
    public Disposable pendingDisposable;

    @Override
    public FragmentBindingConfig getDataBindingConfig() {
        // Besides the view model, the layout receives this fragment, the click proxy, a two-column
        // grid with 20dp spacing for the extra-background list, that list's adapter and two seek
        // bar listeners. clickProxy and moreBgAdapter are assigned here as a side effect.
        return new FragmentBindingConfig(R.layout.reader_local_book_fragment, BR.vm, state)
                .addParam(BR.fragment, this)
                .addParam(BR.click, clickProxy = new ClickProxy())
                .addParam(BR.layoutManager, new GridLayoutManager(getContext(), 2))
                .addParam(BR.itemDecoration, new GridItemDecoration(ScreenUtils.dp2px(20.0F), ScreenUtils.dp2px(20.0F)))
                .addParam(BR.adapter, moreBgAdapter = new LocalReaderMoreBgAdapter(this))
                .addParam(BR.chapterSeekListener, new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only drags by the user count. Each move shows the tip for the chapter
                        // under the thumb; the actual jump waits for onStopTrackingTouch.
                        if (fromUser) {
                            if (Boolean.FALSE.equals(state.isProgressTipShown.get())) {
                                // Throwables are swallowed here, including the one raised while
                                // localBook is still null, so pendingBookMark just keeps its
                                // previous value.
                                try {
                                    pendingBookMark = localBook.createBookMark();
                                } catch (Throwable e) {

                                }
                            }
                            // The seek bar value is an index into state.chapterList, because
                            // computeProgress sets currentProgress to the list index of the
                            // current chapter.
                            ChapterEntity chapter = getChapterAt(progress);
                            updateProgressTip(chapter);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The capture is repeated here so that a tap on the bar that never fired a
                        // user progress change still records where reading was before the jump.
                        if (Boolean.FALSE.equals(state.isProgressTipShown.get())) {
                            try {
                                pendingBookMark = localBook.createBookMark();
                            } catch (Throwable e) {

                            }
                        }
                        int progress = seekBar.getProgress();
                        ChapterEntity chapter = getChapterAt(progress);
                        // getChapterAt returns null for an empty list or an index past its end,
                        // and in that case no jump happens.
                        if (chapter != null) {
                            localBook.jumpToChapter(chapter.chapter_id, 0);
                        }
                        updateProgressTip(chapter);
                    }
                })
                .addParam(BR.brightnessSeekListener, new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The slider is clamped to 10..240 and mapped to window brightness by
                        // dividing by 240. Example: 250 becomes 240 and gives 1.0; 5 becomes 10
                        // and gives about 0.042. Any user move also turns off follow-system
                        // brightness in both the state and ReaderSetting.
                        if (fromUser && isPageAlive()) {
                            if (progress >= 240) {
                                progress = 240;
                            } else if (progress <= 10) {
                                progress = 10;
                            }
                            BrightnessUtils.applyWindowBrightness(activity, (float) (progress / 240.0));
                            ReaderSetting.getInstance().saveBrightness(progress);
                            if (Boolean.TRUE.equals(state.isSystemBrightness.get())) {
                                state.isSystemBrightness.set(false);
                            }

                            if (ReaderSetting.getInstance().isFollowSystemBrightness()){
                                ReaderSetting.getInstance().saveFollowSystemBrightness(false);
                            }
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
    }

    @Override
    public void initViewModel() {

        // Fragment-scoped, so the states live as long as this fragment. getDataBindingConfig binds
        // this instance as BR.vm.
        state = getFragmentScopeViewModel(LocalReadBookFragmentStates.class);
    }

    @Override
    public void initView() {
        // Without arguments the method returns before the brightness and line-space setup, leaving
        // every field at its default.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }

        // Each argument is read only when its key exists. An int key holding a non-int value
        // yields -1, while an absent chapter key leaves the field at 0.
        if (arguments.containsKey("book_id")) {
            bookId = arguments.getInt("book_id", -1);
        }
        if (arguments.containsKey("chapter_id")) {
            chapterId = arguments.getInt("chapter_id", -1);
        }
        if (arguments.containsKey("chapter_offset")) {
            chapterOffset = arguments.getInt("chapter_offset", -1);
        }

        if (arguments.containsKey("book_name")) {
            bookName = arguments.getString("book_name");
        }
        if (arguments.containsKey("book_resource_path")) {
            bookResourcePath = arguments.getString("book_resource_path");
        }

        if (arguments.containsKey("extSourceId")) {
            extSourceId = arguments.getString("extSourceId", "");
        }


        // Stored brightness is on a 0..240 scale. For example, a stored 120 sets the window to
        // 0.5. When following system brightness, the window is left alone.
        if (!ReaderSetting.getInstance().isFollowSystemBrightness()) {
            BrightnessUtils.applyWindowBrightness(activity, (float) (ReaderSetting.getInstance().getBrightness() / 240.0));
        }


        SegmentTabLayout segmentTabLayout = getFragmentBinding().bottomProgress.settingLayout.lineSpaceTab;

        // Tab positions are zero-based while stored line-space values start at 1. The tab is
        // therefore selected at value minus one, and the listener adds one back; for example, tab
        // 0 calls changeLineSpace(1).
        segmentTabLayout.setTabData(ReaderSetting.getInstance().getLineSpaceTitles());
        segmentTabLayout.setCurrentTab(ReaderSetting.getInstance().getLineSpace() - 1);

        segmentTabLayout.setTextUnselectColor(ContextCompat.getColor(activity, R.color.color_333333_temp));

        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                changeLineSpace(position + 1);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Tapping the saved position on the mark progress view reopens it through onMarkSelected.
        getFragmentBinding().markProgressView.setListener(this::onMarkSelected);
    }

    @Override
    public void initListener() {

        clickProxy.setOnClickListener(this::onViewClick);
        // Whenever the extra-background panel closes, the system bars are hidden again; a failure
        // there is ignored.
        state.isMoreBgShown.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                if (Boolean.FALSE.equals(state.isMoreBgShown.get())) {
                    try {
                        ReaderCommonUtil.hideSystemBars(activity);
                    } catch (Throwable e) {

                    }
                }
            }
        });
        // On close, the progress tip is hidden and the bottom bar goes back to the progress
        // layout, so the menu always reopens on the progress tab rather than the settings panel.
        state.isMenuShown.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                // 只处理关闭菜单的情况
                if (!Boolean.TRUE.equals(state.isMenuShown.get())) {

                    if (Boolean.TRUE.equals(state.isProgressTipShown.get())){
                        state.isProgressTipShown.set(false);
                    }

                        ReaderLocalBottomProgressBinding progressBinding = LocalReadBookFragment.this.getFragmentBinding().bottomProgress;

                        progressBinding.progressLayout.setVisibility(View.VISIBLE);
                        progressBinding.settingLayout.settingContainer.setVisibility(View.GONE);
                        progressBinding.settingLl.setSelected(false);

                }
            }
        });
        // Mirrors the eye-protection flag into ReaderSetting, writing only when the stored value
        // differs.
        state.isEyeProtection.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                if (Boolean.TRUE.equals(state.isEyeProtection.get())) {
                    if (!ReaderSetting.getInstance().isEyeProtection()) {
                        ReaderSetting.getInstance().saveEyeProtection(true);
                    }
                } else {
                    if (ReaderSetting.getInstance().isEyeProtection()) {
                        ReaderSetting.getInstance().saveEyeProtection(false);
                    }
                }
            }
        });

        // Receivers come first, then system bars. The chapter query starts asynchronously and its
        // result reaches LocalBook only if the book has already been built, then the back icon is
        // tinted.
        registerReceivers();

        ReaderCommonUtil.initSystemBars(activity);

        loadChapterList();

        updateThemeTint();
    }

    /**
     * Background index 5, which changeBackground treats as night mode, gets a white back-icon
     * tint; every other index gets black.
     */
    public final void updateThemeTint() {
        ReaderLocalBookFragmentBinding d = getFragmentBinding();
        if (ReaderSetting.getInstance().getBgIndex() == 5) {
            d.topLayout.backIv.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        } else {
            d.topLayout.backIv.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        }
    }

    public final void registerReceivers() {
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryFilter.addAction(Intent.ACTION_TIME_TICK);

        if (batteryReceiver != null) {
            // Registered on the application context, with the sticky intent returned at once and
            // handed to the receiver.
            batteryIntent = Utils.getApp().getApplicationContext().registerReceiver(batteryReceiver, batteryFilter);
            batteryReceiver.updateIntent(batteryIntent);
        }
        IntentFilter reloadFilter = new IntentFilter("com.action.reload_book_reader");
        // The reload receiver goes through LocalBroadcastManager, so only in-process broadcasts
        // with this action reach it.
        LocalBroadcastManager.getInstance(Utils.getApp()).registerReceiver(reloadReceiver, reloadFilter);

    }

    @Override
    public void initObserver() {
        // 设置章节拆分完成后通知阅读界面
        chapterSplitObserver = integer -> {
            // The event carries the id of the book whose chapter split just finished. Only a match
            // with this fragment's bookId triggers a fresh database query.
            LogUtils.d("tagLocalReaderOak", "splitChaptersobserver: " + bookId + " - " + integer);
            if (integer == bookId) {
                LogUtils.d("tagLocalReaderOak", "splitChaptersobserver bingo!");
                loadChapterList();
            }
        };
        // Observed with the view lifecycle owner, and also removed explicitly in onDestroyView.
        LiveDataBus.get().with("common_split_local_book_chapters_end", Integer.class)
                .observe(getViewLifecycleOwner(), chapterSplitObserver);
    }

    @Override
    public void reloadReader() {
        // Re-lays out the pages and redraws the background. It is used by the retry tap, the
        // return from system settings and the reload broadcast.
        if (localBook != null) {
            localBook.refreshLayout();
            localBook.refreshBackground();
        }
    }

    @Override
    public void onReadViewSizeChanged(ReadView readView, int readWidth, int readHeight) {
        // Called on every size change, but initBook does nothing once localBook exists, so the
        // book is built only on the first call that has a resource path.
        this.readView = readView;
        initBook();
    }

    @Override
    public void beforeDrawAnimation(Canvas animationCanvas, Canvas shownCanvas, int animationState) {
        // Forwards the animation draw hooks to LocalBook when it exists.
        if (localBook != null) {
            localBook.beforeAnimationDraw();
        }
    }

    @Override
    public boolean interceptAnimationDraw(Canvas animationCanvas, Canvas shownCanvas) {
        return false;
    }

    @Override
    public void onPrepareTurn(Canvas animationCanvas, Canvas shownCanvas, boolean forward) {

    }

    @Override
    public void afterDrawAnimation(Canvas animationCanvas, Canvas shownCanvas, int animationState) {
        if (localBook != null) {
            localBook.afterAnimationDraw();
        }
    }

    @Override
    public void onTurnAnimationEnd(boolean cancelled, AnimationProvider.Direction direction) {
        LogUtils.d("tagLocalReaderOak", "onTurnAnimationEnd=======" + cancelled);
        // Nothing is touched after the page is gone, since readView may already be released.
        if (!isPageAlive()) {
            return;
        }
        // A cancelled turn stops the animation, resets LocalBook's animation type and restores
        // interaction. The duration is reset to 0 after every turn, cancelled or not.
        if (cancelled && localBook != null) {
            readView.stopAnimation();
            localBook.resetAnimationType();
            if (!pageInteractive){
                pageInteractive = true;
            }
        }
        readView.setAnimationDurationTime(0);
    }

    @Override
    public void onSlideTouchEnd(AnimationProvider.Direction direction, boolean moved, int currentSlideOffset) {
        LogUtils.d("tagLocalReaderOak", "on slide touch end: " + direction + " " + moved + " " + direction);
    }

    @Override
    public void onReaderReady() {
    }

    @Override
    public void onPageShown() {
    }

    @Override
    public void onParagraphPosition(int currentPageShowingCount, float startY, float moveYLen) {
    }

    @Override
    public boolean interceptShownDraw(Canvas animationCanvas, Canvas shownCanvas) {
        return false;
    }

    @Override
    public View getOverlayView() {
        return null;
    }

    @Override
    public void onPrepareBook() {
        // Runs LocalBook's preparation on a background thread with no result observer.
        ThreadUtil.runOnBackground(this::prepareBook, null);
    }

    @Override
    public void onPageLongClick(float x, float y) {

    }

    @Override
    public boolean onPageClick(float x, float y) {

        // Taps that arrive before LocalBook enables them are swallowed.
        if (!tapEnabled) {
            return true;
        }
        // An open menu or extra-background panel is closed first, and that tap does nothing else.
        // The hit tests below run on the current page in a fixed order, and the first match wins,
        // so adding a region means choosing its place in this chain.
        if (Boolean.TRUE.equals(state.isMenuShown.get())) {
            toggleMenu();
            return true;
        } else if (Boolean.TRUE.equals(state.isMoreBgShown.get())) {
            state.isMoreBgShown.set(false);
            return true;
        } else {
            if (localBook == null){
                return false;
            }

            // A value of -1 means no video entrance was hit; any other value consumes the tap.
            int videoEntranceTapResult = localBook.checkVideoEntranceClick(localBook.getCurrentPage(), x, y);
            if (videoEntranceTapResult > -1) {
                return true;
            }

            if (localBook.checkVideoTagClick(localBook.getCurrentPage(), x, y)) {
                return true;
            }

            ChapterVideoBean chapterVideoBean = localBook.getClickedChapterVideo(localBook.getCurrentPage(), x, y);

            if (chapterVideoBean != null) {

                // The fast-click guard comes after the hit test, so a rapid second tap on a video
                // is still consumed rather than passed on.
                if (AppUtil.isFastClick()) {
                    return true;
                }

                ARouter.getInstance()
                        .build("/playlet/collection/container")
                        .withLong("collection_id", chapterVideoBean.getCollection_id())
                        .withLong("feed_id", chapterVideoBean.getFeed_id())
                        .navigation();

                return true;
            }

            // Only a logged-out user is sent to a login screen. PayUtils.loginClickCount rises by
            // one each time, and GtcHolderManager.isGtcReady picks which screen opens.
            if (localBook.checkLoginClick(localBook.getCurrentPage(), x, y)) {
                if (AppUtil.isFastClick()) {
                    return true;
                }
                if (!UserAccountUtils.isLogin()) {
                    PayUtils.loginClickCount++;
                    if (GtcHolderManager.isGtcReady) {
                        ARouter.getInstance().build("/mine/container/gtcpopup").navigation();
                    } else {
                        ARouter.getInstance().build("/login/activity/other").navigation();
                    }
                }
                return true;
            }

            if (localBook.checkRewardClick(localBook.getCurrentPage(), x, y)) {
                return true;
            }

            if (localBook.checkRecommendClick(localBook.getCurrentPage(), x, y)) {
                return true;
            }

            if (localBook.checkPermissionButtonClick(localBook.getCurrentPage(), x, y)) {
                onPermissionClick();
                return true;
            }

            if (localBook.checkPermissionTextClick(localBook.getCurrentPage(), x, y)) {
                onPermissionClick();
                return true;
            }

            // A return of -1 means no list item was hit. Otherwise, the page handles the item at
            // that index.
            int hasResult = localBook.getClickedItemIndex(localBook.getCurrentPage(), x, y);
            if (hasResult != -1) {
                localBook.getCurrentPage().onItemClick(hasResult);
                return true;
            }

            if (localBook.checkMoreClick(localBook.getCurrentPage(), x, y)) {
                localBook.getCurrentPage().onMoreClick();
                return true;
            }

            if (localBook.checkTitleClick(localBook.getCurrentPage(), x, y)) {
                return true;
            }

            if (localBook.checkBackClick(localBook.getCurrentPage(), x, y)) {
                if (AppUtil.isFastClick()) {
                    return true;
                }
                handleBack(false);
                return true;
            }

            if (localBook.checkReloadBookClick(localBook.getCurrentPage(), x, y)) {
                if (AppUtil.isFastClick()) {
                    return true;
                }

                // Posts this bookId to the re-import channel, then closes the reader; the reimport
                // region below does the same.
                LiveDataBus.get().with("common_re_loca_book", Integer.class).postValue(bookId);
                finishActivity();
                return true;
            }

            if (localBook.checkOpenPermissionClick(localBook.getCurrentPage(), x, y)) {
                if (AppUtil.isFastClick()) {
                    return true;
                }
                // Flags the next onResume to reopen the chapter. The request goes to all-files
                // access when LocalBookConstant says it is needed, and to normal storage
                // permission otherwise, and a toast is shown either way.
                needReloadOnResume = true;
                if (LocalBookConstant.isAllFilesAccessRequired()) {
                    LocalBookConstant.requestAllFilesAccess();
                } else {
                    PermissionUtils.requestStoragePermission(this.activity);
                }
                ToastUtils.show("\u4e3a\u4fdd\u969c\u60a8\u6b63\u5e38\u9605\u8bfb\u672c\u5730\u4e66\u7c4d\uff0c\u8bf7\u6253\u5f00\u5e94\u7528\u7684\u5b58\u50a8\u6743\u9650\uff01");
                return true;
            }

            if (localBook.checkOpenSettingsClick(localBook.getCurrentPage(), x, y)) {
                // The tap is consumed even when the page is gone or the click was too fast.
                if (isPageAlive() && !AppUtil.isFastClick()) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    PackageManager packageManager = Utils.getApp().getPackageManager();
                    // resolveActivity checks that some app can handle the settings intent before
                    // launching; if none can, a toast is shown instead.
                    if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                        // 处理找不到设置页面的情况
                        ToastUtils.show("\u65e0\u6cd5\u6253\u5f00\u7cfb\u7edf\u8bbe\u7f6e");
                    } else {
                        if (settingsLauncher != null) {
                            settingsLauncher.launch(intent);
                        }
                    }
                }
                return true;
            }

            if (localBook.checkRetryClick(localBook.getCurrentPage(), x, y)) {
                if (AppUtil.isFastClick()) {
                    return true;
                }
                reloadReader();
                return true;
            }

            if (localBook.checkReimportClick(localBook.getCurrentPage(), x, y)) {
                if (AppUtil.isFastClick()) {
                    return true;
                }
                LiveDataBus.get().with("common_re_loca_book", Integer.class).postValue(bookId);
                finishActivity();
                return true;
            }

            if (localBook.checkAdCloseClick(localBook.getCurrentPage(), x, y)) {
                return true;
            }

            if (localBook.checkAdClick(localBook.getCurrentPage(), x, y)) {
                return true;
            }

            if (localBook.checkAdButtonClick(localBook.getCurrentPage(), x, y)) {
                return true;
            }

            if (localBook.checkAdImageClick(localBook.getCurrentPage(), x, y)) {
                return true;
            }

            if (localBook.checkAdTitleClick(localBook.getCurrentPage(), x, y)) {
                return true;
            }

            if (localBook.checkBannerClick(localBook.getCurrentPage(), x, y)) {
                return true;
            }

            if (localBook.checkBannerCloseClick(localBook.getCurrentPage(), x, y)) {
                return true;
            }

            if (localBook.checkAdLogoClick(localBook.getCurrentPage(), x, y)) {
                return true;
            }

            if (localBook.checkCoverClick(localBook.getCurrentPage(), x, y)) {
                return true;
            }

            if (localBook.checkCoverShelfClick(localBook.getCurrentPage(), x, y)) {
                return true;
            }

            if (localBook.checkCoverReadClick(localBook.getCurrentPage(), x, y)) {
                return true;
            }

            if (localBook.checkBookDetailClick(localBook.getCurrentPage(), x, y)) {
                if (AppUtil.isFastClick()) {
                    return true;
                }
                BookDetailEntity detailEntity = localBook.getClickedBookDetail(localBook.getCurrentPage(), x, y);
                if (detailEntity != null) {
                    ARouter.getInstance().build("/reader/main/container")
                            .withInt("param_from", 0)
                            .withInt("book_id", detailEntity.getId())
                            .navigation();
                }
                return true;
            }

            if (localBook.checkRefreshClick(localBook.getCurrentPage(), x, y)) {
                if (ClickUtil.isFastClick()) {
                    return true;
                }
                // Only flags the page as refreshing; the refresh itself is driven by the page.
                localBook.getCurrentPage().setRefreshing(true);
                return true;
            }

            // The bookstore tap passes two fast-click checks from different utilities before
            // opening the main screen with fixed tab ids.
            if (localBook.checkBookStoreClick(localBook.getCurrentPage(), x, y) && !ClickUtil.isFastClick()) {

                if (AppUtil.isFastClick()) {
                    return true;
                }

                ARouter.getInstance().build("/main/activity/container/new")
                        .withInt("main_tab_id", 1)
                        .withInt("secondary_tab_id", 19)
                        .withInt("three_level_tab_key", -1)
                        .navigation();
                return true;
            }


            // getClickedView returns an untyped object. Only a View whose id is one of the three
            // listed consumes the tap, and anything else falls through to false.
            Object iNativeAdObject = localBook.getClickedView(localBook.getCurrentPage(), x, y);
            if (iNativeAdObject instanceof View) {
                if (AppUtil.isFastClick()) {
                    return true;
                }
                View btn = (View) iNativeAdObject;
                if (btn.getId() == R.id.tv_reader_cover_add_shelf) {
                    return true;
                }

                if (btn.getId() == R.id.ll_read_rank_container) {
                    return true;
                }

                if (btn.getId() == R.id.iv_comment_avatar) {
                    return true;
                }
            }

            // False means no region matched.
            return false;
        }
    }

    @Override
    public void onCenterClick(float x, float y) {
        if (localBook != null) {
            LocalPage p = localBook.getCurrentPage();
            boolean canTurnPage = false;
            // A current page whose ad type is 4 ignores center taps entirely.
            canTurnPage = p != null && p.getAdType() == 4 ? true : false;
            if (canTurnPage) {
                return;
            }
        }

        // A center tap flips the menu and also closes the extra-background panel.
        if (tapEnabled) {
            toggleMenu();

            if (Boolean.TRUE.equals(state.isMoreBgShown.get())) {
                state.isMoreBgShown.set(false);
            }
        }
    }

    @Override
    public boolean isImmersive() {
        return ReaderCommonUtil.isImmersive();
    }

    @Override
    public String getExtSourceId() {
        return extSourceId;
    }

    @Override
    public boolean onTouchUp(MotionEvent e, boolean isTapOnCustomArea) {
        if (localBook != null) {
            LocalPage p = localBook.getCurrentPage();
            if (p != null) {
                // A touch-up ends the gesture, so the next onScroll decides its direction afresh.
                scrollStarted = false;
                // 处理释放触摸
                if (isVerticalDrag) {
                    isVerticalDrag = false;
                    // A pull is released only on pages whose pageType is not 7. Example: a drag
                    // that moved the view down 50dp passes the 42dp threshold, so the view springs
                    // back and the bookmark is toggled. A 30dp drag only springs back.
                    if (p.pageType != 7) {
                        // 下拉距离足够时切换书签
                        if (readView != null && readView.getTranslationY() >= ScreenUtils.dp2px(42.0F)) {
                            resetTranslation();
                            toggleBookMark();
                        } else {
                            // 否则仅回弹
                            resetTranslation();
                        }
                    }
                }
                // A touch outside custom regions closes an open menu and the extra-background
                // panel.
                if (!isTapOnCustomArea) {
                    if (Boolean.TRUE.equals(state.isMenuShown.get())) {
                        toggleMenu();
                    }
                    if (Boolean.TRUE.equals(state.isMoreBgShown.get())) {
                        state.isMoreBgShown.set(false);
                    }
                }
            }
        }

        // Always returns false, whatever was handled above.
        return false;
    }

    @Override
    public void onTouchEventReceived(MotionEvent e) {

    }

    @Override
    public int getReservedHeight() {
        return 0;
    }

    @Override
    public Canvas getAnimationCanvas() {
        return readView.getAnimationCanvas();
    }

    @Override
    public Canvas getShownCanvas() {
        return readView.getShownCanvas();
    }

    @Override
    public int getViewHeight() {
        return readView.getMeasuredHeight();
    }

    @Override
    public int getViewWidth() {
        return readView.getMeasuredWidth();
    }

    @Override
    public String getSourceId() {
        return extSourceId;
    }

    @Override
    public void setCornerFillColor(int color) {
        // post queues the work on the UI thread that owns readView, so these helpers can be called
        // from any thread.
        readView.post(() -> applyCornerFillColor(color));
    }

    @Override
    public void invalidateChapter(int chapterId, Rect dirtyRect) {
        readView.post(() -> invalidateReadViewRect(dirtyRect));
    }

    @Override
    public void invalidate() {
        readView.post(this::invalidateReadView);
    }

    @Override
    public void onReadDuration(long duration) {
    }

    @Override
    public void requestRefresh() {
        readView.post(this::refreshBook);
    }

    @Override
    public void onLoadingStart() {
        // showLoading itself checks that the page is alive and switches to the UI thread.
        showLoading();
    }

    @Override
    public void onLoadingEnd() {
        if (!isPageAlive()) {
            return;
        }
        dismissLoading();
        LogUtils.d("tagLocalReaderOak", "onLoadingEnd");
        // After loading, LocalBook's chapter list is copied into the state on the UI thread. Doing
        // this is what keeps the seek bar and popup in step with the parsed book.
        activity.runOnUiThread(this::updateChapterList);
    }

    @Override
    public void onChapterProgress(int curChapterSchedule, int totalChapterSchedule) {
    }

    @Override
    public void onPageChanged(@NonNull LocalChapter chapter, @NonNull LocalPage page, int direction) {
    }

    @Override
    public void onChapterChanged(int pageCount, int loadLastSum) {
        // The seek bar is refreshed first. The menu is then closed only when the chapter change
        // came from the chapter-list popup, which sets pendingMenuClose; subscribeOn(mainThread)
        // runs that check on the main thread.
        updateProgress();
        Observable.create(this::closeMenuAfterJump)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    public void setInteractive(boolean enable) {
        if (!isPageAlive()) {
            return;
        }
        // The flag and the menu and panel changes are applied on the main thread via
        // applyInteractive.
        Observable.create(emitter -> applyInteractive(enable, emitter))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    public void setTapEnabled(boolean enable) {
        tapEnabled = enable;
    }

    @Override
    public boolean isInterceptBack() {
        // Always true, so the back press reaches onBackPressed here.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Teardown order: the settings launcher, the chapter-split observer, then releaseReader,
        // which also unregisters the battery receiver. The popup is dismissed after that. The
        // local reload receiver is unregistered with any failure ignored, and finally the pending
        // disposable is disposed.
        super.onDestroyView();

        if (settingsLauncher != null) {
            settingsLauncher.unregister();
        }

        if (chapterSplitObserver != null) {
            LiveDataBus.get().with("common_split_local_book_chapters_end", Integer.class)
                    .removeObserver(chapterSplitObserver);
        }

        releaseReader();
        dismissChapterList();
        try {
            LocalBroadcastManager.getInstance(Utils.getApp()).unregisterReceiver(reloadReceiver);
        } catch (Throwable e) {

        }

        ReaderCommonUtil.dispose(pendingDisposable);
        pendingDisposable = null;
    }

    @Override
    public void dismissLoading() {
        // Hiding the loading view also re-hides the system bars when the menu is closed; see
        // onLoadingDismissed.
        if (isPageAlive()) {
            activity.runOnUiThread(this::onLoadingDismissed);
        }
    }

    @Override
    public boolean hasNext() {
        if (localBook != null) {
            LocalChapter chapter = localBook.getCurrentChapter();
            LocalPage page = localBook.getCurrentPage();
            // A page with pageType 8 never has a next page.
            if (chapter != null && page != null && page.pageType == 8) {
                return false;
            }
            // The last-page check applies only when maxSeqId is non-zero. Example: maxSeqId 20,
            // seqId 20 and pageIndex equal to pageCount gives a toast and false; otherwise
            // LocalBook decides.
            if (chapter != null && page != null && chapter.getMaxSeqId() != 0 && chapter.getMaxSeqId() == chapter.getSeqId()
                    && page.pageIndex == page.pageCount) {
                ToastUtils.show("\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u9875\u4e86");
                return false;
            }
            return localBook.hasNextPage();
        }
        return false;
    }


    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d("\u5c0f\u7a97","onStop fragment");
    }

    @Override
    public boolean hasPrevious() {


        if (localBook != null) {

            // LocalBook decides. A toast is shown only when there is no previous page and both a
            // current chapter and page exist.
            boolean hasPrevious = localBook.hasPrevPage();
            if (!hasPrevious) {
                LocalChapter chapter = localBook.getCurrentChapter();

                LocalPage page = localBook.getCurrentPage();
                if (chapter != null && page != null) {
                    ToastUtils.showRes(R.string.reader_first_page_tips);
                }
            }
            return hasPrevious;
        }

        return false;
    }

    @Override
    public boolean isOnEndPage() {
        if (localBook != null) {
            LocalChapter chapter = localBook.getCurrentChapter();
            LocalPage page = localBook.getCurrentPage();
            // The end page is the one with pageType 8, the same page that hasNext refuses to move
            // past.
            if (chapter != null && page != null && page.pageType == 8) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // A system back closes an open menu instead of leaving; see handleBack.
        handleBack(true);
    }

    @Override
    public boolean isPageInteractive() {
        return pageInteractive;
    }

    @Override
    public void onBottomSpace(float difValue, float curY, boolean isBottom, LocalPage localPage) {

    }

    @Override
    public ChapterEntity getChapterBySeqId(int chapterSeqId) {
        // All three lookups search the chapter list currently held in the state, so they can be
        // empty until loadChapterList or updateChapterList has filled it.
        return ReaderCommonUtil.getChapterBySeqId(state.chapterList.get(), chapterSeqId);
    }

    @Override
    public ChapterEntity getChapterById(int chapterId) {
        return ReaderCommonUtil.getChapterById(state.chapterList.get(), chapterId);
    }

    @Override
    public ChapterEntity findChapterBySeqId(int chapterSeqId) {
        return ReaderCommonUtil.findChapterBySeqId(state.chapterList.get(), chapterSeqId);
    }


    /**
     * 刷新
     */
    private void invalidateReadView() {
        readView.invalidate();
    }

    /**
     * 刷新
     */
    private void invalidateReadViewRect(Rect dirtyRect) {
        readView.invalidate(dirtyRect);
    }

    /**
     * 刷新
     */
    private void refreshBook() {
        localBook.refresh();
    }

    private void applyCornerFillColor(int color) {
        readView.setCornerFillColor(color);
    }

    public final void resetTranslation() {
        if (readView != null) {
            AnimatorSet set = new AnimatorSet();
            // Animates the pull offset back to 0 over 300ms, starting from wherever the drag left
            // it.
            ObjectAnimator backAnimator = ObjectAnimator.ofFloat(readView, View.TRANSLATION_Y, readView.getTranslationY(), 0.0F);
            set.play(backAnimator);
            set.setDuration(300);
            set.start();
        }
    }

    public final ReaderLocalBookFragmentBinding getFragmentBinding() {
        // Casts the base class binding to this layout's generated binding type.
        return (ReaderLocalBookFragmentBinding) super.getBinding();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * Synchronized so that concurrent callers cannot interleave the read and write of isMenuShown.
     * The system bars are shown with the menu and hidden with it, and nothing happens while
     * pageInteractive is false or the page is gone.
     */
    public synchronized void toggleMenu() {
        if (pageInteractive && isPageAlive()) {
            if (Boolean.TRUE.equals(state.isMenuShown.get())) {
                ReaderCommonUtil.hideSystemBars(activity);
                state.isMenuShown.set(false);
            } else {
                ReaderCommonUtil.showSystemBars(activity);
                state.isMenuShown.set(true);
            }
        }
    }

    /**
     * 处理点击事件
     */
    private void onViewClick(View host) {
        if (!isPageAlive()) {
            return;
        }
        int viewId = host.getId();
        if (viewId == R.id.back_iv) {
            handleBack(false);
        }else if (viewId == R.id.setting_ll) {
            ReaderLocalBottomProgressBinding progressBinding = getFragmentBinding().bottomProgress;
            // The settings button toggles between the progress layout and the settings container.
            // Opening settings also hides the progress tip.
            if (progressBinding.settingLl.isSelected()){
                progressBinding.settingLl.setSelected(false);
                progressBinding.progressLayout.setVisibility(View.VISIBLE);
                progressBinding.settingLayout.settingContainer.setVisibility(View.GONE);
            }else {
                state.isProgressTipShown.set(false);
                progressBinding.settingLl.setSelected(true);
                progressBinding.progressLayout.setVisibility(View.GONE);
                progressBinding.settingLayout.settingContainer.setVisibility(View.VISIBLE);
            }
        } else if (viewId == R.id.status_view) {

        } else if (viewId == R.id.top_bg_view) {

        } else if (viewId == R.id.bottom_chapter_view) {

        } else if (viewId == R.id.bottom_setting_view) {

        } else if (viewId == R.id.detail_ll) {
            ARouter.getInstance()
                    .build("/reader/bookDetailActivity")
                    .withInt("book_id", bookId)
                    .navigation();
        } else if (viewId == R.id.light_system_ll) {
            // Flips follow-system brightness and saves it. When it is turned on, the system value
            // (0..255) drives the window directly and is rescaled to the slider's 0..240 range.
            // Example: 128 gives 128/255, about 0.502, for the window, and 128*240/255 = 120 in
            // integer division for the slider.
            state.isSystemBrightness.set(Boolean.FALSE.equals(state.isSystemBrightness.get()));
            ReaderSetting.getInstance().saveFollowSystemBrightness(Boolean.TRUE.equals(state.isSystemBrightness.get()));
            if (Boolean.TRUE.equals(state.isSystemBrightness.get())) {
                int brightness = BrightnessUtils.getSystemBrightness();
                BrightnessUtils.applyWindowBrightness(activity, (float) (brightness / 255.0));
                int scaledBrightness = brightness * 240 / 255;
                ReaderSetting.getInstance().saveBrightness(scaledBrightness);
                state.brightness.set(scaledBrightness);
            }
        } else if (viewId == R.id.prev_chapter_tv) {
            prevChapter();
        } else if (viewId == R.id.next_chapter_tv) {
            nextChapter();
        } else if (viewId == R.id.menu_ll) {
            openChapterList();
        } else if (viewId == R.id.reader_cover_tv) {
            changePageMode(1, false);
        } else if (viewId == R.id.reader_simulation_tv) {
            changePageMode(3, false);
        } else if (viewId == R.id.reader_smooth_tv) {
            changePageMode(2, false);
        } else if (viewId == R.id.comment_ll) {
            ARouter.getInstance()
                    .build("/reader/bookReviewActivity")
                    .withInt("book_id", bookId)
                    .navigation();
        } else if (viewId == R.id.font_sub_fl) {
            if (AppUtil.isFastRepeatClick()) {
                return;
            }
            // Font size moves in steps of 2. The stored value returned by saveFontSize is applied,
            // and fast repeat clicks are dropped.
            if (state != null && state.fontSize.get() != null) {
                Integer size = state.fontSize.get();
                if (size == null) {
                    return;
                }
                changeFontSize(size - 2);
            }
        } else if (viewId == R.id.font_add_fl) {
            if (AppUtil.isFastRepeatClick()) {
                return;
            }
            if (state != null && state.fontSize.get() != null) {
                Integer size = state.fontSize.get();
                if (size == null) {
                    return;
                }
                changeFontSize(size + 2);
            }

        } else if (viewId == R.id.more_bg_ll) {
            state.isMoreBgShown.set(true);
        } else if (viewId == R.id.close_more_ll) {
            state.isMoreBgShown.set(false);
        } else if (viewId == R.id.color_1_iv) {
            changeBackground(1);
        } else if (viewId == R.id.color_2_iv) {
            changeBackground(2);
        } else if (viewId == R.id.color_4_iv) {
            // These view ids do not follow the index numbers: color_4_iv selects 3 and color_5_iv
            // selects 4.
            changeBackground(3);
        } else if (viewId == R.id.color_5_iv) {
            changeBackground(4);
        } else if (viewId == R.id.night_fl) {
            changeBackground(5);
        } else if (viewId == R.id.night_ll) {
            // Switches between index 5 and -1. changeBackground turns -1 into 1 and saves it.
            if (ReaderSetting.getInstance().isNightMode()) {
                changeBackground(-1);
            } else {
                changeBackground(5);
            }
        } else if (viewId == R.id.protection_ll) {
            // Only the state flag is flipped; the callback registered in initListener writes it to
            // ReaderSetting.
            state.isEyeProtection.set(Boolean.FALSE.equals(state.isEyeProtection.get()));
        }
    }

    public final void openChapterList() {
        // The popup is built and shown on the main thread.
        Observable.create(this::showChapterListPopup)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    private void showChapterListPopup(ObservableEmitter<Object> emitter) throws Exception {
        // Needs a BaseActivity host and a real bookId. Any earlier popup is dismissed first, and
        // the current chapter id falls back to 0 when LocalBook has no current chapter.
        if (state != null && isPageAlive() && activity instanceof BaseActivity && bookId > 0) {
            dismissChapterList();
            int currentChapterId = localBook != null && localBook.getCurrentChapterEntity() != null
                    ? localBook.getCurrentChapterEntity().chapter_id : 0;
            chapterListView = new LocalChapterListPopupView((BaseActivity) activity, bookName, bookId, currentChapterId,
                    PageMode.getInstance().getBgColorRes(), new LocalChapterListPopupView.CAMDialogListener() {
                @Override
                public void onBookMarkClick(int position, BookMarkEntity mark) {
                    if (isPageAlive() && mark != null) {
                        // Flags onChapterChanged to close the menu once the jump has loaded, and
                        // the popup is dismissed at once.
                        pendingMenuClose = true;
                        if (localBook != null) {
                            localBook.openChapter(mark.chapter_id, mark.chapter_offset, false);
                        }
                        dismissChapterList();
                    }
                }

                @Override
                public void onChapterClick(int position, ChapterEntity chapter) {
                    if (isPageAlive() && chapter != null) {
                        pendingMenuClose = true;
                        if (localBook != null) {
                            localBook.jumpToChapter(chapter.chapter_id, 0);
                        }
                        dismissChapterList();
                    }
                }
            });
            chapterListView.setExtSourceId(extSourceId);
            // Shown from the left. It is dismissed by back or an outside touch and destroyed on
            // dismiss, so a new popup is built each time.
            new XPopup.Builder(activity)
                    .dismissOnBackPressed(Boolean.TRUE)
                    .dismissOnTouchOutside(Boolean.TRUE)
                    .isDestroyOnDismiss(true)
                    .isLightNavigationBar(true)
                    .popupPosition(PopupPosition.Left)
                    .asCustom(chapterListView)
                    .show();
        }
    }

    public final void dismissChapterList() {
        if (chapterListView != null) {
            if (chapterListView.isShow()) {
                chapterListView.dismiss();
            }
            chapterListView = null;
        }
    }

    public void changeBackground(int index) {
        if (state == null) {
            return;
        }
        if (!isPageAlive()) {
            return;
        }

        Integer backgroundIndex = state.bgIndex.get();
        if (localBook == null) {
            return;
        }
        // Returns when the requested index equals the current one. -1 never matches, so it always
        // proceeds. For example, with current 1 and request -1, the index becomes 1 and the theme
        // is applied again.
        if (backgroundIndex == null || index == backgroundIndex) {
            return;
        }
        if (index == -1) {
            index = 1;
            ReaderSetting.getInstance().saveBgIndex(index);
        }
        if (isPageAlive()) {
            // Index 5 turns on night mode in NightModelManager and the activity and sets status
            // bar style 1. Any other index turns night mode off only if it is on, with style 2.
            if (index == 5) {
                NightModelManager.getInstance().openNightMode(activity, true);
                if (getActivity() instanceof LocalReadBookActivity) {
                    ((LocalReadBookActivity)getActivity()).openNightModel();
                }
                StatusBarStyleUtil.setStatusBarStyle(getActivity(),1);
            } else if (NightModelManager.getInstance().isNightModeOn()) {
                NightModelManager.getInstance().closeNightMode(activity, true);
                if (getActivity() instanceof LocalReadBookActivity) {
                    ((LocalReadBookActivity)getActivity()).closeNightModel();
                }
                StatusBarStyleUtil.setStatusBarStyle(getActivity(),2);
            }

            getFragmentBinding().bottomProgress.settingLayout.lineSpaceTab.setTextUnselectColor(ContextCompat.getColor(activity, R.color.color_333333_temp));

            // The new index is saved and put in the state before the views refresh, since PageMode
            // is read afterwards for the colors copied into the state.
            ReaderSetting.getInstance().saveBgIndex(index);
            state.bgIndex.set(index);
            if (readView != null) {
                readView.refreshTheme();
            }

            localBook.updateTheme(true);
            if (null != moreBgAdapter) {
                moreBgAdapter.notifyItemRangeChanged(0, moreBgAdapter.getItemCount());
            }

            state.bgColorRes.set(PageMode.getInstance().getBgColorRes());
            state.progressBgColorRes.set(PageMode.getInstance().getProgressBgColorRes());
            state.progressColorRes.set(PageMode.getInstance().getProgressColorRes());
            state.strokeColorRes.set(PageMode.getInstance().getStrokeColorRes());
            state.textColorRes.set(PageMode.getInstance().getTextColorRes());
            state.checkIconRes.set(PageMode.getInstance().getCheckIconRes());
            state.isNight.set(PageMode.getInstance().isNight);
            updateThemeTint();
        }
    }

    public void selectBackground(int bgType, int bgIndex) {
        // Backgrounds of type 1 are applied only for VIP users whose level is above 2. Other VIPs
        // get a toast, and non-VIP users get no response.
        if (bgType == 1) {
            if (UserAccountUtils.isVip()) {
                if (UserAccountUtils.getVipLevel() > 2) {
                    changeBackground(bgIndex);
                } else {
                    ToastUtils.show("\u9700\u8981\u8fbe\u5230V3\u94c2\u91d1\u4f1a\u5458\u624d\u53ef\u4f7f\u7528");
                }
            }
        } else {
            changeBackground(bgIndex);
        }
    }

    public final void changePageMode(int type, boolean needSwitch) {
        if (state == null) {
            return;
        }
        if (state.pageMode.get() == null) {
            return;
        }
        if (readView == null) {
            return;
        }
        Integer flipMode = state.pageMode.get();
        // A request for the current mode is ignored unless needSwitch is true. initBook passes
        // true so the mode reaches a freshly built ReadView.
        if (flipMode != null && flipMode == type && !needSwitch) {
            return;
        }

        state.pageMode.set(type);
        ReaderSetting.getInstance().savePageMode(type);
        readView.setPageMode(type);
    }

    public final void changeFontSize(int size) {
        // ReaderSetting returns the size it stored, and that value, not the requested one, goes to
        // the state and LocalBook.
        int calc = ReaderSetting.getInstance().saveFontSize(size);
        state.fontSize.set(calc);
        localBook.setFontSize(calc);
    }

    public final void changeLineSpace(int type) {
        Integer mode = state.lineSpace.get();
        // Nothing is saved or re-laid-out when the requested line space equals the current one.
        if (state == null || mode == null || type == mode) {
            return;
        }
        ReaderSetting.getInstance().saveLineSpace(type);
        state.lineSpace.set(type);
        localBook.updateLineSpace();
    }

    public final void finishActivity() {
        activity.finish();
    }

    public void handleBack(boolean isSystem) {
        // Only a system back with the menu open just closes the menu. The back icon and page back
        // regions always finish the activity.
        if (Boolean.TRUE.equals(state.isMenuShown.get()) && isSystem) {
            toggleMenu();
        } else {
            finishActivity();
        }
    }

    public void initBook() {
        // Requires both the measured ReadView and a resource path, and runs only once. The page
        // mode comes from the state if set, otherwise from ReaderSetting. LocalBook is initialised
        // before the starting chapter is opened, and the battery intent is then passed on so the
        // new book can show battery state.
        if (readView != null && localBook == null) {
            if (!TextUtils.isEmpty(bookResourcePath)) {
                localBook = new LocalBook(bookId, bookName, bookResourcePath, this);
                Integer flipMode = state.pageMode.get();
                changePageMode(flipMode != null ? flipMode : ReaderSetting.getInstance().getPageMode(), true);
                localBook.init();
                localBook.openChapter(chapterId, chapterOffset, false);
                if (batteryReceiver != null) {
                    batteryReceiver.updateIntent(batteryIntent);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();


        // The first resume skips this block, leaving book creation to onReadViewSizeChanged. Later
        // resumes reopen the chapter after a permission request, or build the book if it still
        // does not exist.
        if (hasResumed) {
            if (needReloadOnResume) {
                needReloadOnResume = false;
                if (localBook != null) {
                    localBook.openChapter(chapterId, chapterOffset, false);
                } else {
                    initBook();
                }
            } else {
                if (localBook == null) {
                    initBook();
                }
            }
        }
        if (localBook != null) {
            // Reading time is measured from each resume.
            localBook.setReadStartTime(System.currentTimeMillis());
        }
        if (Boolean.FALSE.equals(state.isMenuShown.get())) {
            ReaderCommonUtil.hideSystemBars(activity);
        }
        resumeTime = System.currentTimeMillis();

        int background = ReaderSetting.getInstance().getBgIndex();
        // Night mode in ReaderSetting forces index 5. changeBackground returns early when the
        // index is unchanged, so this normally only acts after the theme changed elsewhere.
        if (ReaderSetting.getInstance().isNightMode()){
            changeBackground(5);
        }else {
            changeBackground(background);
        }

        hasResumed = true;
    }

    public void releaseReader() {
        // Every step shares one try, so a failure skips the steps after it and is ignored.
        try {
            if (localBook != null) {
                localBook.release();
            }
            if (readView != null) {
                readView.release();
            }
            pageInteractive = true;
            Utils.getApp().getApplicationContext().unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
            batteryIntent = null;
            moreBgAdapter = null;
        } catch (Throwable throwable) {

        }
    }

    public LocalBook getLocalBook() {
        return localBook;
    }

    @Override
    public void showLoading() {
        if (isPageAlive()) {
            activity.runOnUiThread(this::showLoadingView);
        }
    }

    @Override
    public String getPageCode() {

        // Fixed page code reported for this screen.
        return "wkr159";
    }

    /**
     * 检查当前是否可以切换章节
     */
    public final boolean canSwitchChapter() {
        // For books marked readable offline, an existing LocalBook is enough. Otherwise LocalBook
        // must report ready. Both failures show the same toast resource.
        if (ReaderSetting.getInstance().isOfflineReadable(bookId)) {
            return checkBookReady();
        } else {
            if (localBook != null && localBook.isReady()) {
                return true;
            }
            ToastUtils.showRes(R.string.reader_network_exception_tips);
            return false;
        }
    }

    public final boolean checkBookReady() {
        if (localBook == null) {
            ToastUtils.showRes(R.string.reader_network_exception_tips);
            return false;
        }
        return true;
    }

    private void onBookMarkDeleted(ChapterEntity chapter, LocalPage page, DataResult dataResult) {
        hideLoadingView();
        // The bookmark range comes from the page captured when deletion started, not the page
        // showing now.
        localBook.removeBookMark(chapter.chapter_id, page.startPosition, page.endPosition, true);
        ToastUtils.show("\u5220\u9664\u4e66\u7b7e\u6210\u529f");
    }

    private void onBookMarkAdded(BookMarkEntity bookMark, DataResult dataResult) {
        hideLoadingView();
        // The same entity that was sent to the repository is added locally once the repository
        // calls back.
        localBook.addBookMark(bookMark);
        ToastUtils.show("\u6dfb\u52a0\u4e66\u7b7e\u6210\u529f");
    }

    private void onLoadingDismissed() {
        hideLoadingView();
        if (Boolean.FALSE.equals(state.isMenuShown.get())) {
            ReaderCommonUtil.hideSystemBars(activity);
        }
    }

    private void updateChapterList() {
        if (isPageAlive() && localBook != null) {
            // LocalBook's list replaces the state list only when non-empty. The database is
            // queried again when the old list was empty or its size differs.
            List<ChapterEntity> oldChapters = state.chapterList.get();
            List<ChapterEntity> chapters = localBook.getChapterList();
            if (CollectionUtils.isNotEmpty(chapters)) {
                state.chapterList.set(chapters);
                updateProgress();
                if (CollectionUtils.isEmpty(oldChapters)
                        || CollectionUtils.size(oldChapters) != CollectionUtils.size(localBook.getChapterList())) {
                    loadChapterList();
                }
            }
        }
    }

    public final void loadChapterList() {
        // The query runs in the background, and onNext stores the list, refreshes progress and, if
        // the book exists, hands the list to LocalBook. Errors are ignored, so the previous list
        // stays.
        ThreadUtil.runOnBackground(this::queryChapterList, new io.reactivex.Observer<List<ChapterEntity>>() {
            @Override
            public void onNext(List<ChapterEntity> chapterEntities) {
                state.chapterList.set(chapterEntities);
                updateProgress();
                if (localBook != null) {
                    localBook.setChapterList(chapterEntities);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    private void queryChapterList(ObservableEmitter<List<ChapterEntity>> emitter) throws Exception {
        BookDbRepository repository = BookDbRepository.getInstance();
        // One list is emitted and the repository is then closed; onComplete is never sent.
        emitter.onNext(repository.getChapterList(bookId));
        repository.close();
    }

    public final void updateProgress() {
        Observable.create(this::computeProgress)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    private void computeProgress(ObservableEmitter<Object> emitter) throws Exception {
        List<ChapterEntity> chapters = state.chapterList.get();
        // The loop finds the list index of the current chapter, and max is the last index.
        // Example: 10 chapters with the third current gives max 9 and progress 2. A single
        // chapter, or an unknown current chapter, puts progress at 0.
        if (localBook == null || CollectionUtils.isEmpty(chapters)) {
            return;
        }
        ChapterEntity chapter = localBook.getCurrentChapterEntity();
        int max = CollectionUtils.size(chapters) - 1;
        int curSeqId = 0;
        if (chapter != null) {
            int curChapterId = chapter.chapter_id;
            for (int i = 0; i < chapters.size(); i++) {
                ChapterEntity chapterEntity = chapters.get(i);
                if (curChapterId == chapterEntity.getChapter_id()) {
                    curSeqId = i;
                    break;
                }
            }
        }
        if (max > 0) {
            state.maxProgress.set(max);
            state.currentProgress.set(curSeqId);
        } else {
            state.maxProgress.set(0);
            state.currentProgress.set(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void onMarkSelected(BookMarkEntity bookMarkEntity) {
        if (!isPageAlive()) {
            return;
        }
        if (bookMarkEntity == null) {
            return;
        }
        // Hides the tip and reopens the saved chapter and offset.
        state.isProgressTipShown.set(false);
        if (localBook != null) {
            localBook.openChapter(bookMarkEntity.chapter_id, bookMarkEntity.chapter_offset, false);
        }
    }

    private void onSettingsResult(ActivityResult result) {
        // Any result from system settings re-lays out the reader.
        reloadReader();
    }

    private void applyInteractive(boolean canInteract, ObservableEmitter<Object> emitter) throws Exception {
        // Stores the flag read by toggleMenu, onScroll and isPageInteractive. On disable,
        // toggleMenu is called when the menu is shown and the extra-background panel is hidden.
        pageInteractive = canInteract;
        if (!canInteract) {
            if (Boolean.TRUE.equals(state.isMenuShown.get())) {
                toggleMenu();
            }
            if (Boolean.TRUE.equals(state.isMoreBgShown.get())) {
                state.isMoreBgShown.set(false);
            }
        }
    }

    private void prepareBook(ObservableEmitter<Object> emitter) throws Exception {
        if (localBook != null) {
            // Runs on the background thread started by onPrepareBook.
            localBook.prepareInBackground();
        }
    }

    private void closeMenuAfterJump(ObservableEmitter<Object> emitter) throws Exception {
        // Consumes the flag set by the chapter-list popup, so only the first chapter change after
        // a popup jump toggles the menu.
        if (pendingMenuClose) {
            pendingMenuClose = false;
            toggleMenu();
        }
    }

    public final ChapterEntity getChapterAt(int selectPos) {
        List<ChapterEntity> chapters = state.chapterList.get();
        // Returns null for an empty list or an index at or past its size.
        return state != null && CollectionUtils.isNotEmpty(chapters) && selectPos < chapters.size() ? chapters.get(selectPos) : null;
    }

    public final void updateProgressTip(ChapterEntity chapter) {
        if (chapter == null) {
            return;
        }
        state.progressChapterName.set(chapter.name);


        // The percent is the chapter's seq_id divided by LocalBook's chapter count. Example:
        // seq_id 5 of 20 chapters gives 0.25.
        state.progressPercent.set(chapter.seq_id / (localBook.getChapterCount() * 1.0F));
        state.isProgressTipShown.set(true);
        getFragmentBinding().markProgressView.setMarkProgress(pendingBookMark);
    }

    public final void nextChapter() {
        if (localBook != null && localBook.getCurrentPage() != null) {
            // A current page with pageType 0 blocks chapter switching.
            if (localBook.getCurrentPage().pageType == 0) {
                return;
            }
        }

        if (localBook != null) {
            LocalChapter chapter = localBook.getCurrentChapter();

            // A non-zero maxSeqId equal to the current seqId means this is the last chapter, so a
            // toast is shown and nothing moves.
            if (chapter != null && chapter.getMaxSeqId() != 0 && chapter.getMaxSeqId() == chapter.getSeqId()) {
                ToastUtils.show("\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u7ae0\u4e86");
                return;
            }
        }

        boolean canNext = canSwitchChapter();
        if (!canNext) {
            return;
        }
        if (localBook.hasNextChapter()) {

            // The origin is captured before the jump so the mark view can return to it.
            if (Boolean.FALSE.equals(state.isProgressTipShown.get())){
                try {
                    pendingBookMark = localBook.createBookMark();
                } catch (Throwable throwable) {

                }
            }

            localBook.toNextChapter();
            updateProgressTip(localBook.getCurrentChapterEntity());
        }
    }

    public final void prevChapter() {

        if (localBook != null && localBook.getCurrentPage() != null) {
            if (localBook.getCurrentPage().pageType == 0) {
                return;
            }
        }

        boolean canNext = canSwitchChapter();
        if (!canNext) {
            return;
        }
        if (!localBook.hasPrevChapter()) {
            ToastUtils.show("\u5df2\u7ecf\u662f\u7b2c\u4e00\u7ae0\u4e86");
            return;
        }
        if (Boolean.FALSE.equals(state.isProgressTipShown.get())){
            try {
                pendingBookMark = localBook.createBookMark();
            } catch (Throwable throwable) {

            }
        }

        // After the jump, the tip shows the new current chapter.
        localBook.toPrevChapter();
        updateProgressTip(localBook.getCurrentChapterEntity());
    }

    public final void toggleBookMark() {
        if (localBook == null) {
            return;
        }
        ChapterEntity chapter = localBook.getCurrentChapterEntity();
        LocalPage curPage = localBook.getCurrentPage();

        if (curPage != null && curPage.pageType == 7) {
            ToastUtils.show("\u5f53\u524d\u9875\u9762\u4e0d\u652f\u6301\u6dfb\u52a0\u4e66\u7b7e");
        }
        // With a current chapter and page, an existing mark on this page is deleted and otherwise
        // a new one is created. Either way, the loading view stays up until the repository
        // callback updates LocalBook.
        if (chapter != null && curPage != null) {
            if (localBook.hasBookMark()) {
                showLoadingView();
                ReaderRepository.getInstance().deleteBookMark(bookId, chapter.chapter_id, curPage.startPosition, curPage.endPosition, dataResult -> onBookMarkDeleted(chapter, curPage, dataResult));
            } else {
                BookMarkEntity bookMark = localBook.createBookMark();
                if (bookMark != null) {
                    showLoadingView();
                    ReaderRepository.getInstance().addBookMark(bookMark, result -> onBookMarkAdded(bookMark, result));
                }
            }
        }
    }

    public final void handlePullDown(MotionEvent event) {
        if (localBook == null) {
            return;
        }
        LocalPage p = localBook.getCurrentPage();
        // Pages with ad types 4, 6, 8 or 9 never pull down.
        if (p == null
                || p.getAdType() == 4
                || p.getAdType() == 8
                || p.getAdType() == 6
                || p.getAdType() == 9) {
            return;
        }

        if (readView == null || event == null) {
            return;
        }

        // ACTION_DOWN only records the anchor.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchEvent = event;
            return;
        }

        if (lastTouchEvent == null) return;

        float dy = event.getRawY() - lastTouchEvent.getRawY();

        // Moves smaller than the touch slop are ignored so jitter does not shift the page;
        // ACTION_UP always applies.
        if (event.getAction() != MotionEvent.ACTION_UP &&
                Math.abs(dy) < ViewConfiguration.getTouchSlop()) {
            return;
        }

        // A copy is kept because the system may reuse MotionEvent objects after dispatch.
        lastTouchEvent = MotionEvent.obtain(event);
        float newTranslationY = readView.getTranslationY() + dy;

        // Translation is clamped to 0..maxPullDistance and the progress indicator to half of it.
        // Example: with a maximum of 200, a translation of 150 shows progress 100.
        if (newTranslationY > ReaderCommonUtil.maxPullDistance) {
            newTranslationY = ReaderCommonUtil.maxPullDistance;
        } else if (newTranslationY < 0) {
            newTranslationY = 0;
        }
        readView.setTranslationY(newTranslationY);

        float finalProgress;
        float maxProgress = (float) (ReaderCommonUtil.maxPullDistance / 2.0);
        if (newTranslationY < 0) {
            finalProgress = 0;
        } else if (newTranslationY > maxProgress) {
            finalProgress = maxProgress;
        } else {
            finalProgress = newTranslationY;
        }
        state.pullProgress.set(finalProgress);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // No scroll reaches the page while interaction is disabled.
        if (!pageInteractive) return true;
        if (localBook != null && localBook.getCurrentPage() != null) {
            LocalPage curPage = localBook.getCurrentPage();

            if (distanceX > 0) {
                if (curPage.pageType == 0) {
                    return true;
                }
            }

            // Any scroll closes an open menu and the extra-background panel.
            if (Boolean.TRUE.equals(state.isMenuShown.get())) {
                toggleMenu();
            }
            if (Boolean.TRUE.equals(state.isMoreBgShown.get())) {
                state.isMoreBgShown.set(false);
            }
            if (readView == null) {
                return false;
            }
            // bookmarkState becomes 1 when the page has a mark and 2 when not, and is written only
            // when it holds a different non-null value.
            Integer lastMarkState = state.bookmarkState.get();
            if (localBook.hasBookMark()) {
                if (lastMarkState != null && lastMarkState != 1) {
                    state.bookmarkState.set(1);

                }
            } else {
                if (lastMarkState != null && lastMarkState != 2) {
                    state.bookmarkState.set(2);

                }
            }
            if (!scrollStarted) {
                if (localBook != null) {
                    // The first scroll event decides direction. A downward move counts as vertical
                    // within 15 degrees of straight down, since tan 15° is about 0.268. Example:
                    // distanceY -40 and distanceX 8 give 10.7 > 8, which is vertical; distanceX 15
                    // is not.
                    if (distanceY < 0 && Math.tan(Math.toRadians(15)) * Math.abs(distanceY) > Math.abs(distanceX)) {
                        isVerticalDrag = true;
                        if (curPage.pageType != 7 && curPage.pageType != 8 && curPage.getAdType() != 6 && curPage.getAdType() != 9 && curPage.canPullDown()) {
                            // The initial down event anchors the pull, then each later event moves
                            // it, on pages whose type and ad type allow pulling.
                            handlePullDown(e1);
                        }
                    }
                }
                scrollStarted = true;
            }
            if (scrollStarted) {
                if (isVerticalDrag) {
                    if (curPage.pageType != 7 && curPage.pageType != 8 && curPage.getAdType() != 6 && curPage.getAdType() != 9 && curPage.canPullDown()) {
                        handlePullDown(e2);
                    }
                }
            }
            // Returns true for a vertical drag and false otherwise.
            return isVerticalDrag;
        }
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registered in onAttach because activity result launchers must be registered before the
        // fragment is created.
        settingsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onSettingsResult
        );
    }

    public final void onPermissionClick() {
    }

    /**
     * 广播接收器：收到 "com.action.reload_book_reader" 广播时刷新阅读界面
     */
    public final BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        // Reloads only while the page is alive.
        @Override
        public void onReceive(Context context, Intent intent) {
            // 安全校验：忽略空 Intent
            if (intent == null) return;

            // 仅处理匹配的广播动作
            if (Objects.equals(intent.getAction(), "com.action.reload_book_reader") && isPageAlive()){
                    reloadReader();
            }
        }
    };

}
