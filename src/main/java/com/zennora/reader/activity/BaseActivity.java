package com.zennora.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.bean.ReportBaseModel;
import com.zennora.reader.config.AdConfig;
import com.zennora.reader.config.Setting;
import com.zennora.reader.constant.IntentParams;
import com.zennora.reader.event.LoginEvent;
import com.zennora.reader.event.WifiEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: onCreate sets up the window (status bar colour, immersive, light
 * status bar) and calls the screen's initContent. It reports page open and close to NewStat with
 * the stat getters screens override, registers EventBus when asked, and offers the toolbar title,
 * runtime permissions, night and eye-protection overlays, the home-key callback and swipe back.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Permissions some screens ask for at run time: reading the phone state (device id).
     */
    public static final String[] REQUIRED_PERMISSIONS = {"android.permission.READ_PHONE_STATE"};

    private static int startedCount;

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext = this;
    protected Context context = this;

    /**
     * True when the ext source id came from the link that opened the screen, and when the page
     * code is fixed by the screen. The splash reads them.
     */
    protected boolean statPageFixed;
    protected boolean statSourceFixed;
    /** True between onResume and onPause. */
    protected boolean isForeground;

    private String extSourceId;
    private long pageStartTime;
    private View overlayView;
    private boolean networkWasConnected = true;
    private GestureDetector swipeDetector;

    private final BroadcastReceiver systemKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            if (reason != null) {
                onSystemKeyEvent(reason);
            }
        }
    };

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected = NetUtils.isConnected(context);
            if (connected && !networkWasConnected) {
                onNetworkConnected();
            }
            networkWasConnected = connected;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkWasConnected = NetUtils.isConnected(this);
        initStatusBar();
        if (keepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        registerReceiver(systemKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (isSwipeBackEnabled()) {
            swipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // A fast swipe to the right that starts at the left edge closes the screen.
                    if (e1 != null && e1.getX() < getResources().getDisplayMetrics().density * 24
                            && e2.getX() - e1.getX() > getResources().getDisplayMetrics().widthPixels / 3f
                            && Math.abs(velocityX) > Math.abs(velocityY)) {
                        onBackPressed();
                        return true;
                    }
                    return false;
                }
            });
        }
        // Registered before the content, whose requests may be answered before initContent returns;
        // their answers reach the screen on the main thread once it has its views.
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initContent();
        onInitDone();
    }

    /**
     * The screen's content: sets the layout and binds the views.
     */
    protected abstract void initContent();

    /**
     * Runs once initContent returned.
     */
    protected void onInitDone() {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(isFitsSystemWindows());
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (shouldShowToolbar()) {
                actionBar.show();
                actionBar.setDisplayHomeAsUpEnabled(showBackButton());
            } else {
                actionBar.hide();
            }
        }
        if (getTitleText() != null) {
            setToolbarTitle(getTitleText());
        }
        applyOverlay();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startedCount++;
        WKRApplication app = WKRApplication.get();
        if (startedCount == 1 && app != null && app.inBackground) {
            app.inBackground = false;
            onBackToForeground();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        startedCount--;
        if (startedCount <= 0 && WKRApplication.get() != null) {
            startedCount = 0;
            WKRApplication.get().inBackground = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        if (isStatEnabled() && !TextUtils.isEmpty(getPageCode())) {
            pageStartTime = System.currentTimeMillis();
            String extSourceId = getExtSourceId();
            NewStat.getInstance().recordPageCode(getPageCode());
            NewStat.getInstance().onPageOpen(extSourceId, getPageCode(), getBookId(), query(), pageStartTime);
        }
    }

    @Override
    protected void onPause() {
        isForeground = false;
        if (isStatEnabled() && !TextUtils.isEmpty(getPageCode()) && pageStartTime > 0) {
            long end = System.currentTimeMillis();
            NewStat.getInstance().onPageClose(getExtSourceId(), getPageCode(), getBookId(), query(), pageStartTime, end, end - pageStartTime);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(systemKeyReceiver);
            unregisterReceiver(networkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (isRegisterEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * While false, back and swipe back are ignored (a screen mid-animation).
     */
    public boolean isNavigationEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (isNavigationEnabled()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeDetector != null && swipeDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    // ---- window ----

    /**
     * Applies the status bar: transparent and drawn under when immersive, else the screen's colour;
     * dark icons when the screen asks for a light status bar.
     */
    protected void initStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (isImmersiveEnabled()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else if (isStatusBarColorEnabled() && getStatusBarColor() != 0) {
            setStatusBarColor(getStatusBarColor());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (useLightStatusBar()) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Sets the status bar to a colour resource.
     */
    protected void setStatusBarColor(int colorRes) {
        applyStatusBar(ContextCompat.getColor(this, colorRes));
    }

    /**
     * Sets the status bar to a colour value.
     */
    public void applyStatusBar(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Colour resource of the status bar; 0 keeps the theme's.
     */
    protected int getStatusBarColor() {
        return 0;
    }

    protected boolean isStatusBarColorEnabled() {
        return true;
    }

    protected boolean isImmersiveEnabled() {
        return false;
    }

    /**
     * Hides the status bar.
     */
    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isFitsSystemWindows() {
        return !isImmersiveEnabled();
    }

    protected boolean useLightStatusBar() {
        return false;
    }

    protected boolean keepScreenOn() {
        return false;
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * Whether a floating view may show over this screen (the charge screen answers false; the
     * base itself shows none).
     */
    public boolean isShowFloatView() {
        return true;
    }

    /**
     * Whether the screen's dialogs may close by themselves (the deep charge screen answers false;
     * the base itself closes none).
     */
    protected boolean isAutoDismissEnabled() {
        return true;
    }

    // ---- toolbar ----

    protected boolean shouldShowToolbar() {
        return true;
    }

    /**
     * The screen's header style, 0 the plain one (the base draws no header of its own).
     */
    protected int getHeaderMode() {
        return 0;
    }

    protected boolean showBackButton() {
        return true;
    }

    /**
     * A title the base sets on the toolbar; null leaves it to the screen.
     */
    protected String getTitleText() {
        return null;
    }

    public void setToolbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else {
            setTitle(title);
        }
    }

    public void setToolbarTitle(int resId) {
        setToolbarTitle(getString(resId));
    }

    // ---- night mode and eye protection ----

    protected boolean supportNightMode() {
        return true;
    }

    /**
     * Night mode dims the screen with a dark layer; eye protection tints it warm. Both follow the
     * reader settings.
     */
    protected void setNightMode(boolean night) {
        applyOverlay();
    }

    protected void enterNightMode() {
        setNightMode(true);
    }

    protected void showEyeProtection() {
        setOverlayColor(0x33FFB300);
    }

    protected void hideEyeProtection() {
        applyOverlay();
    }

    private void applyOverlay() {
        Setting setting = Setting.get();
        if (supportNightMode() && setting != null && setting.isNightMode()) {
            setOverlayColor(0x99000000);
        } else {
            setOverlayColor(Color.TRANSPARENT);
        }
    }

    private void setOverlayColor(int color) {
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        if (overlayView == null) {
            if (color == Color.TRANSPARENT) {
                return;
            }
            overlayView = new View(this);
            overlayView.setClickable(false);
            overlayView.setFocusable(false);
            decor.addView(overlayView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        overlayView.setBackgroundColor(color);
    }

    // ---- EventBus and callbacks ----

    protected boolean isRegisterEventBus() {
        // A screen that declares @Subscribe methods takes its presenters' results from the bus.
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Home or recent-apps key, with the system's reason ("homekey", "recentapps").
     */
    protected void onSystemKeyEvent(String reason) {
    }

    /**
     * The network came back: the page loads its data again.
     */
    protected void onNetworkConnected() {
        loadData();
    }

    /**
     * Loads the page's data; screens call it when they start and on retry.
     */
    protected void loadData() {
    }

    /** What a button of a page's own error view does. */
    protected enum buttonAction {
        SET_NETWORK, TRY_REFRESH
    }

    /**
     * SET_NETWORK opens the system settings (back in onActivityResult), TRY_REFRESH loads the data
     * again.
     */
    protected View.OnClickListener getActionClickListener(final buttonAction action) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action == buttonAction.TRY_REFRESH) {
                    loadData();
                    return;
                }
                Intent intent = new Intent("android.settings.SETTINGS");
                if (intent.resolveActivity(getPackageManager()) == null) {
                    ToastUtils.show(getString(R.string.activities2_no_settings));
                } else {
                    startActivityForResult(intent, 0);
                }
            }
        };
    }

    /**
     * Result of a WiFi-key pay; pay screens handle the order they started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWifiEvent(WifiEvent event) {
    }

    /**
     * Sign-in state changed; screens that show account data refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent event) {
    }

    /**
     * The app came back from the background to this screen.
     */
    protected void onBackToForeground() {
    }

    public boolean isBackground() {
        return WKRApplication.get() != null && WKRApplication.get().inBackground;
    }

    // ---- stat getters ----

    protected boolean isStatEnabled() {
        return true;
    }

    /**
     * This page's code for statistics; null or empty reports nothing.
     */
    protected String getPageCode() {
        return null;
    }

    /**
     * Where the user came from: the extsourceid of the link that opened the screen, else the code
     * of the page seen before this one.
     */
    public String getExtSourceId() {
        if (extSourceId == null) {
            Uri link = getLaunchUri();
            String fromLink = null;
            if (link != null && link.isHierarchical()) {
                fromLink = link.getQueryParameter("extsourceid");
            }
            statPageFixed = !TextUtils.isEmpty(fromLink);
            statSourceFixed = !TextUtils.isEmpty(getPageCode());
            extSourceId = statPageFixed ? fromLink : NewStat.getInstance().getPrePageCode(getPageCode());
        }
        return extSourceId;
    }

    private Uri getLaunchUri() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        if (intent.getData() != null) {
            return intent.getData();
        }
        String raw = intent.getStringExtra(ARouter.RAW_URI);
        return TextUtils.isEmpty(raw) ? null : Uri.parse(raw);
    }

    protected String query() {
        return null;
    }

    /**
     * The stat.StatHelper names of getExtSourceId and getPageCode, for screens that host pay and
     * subscribe views.
     */
    public String extSourceId() {
        return getExtSourceId();
    }

    public String pageCode() {
        return getPageCode();
    }

    /**
     * Source, page code and query of this screen for reports sent by presenters.
     */
    public ReportBaseModel getReportBaseModel() {
        return new ReportBaseModel(getExtSourceId(), getPageCode(), query());
    }

    /**
     * Extra fields a screen adds to its page stats; none by default.
     */
    protected JSONObject getPageExtras() {
        return new JSONObject();
    }

    protected int getBookId() {
        return getIntent() != null ? getIntent().getIntExtra(IntentParams.EXTRA_BOOK_ID, -1) : -1;
    }

    /**
     * The list position the screen was opened from, -1 when none.
     */
    protected int getAdPos() {
        return getIntent() != null ? getIntent().getIntExtra(IntentParams.EXTRA_POSITION, -1) : -1;
    }

    /**
     * Closes the screen handing resultCode back to the one that opened it.
     */
    protected void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }

    /**
     * Before a charge: a shown, unchecked agreement box stops it with a hint (true); a checked one
     * records the consent and lets it go on (false).
     */
    public boolean checkPrivacyBeforeCharge(CompoundButton agreementCheck) {
        if (agreementCheck == null || agreementCheck.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (!agreementCheck.isChecked()) {
            ToastUtils.show(getString(R.string.xh));
            return true;
        }
        AdConfig.setPrivacyAgreed(true);
        AccountPresenter.getInstance().syncPrivacyAgreement();
        return false;
    }

    // ---- permissions ----

    /**
     * Tells the screen per permission whether it was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(requestCode, permissions[i]);
            } else {
                onPermissionDenied(requestCode, permissions[i]);
            }
        }
    }

    public void onPermissionGranted(int requestCode, String permission) {
    }

    public void onPermissionDenied(int requestCode, String permission) {
    }

    protected boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The permissions of the list not granted yet; empty when all are.
     */
    protected String[] getDeniedPermissions(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    /**
     * Asks for the permissions not granted yet; the result arrives in onRequestPermissionsResult.
     * Returns false when nothing had to be asked.
     */
    protected boolean requestRuntimePermissions(String[] permissions, int requestCode) {
        String[] denied = getDeniedPermissions(permissions);
        if (denied.length == 0) {
            return false;
        }
        ActivityCompat.requestPermissions(this, denied, requestCode);
        return true;
    }
}
