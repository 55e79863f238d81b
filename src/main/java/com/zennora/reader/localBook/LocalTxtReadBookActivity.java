/*
 * Runs the reader screen for a local text file. It resolves the file path from the launching
 * intent and waits until the page view has a measured size. Then it builds a ReaderEngine over the
 * file and opens it at the requested chapter and offset. The engine reports loading, redraws,
 * chapter progress and battery state through ReaderEngine.Callback, and ReadView reports taps,
 * scrolls, page turns and canvases through ReadView.Helper; the activity turns these into menu
 * toggles, bookmark changes, chapter jumps and an upward drag-to-close gesture. Overlay menus
 * share the uiHidden flag and the fullscreen system-UI flag as their visible state, while reading
 * settings are written to Setting and reach the engine, partly through a lazily built
 * ReadSettingCallback. On pause and finish the reading position is published and remembered, and
 * on destroy receivers, callbacks, threads and the engine are released.
 */
package com.zennora.reader.localBook;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zennora.reader.activity.BaseActivity;
import com.zennora.reader.activity.ReadSettingActivity;
import com.zennora.reader.activity.ThemeListActivity;
import com.zennora.reader.adapter.ReadFontAdapter;
import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.bean.ReadFontNodeWraper;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.StorageManager;
import com.zennora.reader.dao.ThemeDao;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.database.model.BookReadStatusModel;
import com.zennora.reader.database.model.BookShelfModel;
import com.zennora.reader.database.model.BookmarkModel;
import com.zennora.reader.database.model.FontInfoModel;
import com.zennora.reader.database.model.ThemeBookClassifyModel;
import com.zennora.reader.database.model.ThemeClassifyResourceModel;
import com.zennora.reader.dialog.OnBackListener;
import com.zennora.reader.dialog.ReadSettingCallback;
import com.zennora.reader.engine.Line;
import com.zennora.reader.event.ChangeBackgroundEvent;
import com.zennora.reader.event.ChangeNightModeEvent;
import com.zennora.reader.event.OnBecomeBackEvent;
import com.zennora.reader.event.ReadProgressChangedEvent;
import com.zennora.reader.event.SyncSettingConfToastEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.glide.GlideUtils;
import com.zennora.reader.localBook.reader.BookmarkManager;
import com.zennora.reader.localBook.reader.ChapterData;
import com.zennora.reader.localBook.reader.PageData;
import com.zennora.reader.localBook.reader.ReaderEngine;
import com.zennora.reader.localBook.reader.ReaderViewHolder;
import com.zennora.reader.mvp.model.BookMarkBean;
import com.zennora.reader.mvp.model.RespBean.AddShelfCodeRespBean;
import com.zennora.reader.mvp.model.RespBean.BookMarkRespBean;
import com.zennora.reader.mvp.model.RespBean.BookThemeResourceRespBean;
import com.zennora.reader.mvp.presenter.BookBuyPresenter;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.mvp.presenter.ChapterPresenter;
import com.zennora.reader.mvp.presenter.FontPresenter;
import com.zennora.reader.mvp.presenter.ReadPresenter;
import com.zennora.reader.mvp.presenter.ScreenshotPresenter;
import com.zennora.reader.util.ActivityLifecycleHelper;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.AdPrefs;
import com.zennora.reader.util.BrightnessUtils;
import com.zennora.reader.util.ClickUtil;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.DeviceUtils;
import com.zennora.reader.util.FileUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.ReadStatUtils;
import com.zennora.reader.util.ReceiverUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.SystemPropertiesUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.util.UriUtils;
import com.zennora.reader.view.ReadView;
import com.zennora.reader.view.WKLinearLayoutManager;
import com.zennora.reader.view.animation.AnimationProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the engine's callback and the read view's helper, and also as the long-click, touch and
 * click listener for the font-size steppers, the bookmark and back buttons and the theme buttons,
 * so most input ends up in methods of this one class.
 */
public class LocalTxtReadBookActivity extends BaseActivity implements ReaderEngine.Callback, ReadView.Helper, ViewTreeObserver.OnGlobalLayoutListener, View.OnLongClickListener, View.OnTouchListener, View.OnClickListener {
    // 按书籍 id 缓存打开的阅读页
    protected static final HashMap<Integer, Activity> activityMap = new HashMap<Integer, Activity>();

    /**
     * File-system path of the book, converted from the intent's URI string in readIntentExtras; an
     * empty result closes the activity before any view is built.
     */
    private String localBookPath;
    /**
     * Chapter id and offset handed to ReaderEngine.open once the page view has a size; both
     * default to 0 when the intent lacks them.
     */
    private int initChapterId;
    private int initChapterOffset;
    /**
     * Launch source taken from the intent and only reported through getPageExtras.
     */
    private int fromSource;

    /**
     * View holder created in initView; methods that touch views go through it, so they must not
     * run before initContent has built it.
     */
    private ReaderViewHolder ui;
    /**
     * Stays null until the read view is first laid out with a nonzero size, which is why
     * callbacks, receivers and handlers check it before use.
     */
    private ReaderEngine readerEngine;
    /**
     * Set when the page-mode panel opens from the settings callback; the panel's back arrow calls
     * it and falls back to just hiding the panel when it is null.
     */
    private OnBackListener backListener;

    /**
     * Sticky battery intent returned by registerReceiver in onInitDone, read once by
     * readBatteryInfo to give the engine a battery state before the first broadcast.
     */
    private Intent batteryIntent = null;
    private AnimatorSet showAnimator = null;
    private AnimatorSet hideAnimator = null;
    /**
     * Current scale animation of the exit hint; handleDragTranslation starts a new one only while
     * this one is not running.
     */
    private AnimatorSet scaleAnimator;

    // 滑动控制相关
    private float minChildTranslation = 0.0f;
    /**
     * Vertical translation limits for the content layout during the drag-to-close gesture, set to
     * plus and minus 120dp in initView.
     */
    private float minTranslation = 0.0f;
    private float maxTranslation = 0.0f;
    /**
     * Reference event for the drag: first the down event, then a copy of the last event that moved
     * past the touch slop.
     */
    private MotionEvent lastTouchEvent = null;
    /**
     * True once the first scroll of a gesture has decided between a bookmark drag and a close
     * drag; onTouchUp resets it for the next gesture.
     */
    private boolean scrollHandled = false;
    /**
     * Whether the current gesture is the upward drag that can close the reader.
     */
    private boolean isDraging = false;
    /**
     * Whether the current gesture began on the bookmark area; releasing such a drag deletes the
     * page's bookmark.
     */
    private boolean isDragingSide = false;
    /**
     * Set by the read view through setTapEnabled; while false, page taps are swallowed and center
     * clicks do not toggle the menus.
     */
    private boolean canHandleTap = false;

    //数字格式
    private DecimalFormat percentFormat = new DecimalFormat("#0.0");

    // ========== 字体大小设置相关 ==========
    private int minFontSize;
    /**
     * Limits read from dimension resources in initSettings and initSeekBars; decreaseFontSize and
     * increaseFontSize stop stepping at them.
     */
    private int maxFontSize;
    // 当前字体大小
    private int fontSize;

    // 字体大小基值
    private int fontSizeBase = 10;

    // 当前书籍正在阅读的章节
    private BookChapterModel currentChapter = null;
    private boolean isSeekChapterProgress;
    private ActivityLifecycleHelper.ActivityLifecycleCallback globalListener = null;
    private WKLinearLayoutManager layoutManager;
    private ReadPresenter readPresenter;

    /**
     * Built lazily by initSettingsDialog; until it exists, setFontSize, setBrightness and
     * setBookBackground only write Setting and do not reach the engine or the window.
     */
    private ReadSettingCallback settingsDialog;
    /**
     * Requested page mode: loaded from Setting in onCreate and overwritten by every setPageMode
     * call, even one that ends up changing nothing.
     */
    private int readMode;
    /**
     * Page mode last applied to the view and engine; starting at -1 makes the first setPageMode
     * call always apply.
     */
    private int pageMode = -1;

    /**
     * Theme used for drawing; assigned from a pool thread in loadThemeResource and on the main
     * thread by the theme-resource event handler.
     */
    private ThemeClassifyResourceModel currentTheme;
    // 主题图片缺失时剩余的重新下载次数
    private int currentThemedId = 3;

    /**
     * Automatic brightness is stored in Setting as a negative brightness value; this flag mirrors
     * that sign for the toggle button and its label.
     */
    private boolean isAutoBrightness = false;

    // 是否仍需延迟展示加载视图
    private boolean isHideLoadingView = false;

    /**
     * Repeats a font-size step every 800 ms while a stepper is held: onLongClick posts the first
     * run, each run reposts itself, and onTouch removes it on release or cancel.
     */
    private Runnable reduceTimer = new Runnable() {
        @Override
        public void run() {
            // Stops reposting once the activity is finishing, so the loop cannot outlive the
            // screen.
            if (isFinishing()) {
                return;
            }
            // Passing null keeps the font-size seek bar where it is during the repeat; only a call
            // from the button view itself moves it.
            decreaseFontSize(null);
            ui.fontSizeText.postDelayed(this, 800);
        }
    };

    /**
     * Same repeat loop as reduceTimer, stepping the size up instead of down.
     */
    private Runnable inflateTimer = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            increaseFontSize(null);
            ui.fontSizeText.postDelayed(this, 800);
        }
    };

    /**
     * Font presenter callback registered in initFontList and removed again in onDestroy.
     */
    private FontListCallback callback;

    /**
     * Forwards battery level, scale and charging state to the engine on each battery broadcast,
     * and a clock refresh on each minute tick.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts that arrive while the engine is still null are dropped.
            if (action == null || readerEngine == null) {
                return;
            }
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // Defaults of 0 and 100 are used when the level or scale extras are missing.
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                // Counts as charging when plugged into USB, AC or wireless power, or when the
                // status itself says charging; for example, plugged into AC while full still
                // counts.
                boolean isCharging = chargePlug == BatteryManager.BATTERY_PLUGGED_USB
                        || chargePlug == BatteryManager.BATTERY_PLUGGED_AC
                        || chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS
                        || status == BatteryManager.BATTERY_STATUS_CHARGING;
                readerEngine.updateBattery(level, scale, isCharging);
            } else if (Intent.ACTION_TIME_TICK.equals(action)) {
                readerEngine.updateTime();
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        // Read before super.onCreate so getPageMode already returns the stored mode for any setup
        // the base class runs from there.
        readMode = Setting.get().getPageMode();
        fontSizeBase = 10;
        super.onCreate(bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With volume-key paging on, volume keys become taps on the bottom row: volume down taps
        // at the right screen edge, volume up at the left edge, and the key is consumed either
        // way.
        if (Setting.get().isVolumeKeyFlip() && ui != null) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                simulateTouchEvent(getResources().getDisplayMetrics().widthPixels);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                simulateTouchEvent(0);
                return true;
            }
        }
        // Back is routed through onBackPressed and consumed, so the default key handling never
        // runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initContent() {
        initStatusBar();
        // Without a usable file path the reader cannot open anything, so the activity closes at
        // once.
        if (!readIntentExtras()) {
            finish();
            return;
        }
        // Starts the theme load on a pool thread; that load returns early when the theme style is
        // 0.
        if (currentTheme == null) {
            loadThemeResource();
        }
        ReadStatUtils.onReadStart();
        initView();
        // The engine paginates against the read view's measured size through getPageWidth and
        // getPageHeight, so it is built on the first layout pass with a nonzero size; the listener
        // then removes itself so the engine is created only once.
        ui.readView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (ui.readView.getMeasuredWidth() <= 0 || ui.readView.getMeasuredHeight() <= 0) {
                    return;
                }

                ui.readView.removeOnLayoutChangeListener(this);
                readerEngine = new ReaderEngine(localBookPath, LocalTxtReadBookActivity.this, currentTheme);
                // 重新打开上次退出的书时恢复其保存的状态
                if (getBookId() == WKRApplication.get().lastReadBookId) {
                    savedState = WKRApplication.get().lastReadState;
                }
                // Opens at the intent's chapter and offset, then applies the stored page mode;
                // setPageMode has to come after construction because it calls into the engine.
                readerEngine.open(initChapterId, initChapterOffset, false);
                setPageMode(getPageMode());
            }
        });
        // Starts the background thread used for saving screenshots; onDestroy quits it.
        initCaptureHandler();
    }

    private void initView() {
        enterFullscreen();
        BrightnessUtils.apply(this, Setting.get().getBrightness());
        enableCutoutMode();
        // Views exist only from this point on; everything below configures them through the
        // holder.
        setContentView(R.layout.az);
        FrameLayout rootLayout = (FrameLayout) findViewById(R.id.zd);
        ui = new ReaderViewHolder(rootLayout);
        // The font-size seek bar has nine positions, 0 to 8, each worth 2 above fontSizeBase, so
        // it covers sizes 10 through 26.
        ui.fontSizeSeekBar.setMax(8);
        ui.bookmarkButton.setOnClickListener(this);
        // Drag limits: content layout between -120dp and +120dp, read view down to -240dp; on a
        // density-2 screen that is plus or minus 240 px and -480 px.
        maxTranslation = ScreenUtils.dp2px(this, 120.0f);
        minTranslation = -ScreenUtils.dp2px(this, 120.0f);
        minChildTranslation = -maxTranslation + minTranslation;
        int statusBarHeight = ScreenUtils.getStatusHeight(this);
        // When a status bar height is known the toolbar grows to cover it plus 36dp, for example
        // 48 px plus 72 px gives 120 px at density 2.
        if (statusBarHeight != 0) {
            int toolbarHeight = ScreenUtils.dp2px(36.0f);
            ViewGroup.LayoutParams layoutParams = ui.toolbar.getLayoutParams();
            layoutParams.height = statusBarHeight + toolbarHeight;
            ui.toolbar.setLayoutParams(layoutParams);
        }
        // The toolbar serves as the action bar but shows neither a title nor an up arrow.
        setSupportActionBar(ui.toolbar);
        setToolbarTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ui.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ui.bookmarkButton.setOnClickListener(this);
        ui.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Applies the stored background and sets the night-mode label and icon to match Setting.
        updateNightModeUi();
        // Seek bar progress p stands for chapter sequence p + 1, so progress 0 is the first
        // chapter; while dragging only the tip updates, and the chapter opens at its start when
        // the finger lifts.
        ui.chapterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    BookChapterModel chapter = ChapterPresenter.getInstance().getChapterBySeq(getBookId(), progress + 1);
                    showChapterProgress(chapter);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekChapterProgress = true;
                int progress = seekBar.getProgress();
                BookChapterModel chapter = ChapterPresenter.getInstance().getChapterBySeq(getBookId(), progress + 1);
                readerEngine.openChapter(chapter.id, 0);
                showChapterProgress(chapter);
                onChapterChanged();
            }
        });
        if (Setting.get().getProtectEyeMode()) {
            showEyeProtection();
        }
        initThemeButtons();
        ui.backButton.setOnClickListener(this);
        // A listener that does nothing still makes the bottom bar clickable, so taps on it are
        // consumed instead of reaching the page underneath.
        ui.bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // From here on, page taps, scrolls and turns come back through the ReadView.Helper methods
        // of this class.
        ui.readView.setHelper(this);
        setBookBackground(Setting.get().getBookBackground());
        adaptMiuiNotch();
        initFontList();
    }

    /**
     * With the optimization flag on, the loading view appears only if hideLoadingView has not run
     * within the configured delay, so quick loads never flash it; without the flag it appears at
     * once.
     */
    private void showLoadingDelayed() {
        if (GlobalConfigManager.getInstance().getConfig().isLoadingShownOptimize()) {
            isHideLoadingView = true;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isHideLoadingView) {
                        if (ui.loadingView.getVisibility() != View.VISIBLE) {
                            ui.loadingView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, GlobalConfigManager.getInstance().getConfig().getLoadingShowOptimizeDurationMs());
        } else {
            if (ui.loadingView.getVisibility() != View.VISIBLE) {
                ui.loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideLoadingView() {
        // Clearing the flag cancels a delayed show still pending from showLoadingDelayed.
        isHideLoadingView = false;
        if (ui.loadingView.getVisibility() != View.GONE) {
            ui.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Sticky delivery lets a toast posted before this screen registered still arrive; it is
     * removed right away so it is handled only once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleSyncSettingToastInfoEvent(SyncSettingConfToastEvent toastEvent) {
        EventBus.getDefault().removeStickyEvent(toastEvent);
        if (StringUtils.isEmpty(toastEvent.getInfo()) || !toastEvent.isShowTips()) return;
        // In the background the event is parked in BookPresenter, and onResume replays it through
        // this same method.
        if (isForeground) {
            ToastUtils.show(toastEvent.getInfo(), 4000, false);
        } else {
            BookPresenter.getInstance().saveToastEvent(toastEvent);
        }
    }

    private void enterFullscreen() {
        // Sets the immersive fullscreen flags on the decor view and marks the layout pass this
        // causes, so onGlobalLayout does not call back into this method for it.
        synchronized (LocalTxtReadBookActivity.this) {
            setStatusBarColor(R.color.r6);
            int uiOption = getWindow().getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(uiOption);
            ignoreLayoutEvent = true;
        }
    }

    public void hideSystemUiFlags() {
        // Clears only the fullscreen bit and keeps the immersive and layout flags, so the status
        // bar shows while the content keeps its full-height layout.
        int uiOption = getWindow().getDecorView().getSystemUiVisibility();
        boolean isFullscreen = (uiOption & View.SYSTEM_UI_FLAG_FULLSCREEN) == View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (isFullscreen) {
            uiOption &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(uiOption);
        }
    }

    private void hideTopBar() {
        // The shared listener tells the read view a top-bar animation is running until the slide
        // ends.
        Animation topOut = AnimationUtils.loadAnimation(this, R.anim.a5);
        topOut.setAnimationListener(menuAnimationListener);
        ui.toolbar.startAnimation(topOut);
        // The toolbar is set GONE right away while the slide-out animation plays on it.
        if (ui.toolbar.getVisibility() != View.GONE) {
            ui.toolbar.setVisibility(View.GONE);
        }
    }

    private void hideBottomPanels() {
        // One slide-out animation is shared by whichever bottom panels are visible, and each of
        // them is left INVISIBLE rather than GONE.
        Animation bottomBarOut = AnimationUtils.loadAnimation(this, R.anim.a1);
        if (ui.bottomBar.getVisibility() == View.VISIBLE) {
            ui.bottomBar.startAnimation(bottomBarOut);
            ui.bottomBar.setVisibility(View.INVISIBLE);
        }
        if (ui.settingPanel.getVisibility() == View.VISIBLE) {
            ui.settingPanel.startAnimation(bottomBarOut);
            ui.settingPanel.setVisibility(View.INVISIBLE);
        }
        if (ui.pageModePanel.getVisibility() == View.VISIBLE) {
            ui.pageModePanel.startAnimation(bottomBarOut);
            ui.pageModePanel.setVisibility(View.INVISIBLE);
        }
        if (ui.fontPanel.getVisibility() == View.VISIBLE) {
            ui.fontPanel.startAnimation(bottomBarOut);
            ui.fontPanel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears uiHidden, which is true only while the menus are on screen.
     */
    private void hideMenus() {
        hideTopBar();
        hideBottomPanels();
        uiHidden = false;
    }

    /**
     * Shows the background-swatch row when the theme style is 0 and the theme row otherwise, then
     * fills up to three theme buttons from the stored theme list on a pool thread.
     */
    private void initThemeButtons() {
        //判断 字体和主题切换 老图标展示 走老逻辑
        if (AdPrefs.getThemeStyle() == 0) {
            ui.backgroundLayout.setVisibility(View.VISIBLE);
            ui.themeLayout.setVisibility(View.GONE);
        } else {
            ui.backgroundLayout.setVisibility(View.GONE);
            ui.themeLayout.setVisibility(View.VISIBLE);
        }

        // Buttons start hidden and only slots that receive a theme become visible, so a stored
        // list of two themes leaves the third button hidden.
        ui.themeButton1.setVisibility(View.GONE);
        ui.themeButton2.setVisibility(View.GONE);
        ui.themeButton3.setVisibility(View.GONE);

        ui.themeButton1.setOnClickListener(this);
        ui.themeButton2.setOnClickListener(this);
        ui.themeButton3.setOnClickListener(this);
        ui.moreThemeButton.setOnClickListener(this);

        WKRApplication.get().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                List<ThemeClassifyResourceModel> models = ThemeDao.getInstance().getThemeList();
                if (models == null || models.isEmpty()) return;
                // At most three buttons exist, so five stored themes still fill only three slots.
                final int showCount = models.size() < 3 ? models.size() : 3;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < showCount; i++) {
                            ThemeClassifyResourceModel tempModel = models.get(i);

                            //当前选中的主题不在前两个主题中的时候 最后一个主题显示当前选中的
                            if (i == 2
                                    && currentTheme != null
                                    && ui.themeButton1.getTag() instanceof Integer
                                    && currentTheme.getId() != (int) ui.themeButton1.getTag()
                                    && ui.themeButton2.getTag() instanceof Integer
                                    && currentTheme.getId() != (int) ui.themeButton2.getTag()
                            ) {
                                // The first two buttons' tags were set earlier in this same loop,
                                // so the current theme takes slot three only when it differs from
                                // the two themes just placed.
                                tempModel = currentTheme;
                            }

                            // Selected buttons draw a 2dp outline around the theme's fill and
                            // unselected ones draw only the fill; see createStateDrawable.
                            StateListDrawable themeDrawable = createStateDrawable(Color.parseColor(tempModel.getBackgroundColor()),
                                    ScreenUtils.dp2px(2), getResources().getColor(R.color.pu),
                                    (int) getResources().getDimension(R.dimen.ej));

                            if (i == 0) {
                                ui.themeButton1.setVisibility(View.VISIBLE);
                                ui.themeButton1.setText(tempModel.getTitle());
                                // The tag holds the theme id; onClick passes it to switchTheme,
                                // and refreshThemeBackground compares the current theme against
                                // it.
                                ui.themeButton1.setTag(tempModel.getId());
                                // Both calls share one try, so a text color that fails to parse
                                // also leaves this button's background unset; the error is only
                                // logged.
                                try {
                                    ui.themeButton1.setTextColor(Color.parseColor(tempModel.getMainColor()));
                                    ui.themeButton1.setBackground(themeDrawable);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (currentTheme != null) {
                                    ui.themeButton1.setSelected(currentTheme.getId() == tempModel.getId());
                                }
                            } else if (i == 1) {
                                ui.themeButton2.setVisibility(View.VISIBLE);
                                ui.themeButton2.setText(tempModel.getTitle());
                                ui.themeButton2.setTag(tempModel.getId());
                                try {
                                    ui.themeButton2.setTextColor(Color.parseColor(tempModel.getMainColor()));
                                    ui.themeButton2.setBackground(themeDrawable);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (currentTheme != null) {
                                    ui.themeButton2.setSelected(currentTheme.getId() == tempModel.getId());
                                }
                            } else if (i == 2) {
                                ui.themeButton3.setVisibility(View.VISIBLE);
                                ui.themeButton3.setText(tempModel.getTitle());
                                ui.themeButton3.setTag(tempModel.getId());

                                try {
                                    ui.themeButton3.setTextColor(Color.parseColor(tempModel.getMainColor()));
                                    ui.themeButton3.setBackground(themeDrawable);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (currentTheme != null) {
                                    ui.themeButton3.setSelected(currentTheme.getId() == tempModel.getId());
                                }
                            }
                        }

                    }
                });

            }
        });
    }

    /**
     * Maps a 1-based offset within a length onto a 0-based seek bar, for example length 120 and
     * offset 1 give max 119 and progress 0; a length of zero or less empties the bar.
     */
    private void updateSeekBarProgress(int length, int offset) {
        if (length <= 0) {
            ui.chapterSeekBar.setMax(0);
            ui.chapterSeekBar.setProgress(0);
        } else {
            ui.chapterSeekBar.setMax(length - 1);
            if (offset > 0) {
                ui.chapterSeekBar.setProgress(offset - 1);
            } else {
                ui.chapterSeekBar.setProgress(0);
            }
        }

    }

    /**
     * Loads brightness, font size, swatch icons and eye-protection state from Setting into the
     * setting panel; showSettingsPanel runs it right after initSeekBars.
     */
    private void initSettings() {
        float brightness = Setting.get().getBrightness();
        // A negative stored brightness means automatic brightness.
        isAutoBrightness = brightness < 0;
        ui.brightnessSeekBar.setMax(80);
        updateAutoBrightnessState();
        applyBrightnessProgress(brightness);

        // 初始化字体大小设置
        minFontSize = (int) ScreenUtils.getDimenDefine(this, R.dimen.ji);
        maxFontSize = (int) ScreenUtils.getDimenDefine(this, R.dimen.jg);
        this.fontSize = Setting.get().getFontSPSize();
        setFontSize(fontSize);
        BookPresenter.getInstance().syncFontSize(fontSize);
        ui.fontDecreaseButton.setOnLongClickListener(this);
        ui.fontDecreaseButton.setOnTouchListener(this);
        ui.fontIncreaseButton.setOnLongClickListener(this);
        ui.fontIncreaseButton.setOnTouchListener(this);

        updateThemeIcons(Setting.get().getBookBackground());

        if (Setting.get().getProtectEyeMode()) {
            ui.protectModeButton.setSelected(true);
        } else {
            ui.protectModeButton.setSelected(false);
        }

        // Seek bar position from font size, for example 18 with base 10 gives (18 - 10) / 2 = 4;
        // an odd size truncates, so 19 also gives 4.
        int scrollBarIncrement = (fontSize - fontSizeBase) / 2;
        ui.fontSizeSeekBar.setProgress(scrollBarIncrement);
    }

    /**
     * Sets up the font list and its adapter listener, then registers with FontPresenter and asks
     * it to load fonts; the list arrives later in FontListCallback.onFontsLoaded.
     */
    private void initFontList() {
        layoutManager = new WKLinearLayoutManager(this, WKLinearLayoutManager.VERTICAL, false);
        ui.fontRecyclerView.setLayoutManager(layoutManager);
        ui.fontRecyclerView.setItemAnimator(null);
        fontAdapter = new ReadFontAdapter(this);
        ui.fontRecyclerView.setAdapter(fontAdapter);
        fontAdapter.setOnFontItemListener(new ReadFontAdapter.OnFontItemListener() {
            @Override
            public void onDownloadClick(ReadFontNodeWraper wraber, FontInfoModel fontInfoModel) {
                // Each of these adapter actions is ignored once the activity is going away or
                // while the engine does not exist yet.
                if (isFinishing() || isDestroyed() || readerEngine == null) return;
                FontPresenter.getInstance().startDownload(fontInfoModel);
            }

            @Override
            public void onPauseClick(ReadFontNodeWraper wraber, FontInfoModel fontInfoModel) {
                if (isFinishing() || isDestroyed() || readerEngine == null) return;
                FontPresenter.getInstance().pauseDownload(fontInfoModel);
            }

            @Override
            public void onResumeClick(ReadFontNodeWraper wraber, FontInfoModel fontInfoModel) {
                if (isFinishing() || isDestroyed() || readerEngine == null) return;
                FontPresenter.getInstance().resumeDownload(fontInfoModel);
            }

            @Override
            public void onFontClick(ReadFontNodeWraper wraber, FontInfoModel fontInfoModel) {
                if (isFinishing() || isDestroyed() || readerEngine == null) return;
                // The chosen id is saved before anything is applied; id -1 stands for the built-in
                // typeface, which clears any custom one and shows the default font name.
                Setting.get().setFontId(fontInfoModel.getId());
                LocalTxtReadBookActivity.this.fontAdapter.notifyDataSetChanged();
                //默认字体
                if (fontInfoModel.getId() == -1) {
                    readerEngine.setTypeface(null);
                    readerEngine.relayout();
                    ui.fontNameText.setVisibility(View.VISIBLE);
                    ui.fontCoverImage.setVisibility(View.GONE);
                    ui.fontNameText.setText(getResources().getString(R.string.a4j));
                } else {
                    String ttFilePath = fontInfoModel.getTTFFilePath();
                    File ttfFile = new File(ttFilePath);
                    // Typeface.createFromFile throws on a file it cannot read; that path falls
                    // back to the default typeface, resets the saved id to -1, refreshes the list
                    // and deletes the file.
                    if (ttfFile.exists()) {
                        try {
                            Typeface tf = Typeface.createFromFile(ttfFile);
                            readerEngine.setTypeface(tf);
                            if (!StringUtils.isEmpty(fontInfoModel.getCover())) {
                                ui.fontNameText.setVisibility(View.GONE);
                                ui.fontCoverImage.setVisibility(View.VISIBLE);
                                GlideUtils.loadImgFromUrlNoCrop(LocalTxtReadBookActivity.this, fontInfoModel.getCover(), ui.fontCoverImage);
                            } else {
                                ui.fontNameText.setVisibility(View.VISIBLE);
                                ui.fontCoverImage.setVisibility(View.GONE);
                                ui.fontNameText.setText(fontInfoModel.getDownload_filename());
                            }
                        } catch (Exception e) {
                            ToastUtils.show("字体不存在!");
                            readerEngine.setTypeface(null);
                            ui.fontNameText.setVisibility(View.VISIBLE);
                            ui.fontCoverImage.setVisibility(View.GONE);
                            ui.fontNameText.setText(getResources().getString(R.string.a4j));
                            Setting.get().setFontId(-1L);
                            fontAdapter.notifyDataSetChanged();
                            ttfFile.delete();
                        }
                        // Relayout repaginates with whichever typeface ended up set, custom or
                        // default.
                        readerEngine.relayout();
                    } else {
                        ToastUtils.show("字体不存在!");
                    }
                }
            }
        });

        // The callback must be registered before loadFonts so the loaded list has somewhere to
        // arrive.
        callback = new FontListCallback();
        FontPresenter.getInstance().addCallback(callback);
        FontPresenter.getInstance().loadFonts();
    }

    /**
     * Repeats the Setting loading of initSettings and also attaches the font-size and brightness
     * seek bar listeners; showSettingsPanel runs it first, so programmatic progress changes in
     * initSettings already reach these listeners.
     */
    private void initSeekBars() {
        float brightness = Setting.get().getBrightness();
        isAutoBrightness = brightness < 0;
        ui.brightnessSeekBar.setMax(80);
        updateAutoBrightnessState();
        applyBrightnessProgress(brightness);

        // 初始化字体大小设置
        minFontSize = (int) ScreenUtils.getDimenDefine(this, R.dimen.ji);
        maxFontSize = (int) ScreenUtils.getDimenDefine(this, R.dimen.jg);
        this.fontSize = Setting.get().getFontSPSize();
        ui.fontDecreaseButton.setOnLongClickListener(this);
        ui.fontDecreaseButton.setOnTouchListener(this);
        ui.fontIncreaseButton.setOnLongClickListener(this);
        ui.fontIncreaseButton.setOnTouchListener(this);

        setFontSize(fontSize);
        BookPresenter.getInstance().syncFontSize(fontSize);

        updateThemeIcons(Setting.get().getBookBackground());

        if (Setting.get().getProtectEyeMode()) {
            ui.protectModeButton.setSelected(true);
        } else {
            ui.protectModeButton.setSelected(false);
        }

        int scrollBarIncrement = (fontSize - fontSizeBase) / 2;
        ui.fontSizeSeekBar.setProgress(scrollBarIncrement);
        updateFontSizeButtons(scrollBarIncrement);

        // Progress p maps to size fontSizeBase + 2p, for example 3 gives 16; only user drags set
        // the size, while programmatic moves just refresh the stepper buttons and resync the
        // stored size.
        ui.fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    int calcFontSize = fontSizeBase + progress * 2;
                    setFontSize(calcFontSize);
                }
                updateFontSizeButtons(progress);
                if (!fromUser) {
                    // A programmatic move gets no stop-tracking call from the seek bar, so the
                    // sync is triggered here directly.
                    onStopTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Syncs the size stored in Setting, which setFontSize wrote, rather than a value
                // computed here.
                int fontSize = Setting.get().getFontSPSize();
                BookPresenter.getInstance().syncFontSize(fontSize);
            }
        });

        ui.brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 to 80 plus 21 gives 21 to 101, always passed as a positive value, so
                // any move here also turns automatic brightness off; for example progress 40
                // stores 0.61.
                int value = progress + 21;
                setBrightness(value);
                updateBrightnessButtons(progress);
                if (!fromUser) {
                    onStopTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                BookPresenter.getInstance().syncBrightness(Setting.get().getBrightness());
            }
        });
    }

    /**
     * The screenshot thread lives until onDestroy quits it.
     */
    private void initCaptureHandler() {
        handlerThread = new HandlerThread("task");
        handlerThread.start();
        // The handler runs on the new thread's looper, so screen captures and file writes in
        // handleMessage stay off the main thread.
        new InnerHandler(handlerThread.getLooper());
    }

    /**
     * Redraws only the dirty rectangle of the read view, and does nothing before the engine
     * exists.
     */
    private void invalidateReadRect(int page, Rect dirtyRect) {
        if (readerEngine == null) {
            return;
        }
        ui.readView.invalidate(dirtyRect);
    }

    /**
     * Click handler for menu views wired by id; entries that act on the engine first check that it
     * is built and ready.
     */
    public void clickHandler(View view) {
        switch (view.getId()) {

            case R.id.aeh:
                hideTipView();
                if (currentChapter != null && readerEngine != null) {
                    // Reopens the current chapter from its beginning.
                    readerEngine.openChapter(currentChapter.id, 0);
                }
                return;
            case R.id.aw0:
                if (!checkReaderReady()) {
                    return;
                }
                hideTipView();
                showSettingsDialog();
                return;
            case R.id.ax6:
                nextChapter();
                return;
            case R.id.b01:
                previousChapter();
                return;
            case R.id.pl:
                if (!checkReaderReady()) {
                    return;
                }
                // The chapter list receives the file path and the book id; checkReaderReady above
                // guarantees the engine exists, so the id is the engine's and not the fallback 0.
                Intent intent = new Intent(context, LocalBookChapterActivity.class);
                intent.putExtra("open_local_book_resources", localBookPath);
                intent.putExtra("book_id", getBookId());
                startActivity(intent);
                return;
            case R.id.axd:
            case R.id.ajg:
                if (!checkReaderReady()) {
                    return;
                }
                // Flips the stored night flag and applies it, then runs the same refresh the
                // night-mode event handler performs.
                if (Setting.get().isNightMode()) {
                    Setting.get().setNightMode(false);
                    //选择白天模式
                    setNightMode(false);
                } else {
                    Setting.get().setNightMode(true);
                    //选择黑夜模式
                    setNightMode(true);
                }
                handleChangeNightModeEvent(new ChangeNightModeEvent(Setting.get().isNightMode()));
                return;
        }
    }

    /**
     * Swatch choices are applied here and also posted as ChangeBackgroundEvent; this activity's
     * own handler ignores that event while it is in the foreground, so the change is not applied
     * twice.
     */
    public void clickHandlerDialog(View view) {
        switch (view.getId()) {
            case R.id.ih:
                applyBackground(0);
                EventBus.getDefault().post(new ChangeBackgroundEvent(0));
                break;
            case R.id.id:
                applyBackground(1);
                EventBus.getDefault().post(new ChangeBackgroundEvent(1));
                break;
            case R.id.ie:
                applyBackground(2);
                EventBus.getDefault().post(new ChangeBackgroundEvent(2));
                break;
            case 2131296594:
                applyBackground(3);
                EventBus.getDefault().post(new ChangeBackgroundEvent(3));
                break;
            case R.id.ig:
                applyBackground(4);
                EventBus.getDefault().post(new ChangeBackgroundEvent(4));
                break;
            case R.id.ii:
                applyBackground(6);
                EventBus.getDefault().post(new ChangeBackgroundEvent(6));
                break;
            // Automatic-brightness toggle: the slider keeps its magnitude and only the sign flips,
            // for example progress 40 gives 61, stored as 0.61 or -0.61; setBrightness treats
            // anything below 1 as automatic.
            case R.id.m5:
                int v1 = ui.brightnessSeekBar.getProgress() + 21;
                if (isAutoBrightness) {
                    setBrightness(v1);
                } else {
                    setBrightness(-v1);
                }
                BookPresenter.getInstance().syncBrightness(Setting.get().getBrightness());
                break;
        }
    }

    /**
     * Every supported background first leaves night mode, then stores the background and swaps the
     * swatch icons; values other than 0 to 4 and 6 change nothing.
     */
    private void applyBackground(int background) {
        switch (background) {
            case 0:
                if (Setting.get().isNightMode()) {
                    Setting.get().setNightMode(false);
                    settingsDialog.onNightModeOff();
                }
                setBookBackground(0);
                updateThemeIcons(0);
                break;
            case 1:
                if (Setting.get().isNightMode()) {
                    Setting.get().setNightMode(false);
                    settingsDialog.onNightModeOff();
                }
                setBookBackground(1);
                updateThemeIcons(1);
                break;
            case 2:
                if (Setting.get().isNightMode()) {
                    Setting.get().setNightMode(false);
                    settingsDialog.onNightModeOff();
                }
                setBookBackground(2);
                updateThemeIcons(2);
                break;
            case 3:
                if (Setting.get().isNightMode()) {
                    Setting.get().setNightMode(false);
                    settingsDialog.onNightModeOff();
                }
                setBookBackground(3);
                updateThemeIcons(3);
                break;
            case 4:
                if (Setting.get().isNightMode()) {
                    Setting.get().setNightMode(false);
                    settingsDialog.onNightModeOff();
                }
                setBookBackground(4);
                updateThemeIcons(4);
                break;
            case 6:
                if (Setting.get().isNightMode()) {
                    Setting.get().setNightMode(false);
                    settingsDialog.onNightModeOff();
                }
                setBookBackground(6);
                updateThemeIcons(6);
                break;
        }
    }

    /**
     * Both branches redraw the page; only the label and icon differ between night and day.
     */
    private void refreshNightMode() {
        boolean isNightMode = Setting.get().isNightMode();
        if (isNightMode) {
            readerEngine.redraw(true);
            ui.nightModeText.setText(R.string.yp);
            ui.nightModeIcon.setImageResource(R.drawable.a_g);
        } else {
            readerEngine.redraw(true);
            ui.nightModeText.setText(R.string.yt);
            ui.nightModeIcon.setImageResource(R.drawable.a_h);
        }
    }

    /**
     * Shows the font panel in place of the setting panel with the toolbar visible; the panel's
     * back control returns to the setting panel through showBottomBar.
     */
    private void showFontPanel() {
        ui.fontPanelBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomBar();
            }
        });
        showTopBarAnimated();
        // The menus count as shown while the font panel is up, and the status bar is revealed.
        uiHidden = true;
        hideSystemUiFlags();
        ui.settingPanel.setVisibility(View.INVISIBLE);
        ui.fontPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when there is no next chapter, whereas previousChapter tells the user when
     * there is no earlier one.
     */
    private void nextChapter() {
        if (!checkReaderReady()) {
            return;
        }
        if (!readerEngine.hasNextChapter()) {
            return;
        }
        readerEngine.nextChapter();
        showChapterProgress(readerEngine.getCurrentChapter());
        onChapterChanged();
    }

    private void previousChapter() {
        if (!checkReaderReady()) {
            return;
        }
        if (!readerEngine.hasPreviousChapter()) {
            ToastUtils.show(context, "已经是第一章了");
            return;
        }
        readerEngine.previousChapter();
        showChapterProgress(readerEngine.getCurrentChapter());
        onChapterChanged();
    }

    private void onChapterChanged() {
    }

    /***
     * 下拉退出时让内容跟随手指平移
     */
    private void handleDragTranslation(MotionEvent event) {
        // The down event only sets the reference; all later movement is measured from it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchEvent = event;
            return;
        }
        float deltaY = event.getRawY() - lastTouchEvent.getRawY();
        // Moves shorter than the touch slop are ignored so small jitter does not shift the page,
        // but the release is always applied.
        if (event.getAction() != MotionEvent.ACTION_UP && Math.abs(deltaY) < ViewConfiguration.getTouchSlop()) {
            return;
        }
        // A copy is kept because the framework may reuse the event object after dispatch.
        lastTouchEvent = MotionEvent.obtain(event);

        // 更新父视图和子视图的平移
        float transY = ui.contentLayout.getTranslationY() + deltaY;
        // The content layout stays within plus or minus 120dp; at density 2, starting from 0, a
        // delta of -300 px stops at -240 px.
        if (transY < minTranslation) {
            transY = minTranslation;
        } else if (transY > maxTranslation) {
            transY = maxTranslation;
        }
        ui.contentLayout.setTranslationY(transY);

        // The read view only moves upward, down to -240dp; with the same -300 px delta it goes
        // from 0 to -300 px, inside its -480 px limit.
        float childTransY = ui.readView.getTranslationY() + deltaY;
        if (childTransY > 0) {
            childTransY = 0;
        } else if (childTransY < minChildTranslation) {
            childTransY = minChildTranslation;
        }
        ui.readView.setTranslationY(childTransY);

        // 处理入场动画
        if (transY <= 0 && (scaleAnimator == null || !scaleAnimator.isRunning()) && ui.exitHintView.getScaleX() == 0.0f) {
            // The exit hint pops in over 200 ms once the content is dragged to or past 0, but only
            // when no scale animation is running and the hint is fully hidden.
            scaleAnimator = new AnimatorSet();
            ObjectAnimator animation1 = ObjectAnimator.ofFloat(ui.exitHintView, View.SCALE_X, 0.0f, 1.0f);
            ObjectAnimator animation2 = ObjectAnimator.ofFloat(ui.exitHintView, View.SCALE_Y, 0.0f, 1.0f);
            scaleAnimator.playTogether(animation1, animation2);
            scaleAnimator.setDuration(200);
            scaleAnimator.start();
            return;
        }
        // 处理隐藏动画
        if (transY > 0 && (scaleAnimator == null || !scaleAnimator.isRunning()) && ui.exitHintView.getScaleX() == 1.0f) {
            // Reverse of the pop-in when the drag falls back above 0 and the hint is fully shown;
            // the exact-scale checks stop the two animations from restarting each other mid-way.
            scaleAnimator = new AnimatorSet();
            ObjectAnimator animation1 = ObjectAnimator.ofFloat(ui.exitHintView, View.SCALE_X, 1.0f, 0.0f);
            ObjectAnimator animation2 = ObjectAnimator.ofFloat(ui.exitHintView, View.SCALE_Y, 1.0f, 0.0f);
            scaleAnimator.playTogether(animation1, animation2);
            scaleAnimator.setDuration(200);
            scaleAnimator.start();
        }
    }

    private void updateReaderState() {
        readerEngine.reload();
    }

    /**
     * Deletes the current page's bookmark in BookmarkManager and in the engine, tagged
     * delete_from_read so handleBookmarkDelete skips it, then refreshes the icon.
     */
    private void requestPageRefresh() {
        PageData page = readerEngine.getCurrentPage();
        if (page == null) {
            return;
        }
        int chapterId = page.getChapterId();
        BookmarkManager.getInstance().deleteBookmark(getBookId(), chapterId, page.startOffset, page.endOffset, "delete_from_read");
        readerEngine.removeBookmark(chapterId, page.startOffset, page.endOffset, true);
        updateBookmarkIcon();
    }

    /**
     * For each mode the swatch matching it gets its alternate drawable and all others the base
     * one, for example mode 3 swaps only bgIcon3; mode 0 is matched by bgIconDefault, and unknown
     * modes change nothing.
     */
    private void updateThemeIcons(int mode) {
        switch (mode) {
            case 0:
                ui.bgIcon1.setImageResource(R.drawable.ahj);
                ui.bgIcon2.setImageResource(R.drawable.ahl);
                ui.bgIcon3.setImageResource(R.drawable.ahn);
                ui.bgIcon4.setImageResource(R.drawable.ahp);
                ui.bgIconDefault.setImageResource(R.drawable.ahs);
                ui.bgIcon6.setImageResource(R.drawable.aht);
                break;
            case 1:
                ui.bgIcon1.setImageResource(R.drawable.ahk);
                ui.bgIcon2.setImageResource(R.drawable.ahl);
                ui.bgIcon3.setImageResource(R.drawable.ahn);
                ui.bgIcon4.setImageResource(R.drawable.ahp);
                ui.bgIconDefault.setImageResource(R.drawable.ahr);
                ui.bgIcon6.setImageResource(R.drawable.aht);
                break;
            case 2:
                ui.bgIcon1.setImageResource(R.drawable.ahj);
                ui.bgIcon2.setImageResource(R.drawable.ahm);
                ui.bgIcon3.setImageResource(R.drawable.ahn);
                ui.bgIcon4.setImageResource(R.drawable.ahp);
                ui.bgIconDefault.setImageResource(R.drawable.ahr);
                ui.bgIcon6.setImageResource(R.drawable.aht);
                break;
            case 3:
                ui.bgIcon1.setImageResource(R.drawable.ahj);
                ui.bgIcon2.setImageResource(R.drawable.ahl);
                ui.bgIcon3.setImageResource(R.drawable.aho);
                ui.bgIcon4.setImageResource(R.drawable.ahp);
                ui.bgIconDefault.setImageResource(R.drawable.ahr);
                ui.bgIcon6.setImageResource(R.drawable.aht);
                break;
            case 4:
                ui.bgIcon1.setImageResource(R.drawable.ahj);
                ui.bgIcon2.setImageResource(R.drawable.ahl);
                ui.bgIcon3.setImageResource(R.drawable.ahn);
                ui.bgIcon4.setImageResource(R.drawable.ahq);
                ui.bgIconDefault.setImageResource(R.drawable.ahr);
                ui.bgIcon6.setImageResource(R.drawable.aht);
                break;
            case 6:
                ui.bgIcon1.setImageResource(R.drawable.ahj);
                ui.bgIcon2.setImageResource(R.drawable.ahl);
                ui.bgIcon3.setImageResource(R.drawable.ahn);
                ui.bgIcon4.setImageResource(R.drawable.ahp);
                ui.bgIconDefault.setImageResource(R.drawable.ahr);
                ui.bgIcon6.setImageResource(R.drawable.ahu);
                break;
        }
    }

    /**
     * At either end of the seek bar the stepper that has reached its limit is selected and tinted
     * r6; anywhere in between both are unselected and tinted uc. The isSelected checks skip
     * redundant tint changes.
     */
    public void updateFontSizeButtons(int scrollBarIncrement) {
        if (scrollBarIncrement == 0) {
            if (!ui.fontDecreaseButton.isSelected()) {
                ui.fontDecreaseButton.setSelected(true);
                ui.fontDecreaseButton.setColorFilter(ContextCompat.getColor(this, R.color.r6));
            }
            if (ui.fontIncreaseButton.isSelected()) {
                ui.fontIncreaseButton.setSelected(false);
                ui.fontIncreaseButton.setColorFilter(ContextCompat.getColor(this, R.color.uc));
            }
        } else if (scrollBarIncrement == ui.fontSizeSeekBar.getMax()) {
            if (ui.fontDecreaseButton.isSelected()) {
                ui.fontDecreaseButton.setSelected(false);
                ui.fontDecreaseButton.setColorFilter(ContextCompat.getColor(this, R.color.uc));
            }
            if (!ui.fontIncreaseButton.isSelected()) {
                ui.fontIncreaseButton.setSelected(true);
                ui.fontIncreaseButton.setColorFilter(ContextCompat.getColor(this, R.color.r6));
            }
        } else {
            if (ui.fontDecreaseButton.isSelected()) {
                ui.fontDecreaseButton.setSelected(false);
                ui.fontDecreaseButton.setColorFilter(ContextCompat.getColor(this, R.color.uc));
            }
            if (ui.fontIncreaseButton.isSelected()) {
                ui.fontIncreaseButton.setSelected(false);
                ui.fontIncreaseButton.setColorFilter(ContextCompat.getColor(this, R.color.uc));
            }
        }
    }

    /**
     * Disables the down button at progress 0 and the up button at the seek bar maximum, 80.
     */
    public void updateBrightnessButtons(final int progress) {
        if (progress <= 0) {
            ui.brightnessDownButton.setEnabled(false);
            ui.brightnessUpButton.setEnabled(true);
        } else if (progress >= ui.brightnessSeekBar.getMax()) {
            ui.brightnessDownButton.setEnabled(true);
            ui.brightnessUpButton.setEnabled(false);
        } else {
            ui.brightnessDownButton.setEnabled(true);
            ui.brightnessUpButton.setEnabled(true);
        }
    }

    /**
     * Ignores the theme already in use; otherwise, on a pool thread, saves it as the user's choice
     * for the book and as the current theme id, then reloads it through loadThemeResource.
     */
    private void switchTheme(final int themeTpye) {
        if (currentTheme != null && currentTheme.getId() == themeTpye) {
            return;
        }
        WKRApplication.get().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                ThemeBookClassifyModel model = new ThemeBookClassifyModel();
                model.setThemeId(themeTpye);
                model.setUserModify(1);
                AdPrefs.setCurrentThemeId(themeTpye);

                ThemeDao.getInstance().saveBookTheme(model);
                // loadThemeResource reads the id just written to AdPrefs, so the id must be stored
                // before this call.
                loadThemeResource();
            }
        });
    }

    /**
     * Looks up the current theme id in ThemeDao on a pool thread and, when found, redraws with it
     * on the UI thread; theme style 0 skips themes entirely.
     */
    private void loadThemeResource() {
        WKRApplication.get().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (AdPrefs.getThemeStyle() == 0) return;

                int currentThemeId = AdPrefs.getCurrentThemeId();
                ThemeClassifyResourceModel model = ThemeDao.getInstance().getTheme(currentThemeId);
                if (model == null) return;

                // Assigned on the pool thread before posting, so refreshThemeBackground on the UI
                // thread sees the new theme.
                currentTheme = model;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshThemeBackground();
                    }
                });
            }
        });
    }

    /**
     * Extras for page reporting: the launch source and, when a path is known, the book's file
     * name.
     */
    @Override
    protected JSONObject getPageExtras() {
        try {
            JSONObject object = new JSONObject();
            object.put("from", fromSource);
            if (!TextUtils.isEmpty(localBookPath)) {
                File file = new File(localBookPath);
                object.put("book_name", file.getName());
            }
            return object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Steps down by 2 while above minFontSize; only a call from the decrease button itself moves
     * the seek bar, so the repeat timer's null calls leave it in place.
     */
    public void decreaseFontSize(View view) {
        if (fontSize > minFontSize) {
            int newFontSize = fontSize - 2;
            setFontSize(newFontSize);
            int scrollBarIncrement = (fontSize - fontSizeBase) / 2;
            if (view != null && view.getId() == R.id.aal) {
                ui.fontSizeSeekBar.setProgress(scrollBarIncrement);
            }
        }
    }

    /**
     * Steps up by 2 while below maxFontSize; as with decreasing, only the increase button's own
     * call moves the seek bar.
     */
    public void increaseFontSize(View view) {
        if (fontSize < maxFontSize) {
            int newFontSize = fontSize + 2;
            setFontSize(newFontSize);
            int scrollBarIncrement = (fontSize - fontSizeBase) / 2;
            if (view != null && view.getId() == R.id.abx) {
                ui.fontSizeSeekBar.setProgress(scrollBarIncrement);
            }
        }
    }

    /**
     * Returns when the toolbar is already visible, so repeated calls do not replay the slide-in.
     */
    private void showTopBarAnimated() {
        if (ui.toolbar.getVisibility() == View.VISIBLE) {
            return;
        }
        Animation topIn = AnimationUtils.loadAnimation(this, R.anim.a4);
        topIn.setAnimationListener(menuAnimationListener);
        ui.toolbar.startAnimation(topIn);
        if (ui.toolbar.getVisibility() != View.VISIBLE) {
            ui.toolbar.setVisibility(View.VISIBLE);
        }
        updateReaderStateMenu();
    }

    public void updateReaderStateMenu() {
        if (readerEngine == null) {
            return;
        }
        if (readerEngine.getCurrentChapterData() == null) {
        }
    }

    /**
     * The chapter seek bar is usable only once the engine is ready, and the three sub-panels are
     * reset to invisible so the bottom bar appears alone.
     */
    private void showBottomPanels() {
        if (readerEngine != null && readerEngine.isReady()) {
            ui.chapterSeekBar.setEnabled(true);
        } else {
            ui.chapterSeekBar.setEnabled(false);
        }
        Animation bottomIn = AnimationUtils.loadAnimation(this, R.anim.z);
        ui.bottomBar.startAnimation(bottomIn);
        if (ui.bottomBar.getVisibility() != View.VISIBLE) {
            ui.bottomBar.setVisibility(View.VISIBLE);
        }

        if (ui.settingPanel.getVisibility() != View.INVISIBLE) {
            ui.settingPanel.setVisibility(View.INVISIBLE);
        }
        if (ui.pageModePanel.getVisibility() != View.INVISIBLE) {
            ui.pageModePanel.setVisibility(View.INVISIBLE);
        }
        if (ui.fontPanel.getVisibility() != View.INVISIBLE) {
            ui.fontPanel.setVisibility(View.INVISIBLE);
        }
    }

    private void showBars() {
        showTopBarAnimated();
        showBottomPanels();
        uiHidden = true;
    }

    public void onProtectPageModeClick(View view) {
        if (settingsDialog != null) {
            settingsDialog.onPageModeClick();
        }
    }

    public void onAutoReadClick(View view) {
        ToastUtils.show(getString(R.string.ue), true);
    }

    /**
     * Toggles the view's own selected state and the stored flag together; nothing happens before
     * the settings callback exists, because that callback applies the overlay.
     */
    public void onProtectModeClick(View view) {
        if (settingsDialog != null && view != null) {
            if (view.isSelected()) {
                view.setSelected(false);
                Setting.get().setProtectEyeMode(false);
                settingsDialog.onProtectModeChanged(false);
            } else {
                view.setSelected(true);
                Setting.get().setProtectEyeMode(true);
                settingsDialog.onProtectModeChanged(true);
            }
        }
    }

    public void openMoreSetting(View view) {
        if (settingsDialog != null) {
            settingsDialog.openMoreSettings();
            toggleMenus();
        }
    }

    // 在后台线程里保存阅读页截图
    private class InnerHandler extends Handler {
        public InnerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages 1 to 4 each capture the screen, save it as read_image followed by the
            // message number and .jpeg in the capture cache folder, replacing an older file of
            // that name, and report the path to ScreenshotPresenter; message 2, for example,
            // writes read_image2.jpeg.
            switch (msg.what) {
                case 1:
                case 2:
                case 3:
                case 4:
                    Bitmap bitmap = ScreenUtils.captureScreen(LocalTxtReadBookActivity.this);
                    // A missing or recycled capture is skipped without writing anything.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        String dirPath = StorageManager.getCacheStoragePath("capture") + File.separator;
                        String filePath = dirPath + "read_image" + msg.what + ".jpeg";
                        File file = new File(filePath);
                        FileUtils.delete(file);
                        FileUtils.mkdirs(new File(dirPath));
                        FileUtils.saveBitmap(file, bitmap);
                        ScreenshotPresenter.getInstance().onScreenshotSaved(filePath);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Shared by the toolbar slide animations so the read view knows when a top-bar animation is in
     * progress.
     */
    Animation.AnimationListener menuAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            if (ui.readView != null) {
                ui.readView.setTopAnimationDoing(true);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (ui.readView != null) {
                ui.readView.setTopAnimationDoing(false);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    // 菜单是否处于展示状态
    private boolean uiHidden;

    /**
     * Springs the drag back over 300 ms: the read view returns to 0 and the content layout to
     * maxTranslation.
     */
    private void animateBarsOut() {
        AnimatorSet animatorSet = new AnimatorSet();
        // 动画设置
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(ui.readView, View.TRANSLATION_Y, ui.readView.getTranslationY(), 0),
                ObjectAnimator.ofFloat(ui.contentLayout, View.TRANSLATION_Y, ui.contentLayout.getTranslationY(), maxTranslation));
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Called by the read view for scroll gestures; the first call of a gesture decides whether it
     * is a bookmark drag or a close drag, and true reports that the activity is handling the
     * gesture.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!pageTurnEnabled) {
            return true;
        }
        if (!scrollHandled) {
            if (readerEngine != null) {
                // A scroll that starts on the bookmark area becomes a side drag, which onTouchUp
                // completes.
                if (readerEngine.isBookmarkArea(e1.getX(), e1.getY())) {
                    isDragingSide = true;
                } else if (Setting.get().isScrollUpCloseRead() && distanceY > 0 && Math.tan(Math.toRadians(15))
                        * Math.abs(distanceY) > Math.abs(distanceX) && ui.readView.canDragDown()) {
                    // A close drag needs an upward scroll within 15 degrees of vertical, meaning
                    // |dx| must stay below tan 15° × |dy| ≈ 0.27 × |dy|; for example dy 20 allows
                    // dx up to about 5.3.
                    isDraging = true;
                    // e1 is the gesture's down event, so this call only sets the drag's reference
                    // point.
                    handleDragTranslation(e1);
                }
                scrollHandled = true;
            }
        }

        // With the menus on screen, scrolls are swallowed and no drag moves the page.
        if (uiHidden) {
            return true;
        }

        if (scrollHandled && isDraging) {
            handleDragTranslation(e2);
        }

        return isDraging || isDragingSide;
    }

    //是否处理 翻页的事件
    private boolean pageTurnEnabled = true;

    public void setBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }

    public void setSettingsCallback(ReadSettingCallback settingsDialogCallback) {
        this.settingsDialog = settingsDialogCallback;
    }

    private void showSettingsDialog() {
        initSettingsDialog();
        showSettingsPanel();
    }

    /**
     * Builds the settings callback once; its methods carry setting changes to the engine, the
     * window brightness and the panels.
     */
    private void initSettingsDialog() {
        if (settingsDialog != null) return;
        setSettingsCallback(new ReadSettingCallback() {
            @Override
            public void openMoreSettings() {
                Intent intentByActionSettings = new Intent(LocalTxtReadBookActivity.this, ReadSettingActivity.class);
                LocalTxtReadBookActivity.this.startActivityForResult(intentByActionSettings, 203);
            }

            @Override
            public void onFontSizeChanged(int fontSize) {
                // The engine works in pixels, so the size in sp is converted here.
                readerEngine.setFontSize(ScreenUtils.sp2px(fontSize));
            }

            @Override
            public void onBrightnessChanged(Boolean isAutoBrightness, float brightness) {
                BrightnessUtils.apply(LocalTxtReadBookActivity.this, brightness);

            }

            @Override
            public void onPageModeClick() {
                // While the page-mode panel is open, its back arrow returns to the setting panel
                // instead of just hiding the panel.
                LocalTxtReadBookActivity.this.setBackListener(new OnBackListener() {
                    @Override
                    public void onBack() {
                        hideBottomTip();
                        showSettingsDialog();
                    }
                });
                initPageModeViews();
                showPageModePanel();
            }

            @Override
            public void onNightModeOff() {
                setNightMode(false);
                ui.nightModeText.setText(R.string.yt);
                ui.nightModeIcon.setImageResource(R.drawable.a_h);
            }

            @Override
            public void onProtectModeChanged(boolean isProtected) {
                if (isProtected) {
                    showEyeProtection();
                } else {
                    hideEyeProtection();
                }
            }

            @Override
            public void onBackgroundChanged(int readMode) {
                // The themed style reloads the theme resource, while the classic style just
                // redraws with the stored background.
                if (AdPrefs.getThemeStyle() != 0) {
                    loadThemeResource();
                } else {
                    readerEngine.redraw(true);
                }
            }
        });
    }

    /**
     * Removes the page's bookmark if one exists, otherwise creates one from the current position;
     * adding also asks BookBuyPresenter to put the book on the shelf, tagged with dotType.
     */
    private void toggleBookmark(String dotType) {
        if (readerEngine == null) {
            return;
        }
        BookChapterModel chapter = readerEngine.getCurrentChapter();
        PageData page = readerEngine.getCurrentPage();
        if (chapter == null || page == null) {
            return;
        }
        if (readerEngine.hasBookmark()) {
            BookmarkManager.getInstance().deleteBookmark(getBookId(), chapter.id,
                    page.startOffset, page.endOffset,
                    "delete_from_read");
            readerEngine.removeBookmark(chapter.id,
                    page.startOffset, page.endOffset, true);
            ToastUtils.show("已删除书签", true);
        } else {
            BookmarkModel bookmarkModel = readerEngine.createBookmark();
            if (bookmarkModel != null) {
                readerEngine.addBookmark(bookmarkModel);
                BookmarkManager.getInstance().addBookmark(bookmarkModel.book_id, bookmarkModel.chapter_id, bookmarkModel.offset, bookmarkModel.chapter_name, bookmarkModel.content);
                ToastUtils.show("已添加书签", true);
            }
            BookBuyPresenter.getInstance().addToShelf(getBookId(), true, null, getExtSourceId(),
                    getPageCode(), "", "", "", false, dotType);
        }
        updateBookmarkIcon();
    }

    /**
     * A filled icon tinted r6 when the page has a bookmark, an outline icon tinted ke otherwise.
     */
    private void updateBookmarkIcon() {
        if (readerEngine == null) {
            return;
        }
        if (readerEngine.hasBookmark()) {
            ui.bookmarkButton.setImageResource(R.drawable.a59);
            ui.bookmarkButton.setColorFilter(ContextCompat.getColor(this, R.color.r6));
        } else {
            ui.bookmarkButton.setImageResource(R.drawable.a58);
            ui.bookmarkButton.setColorFilter(ContextCompat.getColor(this, R.color.ke));
        }
    }

    private GradientDrawable createGradientDrawable(int color, int strokeWidth, int strokeColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * The selected state is added first because StateListDrawable uses the first state that
     * matches; selected draws the stroke, unselected the same fill without it.
     */
    private StateListDrawable createStateDrawable(int color, int strokeWidth, int strokeColor, int radius) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, createGradientDrawable(color, strokeWidth, strokeColor, radius));
        drawable.addState(new int[]{-android.R.attr.state_selected}, createGradientDrawable(color, 0, strokeColor, radius));
        return drawable;
    }

    /***
     * 页面模式选项对应的模式值
     */
    private int[] pageModeValues = {0, 3, 1, 2, 4, 5};

    //选中的索引
    private int selectIndex = 0;
    /**
     * Rows and check marks share indexes with pageModeValues, so row 1 selects mode 3 and row 2
     * selects mode 1.
     */
    private RelativeLayout[] rls;
    private ImageView[] checkIvs;
    private ImageView backIv;

    /**
     * Binds the six page-mode rows, marks the one matching the current mode and wires each row to
     * setPageMode; the fifth row shows only when the extra page mode is enabled.
     */
    public void initPageModeViews() {
        rls = new RelativeLayout[pageModeValues.length];
        rls[0] = (RelativeLayout) findViewById(R.id.atb);
        rls[1] = (RelativeLayout) findViewById(R.id.ato);
        rls[2] = (RelativeLayout) findViewById(R.id.at4);
        rls[3] = (RelativeLayout) findViewById(R.id.atp);
        rls[4] = (RelativeLayout) findViewById(R.id.att);
        rls[5] = (RelativeLayout) findViewById(R.id.atv);

        checkIvs = new ImageView[pageModeValues.length];
        checkIvs[0] = (ImageView) findViewById(R.id.acy);
        checkIvs[1] = (ImageView) findViewById(R.id.aev);
        checkIvs[2] = (ImageView) findViewById(R.id.aah);
        checkIvs[3] = (ImageView) findViewById(R.id.aew);
        checkIvs[4] = (ImageView) findViewById(R.id.afl);
        checkIvs[5] = (ImageView) findViewById(R.id.afn);

        rls[4].setVisibility(Setting.get().isExtraPageModeEnabled() ? View.VISIBLE : View.GONE);
        backIv = (ImageView) findViewById(com.qc.sdk.R.id.iv_back);
        int mode = getPageMode();
        // If the current mode is not in the table, selectIndex keeps whatever value it already
        // had.
        for (int i = 0; i < pageModeValues.length; i++) {
            if (mode == this.pageModeValues[i]) {
                //得到当前页面模式
                selectIndex = i;
                break;
            }
        }

        for (int i = 0; i < pageModeValues.length; i++) {
            if (selectIndex == i) {
                checkIvs[i].setVisibility(View.VISIBLE);
            } else {
                checkIvs[i].setVisibility(View.INVISIBLE);
            }
        }

        for (int i = 0; i < pageModeValues.length; i++) {
            final int position = i;
            rls[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectIndex == position) {
                        return;
                    }

                    // The old check mark is hidden through selectIndex before that index is
                    // overwritten.
                    checkIvs[position].setVisibility(View.VISIBLE);
                    checkIvs[selectIndex].setVisibility(View.INVISIBLE);
                    // 更新选中状态
                    selectIndex = position;
                    setPageMode(pageModeValues[position]);
                }
            });
        }
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backListener != null) {
                    backListener.onBack();
                } else {
                    hideBottomTip();
                }
            }
        });
    }

    /**
     * readMode changes even when the mode is already applied, so getPageMode always reports the
     * latest request; Setting, the view and the engine are updated only when the mode differs from
     * pageMode.
     */
    private void setPageMode(int mode) {
        readMode = mode;
        if (pageMode == mode) {
            return;
        }
        Setting.get().setPageMode(mode);
        ui.readView.setPageMode(mode);
        readerEngine.onPageModeChanged();
        ui.readView.setVisibility(View.VISIBLE);
        pageMode = mode;
        // Reapplying the background lets the settings callback, when it exists, redraw for the new
        // mode.
        setBookBackground(Setting.get().getBookBackground());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookshelfAdd(AddShelfCodeRespBean addShelfCodeRespBean) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (addShelfCodeRespBean == null) {
            return;
        }
        if (addShelfCodeRespBean != null && addShelfCodeRespBean.getBookId() == getBookId() && addShelfCodeRespBean.getCode() == 0) {
            return;
        }
        if (addShelfCodeRespBean.getCustomData() instanceof BookShelfModel) {
            BookShelfModel shelfModel = (BookShelfModel) addShelfCodeRespBean.getCustomData();
            if (shelfModel.book_id != getBookId()) {
                return;
            }
        }

    }

    private void updateAutoBrightnessState() {
        ui.autoBrightnessButton.setSelected(isAutoBrightness);
        ui.autoBrightnessLabel.setSelected(isAutoBrightness);
    }

    public void changeFontStyle(View view) {
        showFontPanel();
    }

    private ReadFontAdapter fontAdapter;

    /**
     * Raises the brightness value by 10 on the 21 to 101 scale, capped at 101, for example 95
     * becomes 101, which is progress 80; setProgress then runs the seek bar listener.
     */
    public void increaseBrightness(View view) {
        int v1 = ui.brightnessSeekBar.getProgress() + 21;
        if (v1 < 101) {
            v1 += 10;
            if (v1 > 101) {
                v1 = 101;
            }
            v1 -= 21;
            ui.brightnessSeekBar.setProgress(v1);
        }
    }

    /**
     * Lowers the value by 10 with a floor of 21, for example 25 becomes 21, which is progress 0.
     */
    public void decreaseBrightness(View view) {
        int v1 = ui.brightnessSeekBar.getProgress() + 21;
        if (v1 > 21) {
            v1 = v1 - 10;
            if (v1 < 21) {
                v1 = 21;
            }
            v1 = v1 - 21;
            ui.brightnessSeekBar.setProgress(v1);
        }
    }

    /**
     * Divides by 100 and stores the result; any input below 1, zero or negative, counts as
     * automatic, so 61 stores 0.61 and -61 stores -0.61 with automatic on.
     */
    public void setBrightness(int brightness) {
        float user_set_brightness = (float) brightness / 100;
        if (brightness < 1) {
            isAutoBrightness = true;
        } else {
            isAutoBrightness = false;
        }
        ui.autoBrightnessButton.setSelected(isAutoBrightness);
        ui.autoBrightnessLabel.setSelected(isAutoBrightness);
        Setting.get().setBrightness(user_set_brightness);
        if (settingsDialog != null) {
            settingsDialog.onBrightnessChanged(isAutoBrightness, user_set_brightness);
        }
    }

    /**
     * Inverse of setBrightness for the slider: the absolute value times 100, minus 21, so both
     * 0.61 and -0.61 give progress 40.
     */
    public void applyBrightnessProgress(float brightness) {
        int value = (int) Math.abs(brightness * 100);
        ui.brightnessSeekBar.setProgress(value - 21);
        updateBrightnessButtons(value - 21);
    }

    /**
     * The label always shows the value, while Setting and the settings callback are touched only
     * when the size really changes.
     */
    private void setFontSize(int fontSize) {
        ui.fontSizeText.setText(String.valueOf(fontSize));
        if (this.fontSize != fontSize) {
            this.fontSize = fontSize;
            Setting.get().setFontSPSize(fontSize);
            if (settingsDialog != null) {
                settingsDialog.onFontSizeChanged(fontSize);
            }
        }
    }

    public void setBookBackground(int background) {
        Setting.get().setBookBackground(background);
        if (settingsDialog != null) {
            settingsDialog.onBackgroundChanged(background);
        }
    }

    /**
     * Decides what a page tap means, in priority order; true swallows the tap, false leaves it to
     * the read view.
     */
    public boolean handleTapArea(ChapterData chapterData, PageData page, float touchX, float touchY) {
        if (chapterData == null || page == null) {
            return false;
        }
        // Taps while tapping is disabled and rapid repeat taps are swallowed rather than passed
        // on.
        if (!canHandleTap || ClickUtil.isFastClick()) {
            return true;
        }
        // With the menus showing, a tap only hides them.
        if (uiHidden) {
            toggleMenus();
            return true;
        }
        // A tap on the bookmark area deletes the current page's bookmark.
        if (readerEngine.isBookmarkArea(touchX, touchY)) {
            requestPageRefresh();
            return true;
        }
        if (readerEngine.isRetryArea(page, (int) touchX, (int) touchY)) {
            if (NetUtils.isConnected(this)) {
                updateReaderState();
            } else {
                ToastUtils.show(R.string.t6);
            }
            return true;
        }

        if (readerEngine.isLoginArea(page, (int) touchX, (int) touchY)) {
            // The login result comes back as request 100, which onActivityResult answers by
            // reloading the engine.
            ActivityUtils.startLoginForResult(this, 100, true);
            return true;
        }

        return false;
    }

    @Override
    public boolean onLongPress(float x, float y) {
        return false;
    }

    /**
     * Uses the fullscreen system-UI flag as the source of truth: when it is set, it is cleared and
     * the menus shown; when it is clear, it is set and the menus and chapter tip hidden. Toggles
     * are ignored while a page animation runs or page turning is disabled.
     */
    public synchronized void toggleMenus() {
        if ((showAnimator != null && showAnimator.isRunning())
                || (hideAnimator != null && hideAnimator.isRunning())) {
            return;
        }
        if (ui.readView != null && ui.readView.isAnimating()) {
            return;
        }

        if (!pageTurnEnabled) {
            return;
        }

        int uiOption = getWindow().getDecorView().getSystemUiVisibility();
        if ((uiOption & View.SYSTEM_UI_FLAG_FULLSCREEN) == View.SYSTEM_UI_FLAG_FULLSCREEN) {
            getWindow().getDecorView().setSystemUiVisibility(uiOption & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
            showBars();
            uiHidden = true;
        } else {
            getWindow().getDecorView().setSystemUiVisibility(uiOption | View.SYSTEM_UI_FLAG_FULLSCREEN);
            hideMenus();
            hideTipView();
            uiHidden = false;
        }
    }

    public void hideBottomTip() {
        ui.pageModePanel.setVisibility(View.INVISIBLE);
    }

    /**
     * Reloads the panel from Setting each time it opens, then shows it in place of the bottom bar.
     */
    public void showSettingsPanel() {
        initSeekBars();
        initSettings();
        ui.bottomBar.setVisibility(View.INVISIBLE);
        ui.settingPanel.setVisibility(View.VISIBLE);
    }

    public void showPageModePanel() {
        ui.settingPanel.setVisibility(View.INVISIBLE);
        ui.pageModePanel.setVisibility(View.VISIBLE);
    }

    private void showBottomBar() {
        ui.settingPanel.setVisibility(View.VISIBLE);
        ui.fontPanel.setVisibility(View.INVISIBLE);
    }


    private boolean checkReaderReady() {
        if (readerEngine == null || !readerEngine.isReady()) {
            ToastUtils.show(R.string.t6);
            return false;
        }
        return true;
    }

    /**
     * Carried across reopenings of the same book through the application object: restored in
     * initContent and stored again in finish.
     */
    private int savedState;
    private HandlerThread handlerThread;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleThemeClassifyResource(ThemeClassifyResourceModel resourceModel) {
        if (resourceModel != null) {
            switchTheme(resourceModel.getId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeNightModeEvent(ChangeNightModeEvent event) {
        refreshNightMode();
    }

    /**
     * Runs only while this screen is in the background, which skips its own posts from
     * clickHandlerDialog and applies background choices posted while it is not in front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeBackgroundEvent(ChangeBackgroundEvent event) {
        if (isForeground) {
            return;
        }
        applyBackground(event.getBackground());
    }

    /**
     * Only deletions tagged delete_from_list are mirrored into the engine, using an end offset of
     * -1 and false as the last flag, unlike the in-reader deletion path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookmarkDelete(BookMarkRespBean bookMarkRespBean) {
        if (readerEngine == null) {
            return;
        }
        if ("delete_from_list".equals(bookMarkRespBean.getTag())) {
            if (bookMarkRespBean.getCode() == 0) {
                BookMarkBean data = (BookMarkBean) bookMarkRespBean.getCustomData();
                if (data == null) {
                    return;
                }
                readerEngine.removeBookmark(data.getChapter_id(), data.getOffset(), -1, false);

                updateBookmarkIcon();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAutoAddBookShelf(AddShelfCodeRespBean respBean) {
        BookShelfModel data = (BookShelfModel) respBean.getCustomData();
        if (data != null && data.book_id == getBookId() && respBean.getCode() == 0) {
            if ("book_auto".equals(respBean.getTag())) {
                ToastUtils.show("已为您自动加入书架");
            }
        }
    }

    /**
     * Accepts a theme resource only while the engine exists, saves it both as the book's theme and
     * as a stored theme, then redraws with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCate1IdThemeResource(BookThemeResourceRespBean bookThemeResourceRespBean) {
        if (!isFinishing() && readerEngine != null) {
            if (bookThemeResourceRespBean.getCode() == 0) {
                ThemeClassifyResourceModel resourceModel = bookThemeResourceRespBean.getData();
                if (resourceModel == null) {
                    return;
                }
                currentTheme = resourceModel;
                ThemeBookClassifyModel classifyModel = new ThemeBookClassifyModel();
                classifyModel.setThemeId(currentTheme.getId());
                ThemeDao.getInstance().saveBookTheme(classifyModel);
                ThemeDao.getInstance().saveTheme(currentTheme);
                refreshThemeBackground();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOnBecomeBackEvent(OnBecomeBackEvent event) {
    }

    /**
     * Turning back is blocked outright on a type-4 page with a positive locked count; otherwise
     * the engine decides, and a toast appears when there is no previous page while a chapter and
     * page are loaded.
     */
    @Override
    public boolean hasPrevious() {
        if (readerEngine != null) {
            ChapterData chapterData = readerEngine.getCurrentChapterData();
            PageData page = readerEngine.getCurrentPage();
            if (chapterData == null || page == null || !(page.type == 4 && page.getLockedCount() > 0)) {
                boolean hasPrevious = readerEngine.hasPreviousPage();
                if (!hasPrevious) {
                    if (readerEngine.getCurrentChapterData() != null && readerEngine.getCurrentPage() != null) {
                        ToastUtils.show(this, getString(R.string.mh));
                    }
                }
                return hasPrevious;
            }
        }
        return false;
    }

    @Override
    public boolean hasNext() {
        if (readerEngine != null) {
            ChapterData chapterData = readerEngine.getCurrentChapterData();
            PageData page = readerEngine.getCurrentPage();
            if (chapterData == null || page == null || !(page.type == 4 && page.getLockedCount() > 0)) {
                return readerEngine.hasNextPage();
            }
        }
        return false;
    }

    /**
     * True only when a chapter and page are loaded and the page has type 13.
     */
    @Override
    public boolean isEndPage() {
        if (readerEngine != null) {
            ChapterData chapterData = readerEngine.getCurrentChapterData();
            PageData page = readerEngine.getCurrentPage();
            if (chapterData != null && page != null && page.type == 13) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Canvas getAnimationCanvas() {
        return ui.readView.getAnimationCanvas();
    }

    @Override
    public Canvas getShownCanvas() {
        return ui.readView.getShownCanvas();
    }

    @Override
    public boolean onDrawNext(Canvas canvas, Canvas canvas1) {
        return false;
    }

    @Override
    public void onPageDrawn(Canvas canvas, Canvas canvas1, boolean isTurnPageAnim) {
    }

    @Override
    public void onTurnNextPage(Canvas shownCanvas, Canvas animCanvas, int from) {
        if (readerEngine != null) {
            readerEngine.onNextPageShown();
        }
    }

    @Override
    public boolean onDrawPrevious(Canvas canvas, Canvas canvas1) {
        return false;
    }

    @Override
    public void onTurnPreviousPage(Canvas shownCanvas, Canvas animCanvas, int from) {
        if (readerEngine != null) {
            readerEngine.onPreviousPageShown();
        }
    }


    /**
     * Same 1-based to 0-based mapping as updateSeekBarProgress, for example offset 5 of 40 gives
     * progress 4 with max 39.
     */
    @Override
    public void onPageProgress(int offset, int length) {
        ui.chapterSeekBar.setMax(length - 1);
        ui.chapterSeekBar.setProgress(offset - 1);
    }

    /**
     * The engine may report from a worker thread, so the UI update is posted to the main thread
     * when it is not already there.
     */
    @Override
    public void onChapterInfoChanged(int length, int offset) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateBookmarkIcon();
            updateSeekBarProgress(length, offset);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateBookmarkIcon();
                    updateSeekBarProgress(length, offset);
                }
            });
        }
    }

    @Override
    public void setTapEnabled(boolean handlerTapEvent) {
        canHandleTap = handlerTapEvent;
    }

    @Override
    public void setCornerFillColor(int color) {
        ui.readView.setCornerFillColor(color);
    }

    @Override
    public boolean onDoubleTap(float touchX, float touchY) {
        return false;
    }

    @Override
    public void onLongPressMove(float currentX, float currentY) {
    }

    @Override
    public boolean onTap(float x, float y) {
        if (readerEngine == null) {
            return false;
        }
        return handleTapArea(readerEngine.getCurrentChapterData(), readerEngine.getCurrentPage(), x, y);
    }

    @Override
    public void onCenterClick(float currentX, float currentY) {
        if (canHandleTap) {
            toggleMenus();
        }
    }

    /**
     * Loading can be reported from a background thread, so the show is moved onto the main thread
     * when needed.
     */
    @Override
    public void showLoading() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showLoadingDelayed();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDelayed();
                }
            });
        }
    }

    @Override
    public void hideLoading() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hideLoadingView();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoadingView();
                }
            });
        }
    }

    @Override
    public void invalidate() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ui.readView.invalidate();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ui.readView.invalidate();
                }
            });
        }
    }

    @Override
    public boolean shouldShowGuide() {
        return DeviceUtils.isSupported(this) && AdPrefs.isGuideEnabled();
    }

    @Override
    public boolean isPageTurnEnabled() {
        return pageTurnEnabled;
    }

    @Override
    public boolean isSelecting() {
        return false;
    }

    /**
     * Returns 0 until the engine exists; book-dependent steps such as lastReadBookId in finish and
     * the activityMap cleanup in onDestroy use this value.
     */
    @Override
    protected int getBookId() {
        return readerEngine != null ? readerEngine.getBookId() : 0;
    }

    @Override
    public void invalidateRect(int page, Rect dirtyRect) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidateReadRect(page, dirtyRect);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    invalidateReadRect(page, dirtyRect);
                }
            });
        }
    }

    /**
     * The engine's page size is the read view's measured size, which is nonzero only after the
     * layout that initContent waits for.
     */
    @Override
    public int getPageHeight() {
        return ui.readView.getMeasuredHeight();
    }

    @Override
    public int getPageWidth() {
        return ui.readView.getMeasuredWidth();
    }

    @Override
    public void onTouchDown(MotionEvent event) {
    }

    @Override
    public void onTurnStart(AnimationProvider.Direction direction, boolean touchedBefore) {
    }

    @Override
    public String getPageCode() {
        return "wkr159";
    }

    /**
     * Listens for battery changes and minute ticks; the sticky battery intent returned by
     * registration gives the engine a first battery reading right away.
     */
    @Override
    protected void onInitDone() {
        super.onInitDone();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        batteryIntent = registerReceiver(batteryReceiver, filter);
        readBatteryInfo();
    }

    /**
     * Reads the launch extras; the path arrives as a URI string and is turned into a file path,
     * and an empty path before or after that conversion fails the launch.
     */
    private boolean readIntentExtras() {
        Intent i = getIntent();
        localBookPath = i.getStringExtra("open_local_book_resources");
        initChapterId = i.getIntExtra("chapter_id", 0);
        initChapterOffset = i.getIntExtra("chapter_offset", 0);
        fromSource = i.getIntExtra("from_source", 0);
        if (!StringUtils.isEmpty(localBookPath)) {
            localBookPath = UriUtils.getFilePath(this, Uri.parse(localBookPath));
        }
        if (StringUtils.isEmpty(localBookPath)) {
            ToastUtils.show("参数异常");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Applies currentTheme to the engine, syncs the three theme buttons' selection, puts the theme
     * into the third slot when no button shows it, and re-downloads a missing theme image a
     * limited number of times.
     */
    private void refreshThemeBackground() {
        if (readerEngine == null) return;
        if (currentTheme == null) return;

        readerEngine.setTheme(currentTheme);
        readerEngine.redraw(true);

        int getCurrentSelectId = currentTheme.getId();
        if (ui.themeButton1.getTag() instanceof Integer) {
            ui.themeButton1.setSelected(getCurrentSelectId == (int) ui.themeButton1.getTag());
        }

        if (ui.themeButton2.getTag() instanceof Integer) {
            ui.themeButton2.setSelected(getCurrentSelectId == (int) ui.themeButton2.getTag());
        }

        if (ui.themeButton3.getTag() instanceof Integer) {
            ui.themeButton3.setSelected(getCurrentSelectId == (int) ui.themeButton3.getTag());
        }

        //选中的主题不在已展示的三个主题里面 用最后一个位置展示它
        if (ui.themeButton1.getTag() != null && getCurrentSelectId != (int) ui.themeButton1.getTag()
                && ui.themeButton2.getTag() != null && getCurrentSelectId != (int) ui.themeButton2.getTag()
                && ui.themeButton3.getTag() != null && getCurrentSelectId != (int) ui.themeButton3.getTag()
        ) {

            // Reached only when all three buttons carry a tag and none matches, for example a
            // theme picked from the full list that none of the three buttons shows.
            StateListDrawable themeDrawable = createStateDrawable(Color.parseColor(currentTheme.getBackgroundColor()),
                    ScreenUtils.dp2px(2), getResources().getColor(R.color.pu),
                    (int) getResources().getDimension(R.dimen.ej));

            ui.themeButton3.setVisibility(View.VISIBLE);
            ui.themeButton3.setText(currentTheme.getTitle());
            ui.themeButton3.setTag(currentTheme.getId());
            try {
                ui.themeButton3.setTextColor(Color.parseColor(currentTheme.getMainColor()));
                ui.themeButton3.setBackground(themeDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //选中的主题
            ui.themeButton3.setSelected(true);
        }

        // Each retry calls this method again after the download, so the check repeats until the
        // image exists or the retries run out.
        File nightFile = new File(currentTheme.getImageFilePath());
        if (!nightFile.exists()) {
            //主题图片不存在时 重新下载后再刷新 次数有限
            if (currentThemedId < 0) return;
            // The count is checked before this decrement, so starting from 3 it allows four
            // downloads, at 3, 2, 1 and 0, before retries stop.
            currentThemedId--;
            WKRApplication.get().getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    GlobalConfigManager.getInstance().downloadThemeResource(currentTheme);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshThemeBackground();
                        }
                    });
                }
            });
        }
    }

    private void hideTipView() {
        if (ui.chapterTipLayout.getVisibility() != View.GONE) {
            ui.chapterTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reapplies keep-screen-on from Setting, returns to fullscreen unless the menus are showing,
     * and replays a toast parked while the screen was in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Setting.get().isScreenNoLock()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (!uiHidden) {
            enterFullscreen();
        }
        SyncSettingConfToastEvent toastEvent = BookPresenter.getInstance().getToastEvent();
        if (toastEvent != null) {
            handleSyncSettingToastInfoEvent(toastEvent);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    private int getPageMode() {
        return readMode;
    }

    /**
     * Receives the font list and download updates from FontPresenter; each method ignores calls
     * once the activity is finishing or destroyed.
     */
    private class FontListCallback implements FontPresenter.FontCallback {

        @Override
        public void onStatusChanged(FontInfoModel model) {
            if (isFinishing() || isDestroyed() || readerEngine == null || fontAdapter == null) return;
            // Download status 5 triggers the retry toast; every status change still updates the
            // adapter row.
            if (model.getDownload_status() == 5) {
                ToastUtils.show("下载失败! 请重试", true);
            }
            fontAdapter.updateFont(model);
        }

        @Override
        public void onFontsLoaded(List<FontInfoModel> list) {
            if (isFinishing() || isDestroyed() || fontAdapter == null || ui.fontNameText == null)
                return;
            // An empty list hides the whole font entry row.
            if (list == null || list.size() <= 0) {
                ui.fontEntryLayout.setVisibility(View.GONE);
                return;
            }
            ui.fontEntryLayout.setVisibility(View.VISIBLE);
            long selectFontId = Setting.get().getFontId();

            // Looks for the saved font id among fonts whose file is on disk; if none qualifies,
            // the saved choice is reset to the default typeface.
            boolean hasSelected = false;
            for (FontInfoModel fontInfoModel : list) {
                if (fontInfoModel.getId() != selectFontId) {
                    continue;
                }
                String ttFilePath = fontInfoModel.getTTFFilePath();
                File file = new File(ttFilePath);
                if (!file.exists()) {
                    continue;
                }
                hasSelected = true;
                try {
                    if (StringUtils.isEmpty(fontInfoModel.getCover())) {
                        ui.fontNameText.setVisibility(View.VISIBLE);
                        ui.fontCoverImage.setVisibility(View.GONE);
                        ui.fontNameText.setText(fontInfoModel.getDownload_filename());
                    } else {
                        ui.fontNameText.setVisibility(View.GONE);
                        ui.fontCoverImage.setVisibility(View.VISIBLE);
                        GlideUtils.loadImgFromUrlNoCrop(LocalTxtReadBookActivity.this, fontInfoModel.getCover(), ui.fontCoverImage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hasSelected = false;
                }
            }
            if (!hasSelected) {
                //清除选中的字体
                Setting.get().setFontId(-1L);
                if (readerEngine != null) {
                    readerEngine.setTypeface(null);
                }
                ui.fontNameText.setVisibility(View.VISIBLE);
                ui.fontCoverImage.setVisibility(View.GONE);
                ui.fontNameText.setText(getResources().getString(R.string.a4j));
            }

            List<ReadFontNodeWraper> results = FontPresenter.getInstance().toNodeList(list);
            ViewGroup.LayoutParams layoutParams = ui.fontPanel.getLayoutParams();
            // The panel fits up to five 50dp rows plus 51dp, for example eight fonts give 5 × 50 +
            // 51 = 301dp.
            int childCount = results.size() <= 5 ? results.size() : 5;
            layoutParams.height = ScreenUtils.dp2px(50) * childCount + ScreenUtils.dp2px(51);
            ui.fontPanel.setLayoutParams(layoutParams);
            fontAdapter.setData(results);
        }

        @Override
        public void onProgress(FontInfoModel model, long downloadId, long progress) {
            if (isFinishing() || isDestroyed() || readerEngine == null || fontAdapter == null) return;
            fontAdapter.updateProgress(model, downloadId, progress);
        }
    }

    /**
     * Seeds the engine from the sticky battery intent; it does nothing until both the intent and
     * the engine exist.
     */
    private void readBatteryInfo() {
        if (batteryIntent == null || readerEngine == null) {
            return;
        }
        int level = batteryIntent.getIntExtra("level", 0);
        int scale = batteryIntent.getIntExtra("scale", 100);
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int chargePlug = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean isCharging = chargePlug == BatteryManager.BATTERY_PLUGGED_USB
                || chargePlug == BatteryManager.BATTERY_PLUGGED_AC
                || chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS
                || status == BatteryManager.BATTERY_STATUS_CHARGING;
        readerEngine.updateBattery(level, scale, isCharging);
    }

    // enterFullscreen 自身会引起一次布局回调，用此标记跳过
    private boolean ignoreLayoutEvent = false;

    /**
     * Returns to fullscreen after layout changes while the menus are hidden, skipping the one
     * layout enterFullscreen itself caused; nothing happens until the read view has both canvases
     * and is attached.
     */
    @Override
    public void onGlobalLayout() {
        if (ui.readView == null
                || ui.readView.getAnimationCanvas() == null
                || ui.readView.getShownCanvas() == null
                || !ViewCompat.isAttachedToWindow(ui.readView)
                || uiHidden) {
            return;
        }
        if (ignoreLayoutEvent) {
            ignoreLayoutEvent = false;
        } else {
            enterFullscreen();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Feeds a synthetic down and up at x on the bottom edge into the read view, at most once per
     * 500 ms; two key presses 300 ms apart produce a single tap.
     */
    private void simulateTouchEvent(int x) {
        long downTime = System.currentTimeMillis();
        if (downTime - lastClickTime < 500) {
            return;
        }
        lastClickTime = downTime; // 更新最后点击时间
        long eventTime = System.currentTimeMillis();
        float y = getResources().getDisplayMetrics().heightPixels;
        MotionEvent downMotionEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, x, y, 0);
        ui.readView.onTouchEvent(downMotionEvent);

        MotionEvent upMotionEvent = MotionEvent.obtain(downTime, System.currentTimeMillis(), MotionEvent.ACTION_UP, x, getResources().getDisplayMetrics().heightPixels, 0);
        ui.readView.onTouchEvent(upMotionEvent);
    }

    private long lastClickTime = 0; // 记录最后一次模拟点击的时间

    /**
     * Ends the drags begun in onScroll: a bookmark drag deletes the page's bookmark, and a close
     * drag finishes the activity when the content layout's translation is at or below 0 and
     * springs back otherwise.
     */
    @Override
    public boolean onTouchUp(MotionEvent e, boolean touchedBefore) {
        if (isDragingSide) {
            isDragingSide = false;
            requestPageRefresh();
        } else if (isDraging) {
            isDraging = false;
            if (ui.contentLayout.getTranslationY() <= 0) {
                finish();
            } else {
                animateBarsOut();
            }
        }
        scrollHandled = false;
        if (!touchedBefore) {
            if (uiHidden) {
                toggleMenus();
            }
        }
        return false;
    }

    /**
     * Shows the chapter name, cut to 138dp with an ellipsis, and its position as seq_id over the
     * chapter count, so chapter 12 of 80 reads 15.0%; each call restarts the 3 s hide timer.
     */
    private void showChapterProgress(BookChapterModel model) {
        if (model == null) {
            return;
        }

        // 章节总数
        int total = readerEngine.getChapterCount();
        CharSequence chapterName = TextUtils.ellipsize(model.name == null ? "" : model.name, ui.chapterTipText.getPaint(),
                ScreenUtils.dp2px(getApplicationContext(), 138), TextUtils.TruncateAt.END);
        ui.chapterTipText.setText(chapterName + "\n" + percentFormat.format((model.seq_id / (total * 1.0f)) * 100) + "%");

        ui.chapterTipLayout.setVisibility(View.VISIBLE);
        mainHandler.removeCallbacks(hideTipRunnable);
        mainHandler.postDelayed(hideTipRunnable, 3000);
    }

    /**
     * Long-pressing a stepper takes one step at once and starts the repeat timer 800 ms later.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.abx:
                increaseFontSize(v);
                ui.fontSizeText.postDelayed(inflateTimer, 800);
                return true;
            case R.id.aal:
                decreaseFontSize(v);
                ui.fontSizeText.postDelayed(reduceTimer, 800);
                return true;

            default:
                return false;
        }
    }

    /**
     * Returns false so long-click and press handling still run; its only job is stopping the
     * repeat timers on release or cancel.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            ui.fontSizeText.removeCallbacks(reduceTimer);
            ui.fontSizeText.removeCallbacks(inflateTimer);
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.a_h:
                toggleBookmark("wkr2509014");
                break;
            case R.id.ab3:
                onBackPressed();
                break;
            case R.id.l9:
            case R.id.l_:
            case R.id.la:
                // Theme buttons carry their theme id in the tag, set when the buttons are filled.
                switchTheme((Integer) view.getTag());
                break;
            case R.id.lb:
                // The theme list receives the book id, the current theme and, when available, a
                // preview taken from the first page of the current chapter.
                Intent intent = new Intent(this, ThemeListActivity.class);
                intent.putExtra("book_id", getBookId());
                if (currentTheme != null) {
                    intent.putExtra("current_theme_id", currentTheme.getId());
                    intent.putExtra("theme_type", currentTheme.getType());
                }
                if (readerEngine != null && readerEngine.getCurrentChapterData() != null) {
                    List<PageData> pages = readerEngine.getCurrentChapterData().getPages();
                    if (pages != null && !pages.isEmpty()) {
                        List<Line> lines = pages.get(0).lines;
                        if (lines != null && !lines.isEmpty()) {
                            // 取当前章节首页的前几行正文
                            StringBuilder builder = new StringBuilder();
                            // Up to four lines are read, so a page with three lines uses all
                            // three; title lines and empty lines are skipped, and the rest are
                            // joined with no separator.
                            int lineCount = 4;
                            if (lines.size() < 4) {
                                lineCount = lines.size();
                            }
                            for (int i = 0; i < lineCount; i++) {
                                Line line = lines.get(i);
                                if (line != null && !line.isChapterTitle && !StringUtils.isEmpty(line.lineContent)) {
                                    builder.append(line.lineContent);
                                }
                            }
                            intent.putExtra("book_current_chapter_first_page_content", builder.toString());
                        }
                    }
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Main-thread handler for delayed UI work such as the tip timer and delayed loading view;
     * onDestroy clears all its callbacks.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            hideTipView();
        }
    };

    private void updateNightModeUi() {
        setBookBackground(Setting.get().getBookBackground());
        boolean isNightMode = Setting.get().isNightMode();
        if (isNightMode) {
            ui.nightModeText.setText(getString(R.string.yp));
            ui.nightModeIcon.setImageResource(R.drawable.a_g);
        } else {
            ui.nightModeText.setText(getString(R.string.yt));
            ui.nightModeIcon.setImageResource(R.drawable.a_h);
        }
    }

    /**
     * When areaTouched is true the animation stops, the engine restores the page and page turning
     * is re-enabled; otherwise the bookmark icon is refreshed for the page now shown.
     */
    @Override
    public void onTurnEnd(boolean areaTouched, AnimationProvider.Direction direction) {
        if (areaTouched && readerEngine != null) {
            ui.readView.stopAnimation();
            readerEngine.restorePage();
            if (!pageTurnEnabled) {
                pageTurnEnabled = true;
            }
        }
        if (!areaTouched && readerEngine != null) {
            updateBookmarkIcon();
        }
    }

    /**
     * On reconnect, reloads only when the current page has type -1.
     */
    @Override
    protected void onNetworkConnected() {
        if (!NetUtils.isConnected(getApplicationContext())) {
            return;
        }

        if (readerEngine != null
                && readerEngine.getCurrentPage() != null
                && readerEngine.getCurrentPage().type == -1) {
            updateReaderState();
        }
    }

    /**
     * Remembers this book and its saved state in the application object so a reader reopened for
     * the same book restores them, and detaches the read presenter.
     */
    @Override
    public void finish() {
        WKRApplication.get().lastReadBookId = getBookId();
        WKRApplication.get().lastReadState = savedState;
        if (readPresenter != null) {
            readPresenter.setCallback(null);
            readPresenter = null;
        }
        super.finish();
    }

    /**
     * Records last-read info only for pages with a positive chapter id whose type is neither 0 nor
     * -1, then publishes the reading progress for the shelf.
     */
    @Override
    protected void onPause() {
        if (readerEngine != null) {
            PageData page = readerEngine.getCurrentPage();
            if (page != null && page.getChapterId() > 0 && page.type != 0 && page.type != -1) {
                Setting.get().setLastReadInfo(String.valueOf(getBookId()));
            }
        }
        isForeground = false;

        if (readerEngine != null && readerEngine.getReadStatus() != null && readerEngine.getCurrentChapterData() != null && readerEngine.getChapterCount() > 0) {
            ReadProgressChangedEvent readProgressChangedEvent = new ReadProgressChangedEvent("ReadBookActivity", "BookShelfFragment");
            BookReadStatusModel bookReadStatusModel = readerEngine.getReadStatus();
            // Fallback progress is the chapter position as a percentage, for example chapter 30 of
            // 120 gives 25.0.
            if (bookReadStatusModel.getProgress() <= 0) {
                bookReadStatusModel.setProgress(readerEngine.getCurrentChapterData().getSeqId() * 100.0f / readerEngine.getChapterCount());
            }
            bookReadStatusModel.last_chapter_seq_id = readerEngine.getCurrentChapterData().getSeqId();
            bookReadStatusModel.max_chapter_seq_id = readerEngine.getChapterCount();
            PageData page = readerEngine.getCurrentPage();
            if (page != null) {
                bookReadStatusModel.last_chapter_inner_index = page.pageIndex;
                bookReadStatusModel.last_chapter_page_count = page.pageCount;
            }
            readProgressChangedEvent.setData(bookReadStatusModel);
            readProgressChangedEvent.setBookid(getBookId());
            EventBus.getDefault().post(readProgressChangedEvent);
        }
        super.onPause();
    }

    /**
     * Releases the font callback, pending main-thread work, the screenshot thread, the engine, the
     * receiver and the listeners before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        FontPresenter.getInstance().removeCallback(callback);
        BookPresenter.getInstance().onReaderDestroy(0, getExtSourceId());
        mainHandler.removeCallbacksAndMessages(null);
        if (handlerThread != null) {
            handlerThread.quit();
        }
        if (readerEngine != null) {
            readerEngine.release();
        }
        ReceiverUtils.unregisterReceiver(this, batteryReceiver);
        getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        ActivityLifecycleHelper.getInstance(WKRApplication.get()).unregister(globalListener);
        pageTurnEnabled = true;
        super.onDestroy();

        // The map entry is removed only when it is this instance, so a newer reader for the same
        // book keeps its own entry.
        if (activityMap != null) {
            Activity value = activityMap.get(getBookId());
            if (value != null && value == this) {
                activityMap.remove(getBookId());
            }
        }
        if (AdPrefs.isBookFlagSet(getBookId() + "")) {
            AdPrefs.setBookFlag(getBookId() + "", false);
        }
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * On API 28 and later, lets content extend into the display cutout on the short edges, set
     * through reflection; failures are logged and ignored.
     */
    private void enableCutoutMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                Class<?> layoutParamsClass = WindowManager.LayoutParams.class;
                Field layoutMode = layoutParamsClass.getField("layoutInDisplayCutoutMode");
                layoutMode.set(layoutParams, 1/*LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES*/);
                getWindow().setAttributes(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 适配 MIUI 刘海屏
    private void adaptMiuiNotch() {
        // When the notch system property reads 1, the toolbar becomes 75dp tall and extra window
        // flags are set through reflection; a missing or unparsable property counts as 0.
        int notch;
        try {
            notch = Integer.parseInt(SystemPropertiesUtils.get("ro.miui.notch"));
        } catch (Exception e) {
            e.printStackTrace();
            notch = 0;
        }
        if (notch == 1) {
            ui.toolbar.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75.0f, getResources().getDisplayMetrics());
            try {
                Window.class.getMethod("addExtraFlags", int.class).invoke(getWindow(), 1792);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request 100 is the login flow and reloads the engine; request 203 is the settings screen,
     * whose result keys show which settings changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isFinishing() || readerEngine == null) {
            return;
        }
        if (requestCode == 100) {
            updateReaderState();
        } else if (requestCode == 203 && resultCode == Activity.RESULT_OK) {
            // Any of keys 7, 11 or 10 reapplies the eye-protection overlay from Setting.
            if (data.hasExtra(String.valueOf(7))
                    || data.hasExtra(String.valueOf(11))
                    || data.hasExtra(String.valueOf(10))
            ) {
                if (Setting.get().getProtectEyeMode()) {
                    showEyeProtection();
                } else {
                    hideEyeProtection();
                }
            }

            // 翻页模式
            if (data.hasExtra(String.valueOf(4))) {
                // Falls back to mode 3 when the value is missing.
                int pageModel = data.getIntExtra(String.valueOf(4), 3);
                setPageMode(pageModel);
            }
            // 单手模式
            if (data.hasExtra(String.valueOf(5))) {
                boolean isSingleHand = data.getBooleanExtra(String.valueOf(5), false);
                ui.readView.setSingleHandMode(isSingleHand);
            }
            // 夜间模式
            if (data.hasExtra(String.valueOf(8))) {
                updateNightModeUi();
            }
            // The engine then reads the remaining changes from the same result.
            readerEngine.applySettings(data);
        }
    }

}
