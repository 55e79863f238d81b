/*
 * Keeps the reader app's persisted preferences behind one lazily created Setting instance,
 * obtained through get(). Nearly every accessor is a thin typed get or put on one shared
 * JsonPreference under a fixed key, so each getter's second argument is what callers see until
 * something is stored. A few keys are built per book by appending the book id to a prefix. Charge
 * options, preload setting and phone-permission config are kept as JSON text and turned back into
 * beans on read. Values the app does not store itself come from the server config in
 * GlobalConfigManager, system brightness, network state, the APK channel reader and a System
 * property, each with a fixed fallback for when that source is missing.
 */
package com.zennora.reader.config;

import android.text.TextUtils;

import com.zennora.reader.R;
import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.database.UserDbHelper;
import com.zennora.reader.database.model.BookReadStatusModel;
import com.zennora.reader.json.WKRson;
import com.zennora.reader.mvp.model.PreLoadChapterModel;
import com.zennora.reader.mvp.model.RespBean.ChargeValueTypeResBean;
import com.zennora.reader.mvp.model.RespBean.ConfigRespBean;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.BrightnessUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.channelutils.WalleChannelReader;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Setting {
    /**
     * Storage name handed to JsonPreference in the constructor together with CFG_FILE, which
     * reload() passes again.
     */
    public static final String FILE_NAME = "setting.json";
    private static final String CFG_FILE = "config";
    private static final String KEY_FIRST_OPEN = "first_open";
    private static final String KEY_HAS_START_AUTH_AUTO = "key_has_start_auth_auto";
    private static final String KEY_PAGE_MODE = "page_mode";
    private static final String KEY_FONT_SP_SIZE = "font_sp_size";
    private static final String KEY_NIGHT_MODE = "night_mode";
    private static final String KEY_READER_BACKGROUND = "reader_background";
    private static final String KEY_BRIGHTNESS = "brightness";
    private static final String KEY_LAST_BRIGHTNESS = "last_brightness";
    private static final String KEY_GRID_MODE = "grid_mode";
    private static final String KEY_GUIDE_MAIN = "guide_main";
    private static final String KEY_GUIDE_READ = "guide_read";
    private static final String KEY_LAST_READ_INFO = "last_read_info";
    private static final String KEY_LAST_SIGN_TIME = "last_sign_time";
    private static final String KEY_SIGN_LIMIT_DURATION = "sign_limit_duration";
    private static final String KEY_INIT_BOOK_OPENED = "init_book_opened";
    private static final String KEY_STATISTICS_SWITCHES = "statistics_switches";
    private static final String KEY_CHANNEL_NAME = "channel_name";
    private static final String KEY_CHOSE_BOOK_CHANNEL = "chose_book_channel";
    private static final String KEY_SOURCE_CHANNEL = "source_channel";
    private static final String KEY_FULL_SCREEN_READ = "full_screen_read";
    private static final String KEY_CHARGE_VALUE_TYPE = "key_charge_value_type";
    private static final String KEY_PRELOAD_SETTING_TYPE = "key_preload_setting_type";
    private static final String KEY_SINGLE_HAND_MODE = "single_hand_mode";
    private static final String KEY_VOLUME_KEY_FLIP = "volume_key_flip";
    private static final String KEY_LINE_SPACE_INDEX = "line_space_index";
    private static final String KEY_PAGE_MARGIN_INDEX = "page_margin_index";
    private static final String KEY_GUIDE_BOOKSHELF_MENU = "guide_bookshelf_menu";
    private static final String KEY_SC_UP_CLOSE = "sc_up_close";
    private static final String KEY_READ_LANGUAGE = "read_language";
    private static final String KEY_PROTECT_EYE_MODE = "protect_eye_mode";
    private static final String KEY_PROTECT_EYE_VALUE = "key_protect_eye_value";
    private static final String KEY_BACK_PROTECT_EYE_VALUE = "key_back_protect_eye_value";
    private static final String KEY_SDK_SWITCH = "sdk_switch";
    private static final String KEY_SCREEN_NO_LOCK = "screen_no_lock";
    /**
     * Splash lengths in milliseconds used by getSplashDuration: the short one when offline, the
     * long one when online and no positive value is stored.
     */
    public static final long DEFAULT_SHORT_SPLASH_DURATION = 1000L;
    private static final long DEFAULT_LONG_SPLASH_DURATION = 3000L;
    public static final String KEY_IS_SHOW_TOP_BANNER = "is_show_top_banner";

    public static final String KEY_DEFAULT_DK_AD_ARRAY = "default_dk_ad_array";
    public static final String KEY_DEFAULT_DK_AD = "default_dk_ad";
    public static final String KEY_DEFAULT_HF_AD = "default_hf_ad";

    private static final String KEY_BATCH_SUBSCRIBE_GRADIENT = "batch_subscribe_gradient";

    public static final String KEY_READ_TOP_RV_CLOSE_CLICKED = "read_top_rv_close_clicked";

    public static final String KEY_SIGNIN_SHOW = "default_signin_show";
    public static final String KEY_SIGN_IN_RV_REWARDED = "sign_in_rv_rewarded";

    /**
     * Built-in charge config that getChargeValueType parses when the stored value is missing or is
     * not a JSON object. It has five tiers keyed by min and max, with -1 as an open bound at
     * either end, and each tier offers point packages whose point count is 100 times the amount,
     * e.g. 600 points for 6. It also lists two pay ways in one group. Adjacent tiers share their
     * edge values (100 is one tier's max and the next tier's min), so which tier a boundary
     * balance falls in is decided by whatever code reads the bean.
     */
    private static final String default_charge_value_type = "{\"charge_options\":[{\"min\":-1,\"max\":100,\"options\":[{\"point\":100,\"amount\":1},{\"point\":600,\"amount\":6},{\"point\":1200,\"amount\":12}]},{\"min\":100,\"max\":600,\"options\":[{\"point\":600,\"amount\":6},{\"point\":1200,\"amount\":12},{\"point\":2500,\"amount\":25}]},{\"min\":600,\"max\":1200,\"options\":[{\"point\":1200,\"amount\":12},{\"point\":2500,\"amount\":25},{\"point\":9800,\"amount\":98}]},{\"min\":1200,\"max\":2500,\"options\":[{\"point\":2500,\"amount\":25},{\"point\":9800,\"amount\":98},{\"point\":64800,\"amount\":648}]},{\"min\":2500,\"max\":-1,\"options\":[{\"point\":9800,\"amount\":98},{\"point\":64800,\"amount\":648}]}],\"payways\":[{\"id\":11,\"code\":\"wechath5lv\",\"name\":\"微信支付\",\"icon\":\"wechat\",\"description\":null,\"group_id\":1},{\"id\":12,\"code\":\"alipayh5lv\",\"name\":\"支付宝支付\",\"icon\":\"alipay\",\"description\":null,\"group_id\":1}]}";

    public static final String KEY_WEBVIEW_USER_AGENT = "key_webview_user_agent";

    /**
     * Volatile so the double-checked locking in get() cannot hand another thread a reference to a
     * Setting whose constructor has not finished.
     */
    private static volatile Setting setting;
    /**
     * The one store behind every persisted accessor; clear() and reload() act on it as a whole.
     */
    private JsonPreference settingPreference;
    /**
     * In-memory cache used only by getCurrentChanel; it is not persisted, and neither clear() nor
     * setChannel resets it.
     */
    private String currentChannel = "";

    private Setting() {
        settingPreference = new JsonPreference(FILE_NAME, false, CFG_FILE);
    }

    /**
     * The first caller builds the instance under the class lock. The second null check inside the
     * lock stops two threads that both saw null from each creating one. Later calls return the
     * field without locking.
     */
    public static Setting get() {
        if (setting == null) {
            synchronized (Setting.class) {
                if (setting == null) {
                    setting = new Setting();
                }
            }
        }
        return setting;
    }

    /**
     * Passes CFG_FILE back to the store so it reloads its settings; getters called afterwards read
     * whatever that reload produced. The null check skips the call if the store was never created.
     */
    public void reload() {
        if (null != settingPreference) {
            settingPreference.reloadSettings(CFG_FILE);
        }
    }

    /**
     * Page mode reads 3 until a mode is stored.
     */
    public int getPageMode() {
        return settingPreference.getInt(KEY_PAGE_MODE, 3);
    }

    public void setPageMode(int pageMode) {
        settingPreference.putInt(KEY_PAGE_MODE, pageMode);
    }

    /**
     * Background index reads 0 until one is stored.
     */
    public int getBookBackground() {
        return settingPreference.getInt(KEY_READER_BACKGROUND, 0);
    }

    public void setBookBackground(int backgroundIndex) {
        settingPreference.putInt(KEY_READER_BACKGROUND, backgroundIndex);
    }

    /**
     * The default comes from the dimension resource reading_default_text_size, truncated to int.
     * Each call also sends a custom stat event carrying that default, even when a size is stored.
     * Any throwable while building or sending the event is printed and swallowed, so the stored or
     * default size is still returned.
     */
    public int getFontSPSize() {
        int defalutSize = (int) ScreenUtils.getDimenDefine(WKRApplication.get(), R.dimen.reading_default_text_size);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("size", defalutSize);
            NewStat.getInstance().onCustomEvent("", "", "", "wkr27010133", -1, null, System.currentTimeMillis(), jsonObject);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return settingPreference.getInt(KEY_FONT_SP_SIZE, defalutSize);
    }

    public void setFontSPSize(int fontSPSize) {
        settingPreference.putInt(KEY_FONT_SP_SIZE, fontSPSize);
    }

    public boolean isNightMode() {
        return settingPreference.getBoolean(KEY_NIGHT_MODE, false);
    }

    public void setNightMode(boolean isNightMode) {
        settingPreference.putBoolean(KEY_NIGHT_MODE, isNightMode);
    }

    /**
     * -2 marks that no brightness was ever stored. On that first read the system brightness is
     * divided by 255 and negated, then saved, e.g. a system value of 128 gives -128/255 ≈ -0.502.
     * Because it is saved, later calls return that number without asking the system again, until
     * setBrightness overwrites it with whatever the caller passes.
     */
    public float getBrightness() {
        float brightness = settingPreference.getFloat(KEY_BRIGHTNESS, -2f);
        if (brightness == -2f) {
            brightness = -(BrightnessUtils.getScreenBrightness() * 1.0f) / 255;
            settingPreference.putFloat(KEY_BRIGHTNESS, brightness);
        }
        return brightness;
    }

    public void setBrightness(float brightness) {
        settingPreference.putFloat(KEY_BRIGHTNESS, brightness);
    }

    private static final String KEY_READ_BOOK_AD_SINGLE_TIME = "key_read_book_ad_single_time";

    public long getReadBookPageSingleAdTime() {
        return settingPreference.getLong(KEY_READ_BOOK_AD_SINGLE_TIME, 0);
    }

    public void setReadBookPageSingleAdTime(long time) {
        settingPreference.putLong(KEY_READ_BOOK_AD_SINGLE_TIME, time);
    }

    public String getDefaultHfAd() {
        return settingPreference.getString(KEY_DEFAULT_HF_AD, null);
    }

    public void setDefaultDkAd(String dkAdStr) {
        settingPreference.putString(KEY_DEFAULT_DK_AD, dkAdStr);
    }

    /**
     * Reads -1 until set, unlike getBrightness, and is never seeded from the system value.
     */
    public float getLastBrightness() {
        return settingPreference.getFloat(KEY_LAST_BRIGHTNESS, -1f);
    }

    public void setLastBrightness(float lastBrightness) {
        settingPreference.putFloat(KEY_LAST_BRIGHTNESS, lastBrightness);
    }


    public boolean isGrid() {
        return settingPreference.getBoolean(KEY_GRID_MODE, false);
    }

    public void setGrid(boolean isGrid) {
        settingPreference.putBoolean(KEY_GRID_MODE, isGrid);
    }

    public void setGuideMain(boolean showGuideMain) {
        settingPreference.putBoolean(KEY_GUIDE_MAIN, showGuideMain);
    }

    /**
     * Guide flags read true until their setter stores false.
     */
    public boolean isGuideMain() {
        return settingPreference.getBoolean(KEY_GUIDE_MAIN, true);
    }

    public void setGuideRead(boolean showGuideMain) {
        settingPreference.putBoolean(KEY_GUIDE_READ, showGuideMain);
    }

    public boolean isGuideRead() {
        return settingPreference.getBoolean(KEY_GUIDE_READ, true);
    }

    public void setGuideBookshelfMenu(boolean showGuideBookshelfMenu) {
        settingPreference.putBoolean(KEY_GUIDE_BOOKSHELF_MENU, showGuideBookshelfMenu);
    }

    public boolean isGuideBookshelfMenu() {
        return settingPreference.getBoolean(KEY_GUIDE_BOOKSHELF_MENU, true);
    }

    /**
     * Stores the given string as is; getLastReadInfo returns null until the first call.
     */
    public void setLastReadInfo(String bookId) {
        settingPreference.putString(KEY_LAST_READ_INFO, bookId);
    }

    public String getLastReadInfo() {
        return settingPreference.getString(KEY_LAST_READ_INFO, null);
    }

    public void setLastSignTime(long signTime) {
        settingPreference.putLong(KEY_LAST_SIGN_TIME, signTime);
    }

    /**
     * Sign time and sign limit duration both read 0 until stored; nothing here compares them.
     */
    public long getLastSignTime() {
        return settingPreference.getLong(KEY_LAST_SIGN_TIME, 0);
    }

    public void setSignLimitDuration(long duration) {
        settingPreference.putLong(KEY_SIGN_LIMIT_DURATION, duration);
    }

    public long getSignLimitDuration() {
        return settingPreference.getLong(KEY_SIGN_LIMIT_DURATION, 0);
    }

    public boolean isInitBookOpened() {
        return settingPreference.getBoolean(KEY_INIT_BOOK_OPENED, false);
    }

    public void setInitBookOpened(boolean opened) {
        settingPreference.putBoolean(KEY_INIT_BOOK_OPENED, opened);
    }

    public void setStatisticsSwitches(String switches) {
        settingPreference.putString(KEY_STATISTICS_SWITCHES, switches);
    }

    public String getStatisticsSwitches() {
        return settingPreference.getString(KEY_STATISTICS_SWITCHES, null);
    }

    /**
     * Lookup order: the channel stored by setChannel, then the channel read by WalleChannelReader
     * with the fixed literal as its default, then that literal again if the reader still gives
     * empty. Neither fallback is written back, so every call without a stored value reads the
     * channel again.
     */
    public String getChannel() {
        String chanel = settingPreference.getString(KEY_CHANNEL_NAME, "");
        if (TextUtils.isEmpty(chanel)) {
            chanel = WalleChannelReader.getChannel(WKRApplication.get(), "g_NSqq");
            if (TextUtils.isEmpty(chanel)) {
                chanel = "g_NSqq";
            }
        }
        return chanel;
    }

    /**
     * Never reads the stored channel, so it reflects only the channel from WalleChannelReader or
     * the fixed literal. The result is cached in currentChannel on the first call, so setChannel
     * and clear() do not change what this returns for the life of the instance.
     */
    public String getCurrentChanel() {
        if (TextUtils.isEmpty(currentChannel)) {
            currentChannel = WalleChannelReader.getChannel(WKRApplication.get(), "g_NSqq");
            if (TextUtils.isEmpty(currentChannel)) {
                currentChannel = "g_NSqq";
            }
        }
        return currentChannel;
    }

    public void setChannel(String channel) {
        settingPreference.putString(KEY_CHANNEL_NAME, channel);
    }

    public boolean getProtectEyeMode() {
        return settingPreference.getBoolean(KEY_PROTECT_EYE_MODE, false);
    }

    public void setProtectEyeMode(boolean isProtectEyeMode) {
        settingPreference.putBoolean(KEY_PROTECT_EYE_MODE, isProtectEyeMode);
    }

    /**
     * Full-screen reading reads true until false is stored.
     */
    public boolean isFullScreenRead() {
        return settingPreference.getBoolean(KEY_FULL_SCREEN_READ, true);
    }

    public void setFullScreenRead(boolean isFullScreen) {
        settingPreference.putBoolean(KEY_FULL_SCREEN_READ, isFullScreen);
    }

    /**
     * new JSONObject(value) checks only that the stored text is a JSON object. An empty string,
     * which is what an unset key gives here, throws and sends control to the catch, which parses
     * default_charge_value_type instead. Any exception WKRson throws on a stored value takes the
     * same path.
     */
    public ChargeValueTypeResBean.DataBean getChargeValueType() {
        String value = settingPreference.getString(KEY_CHARGE_VALUE_TYPE, "");
        try {
            JSONObject jsonObject = new JSONObject(value);
            ChargeValueTypeResBean.DataBean dataBean = new WKRson().fromJson(value, ChargeValueTypeResBean.DataBean.class);
            return dataBean;
        } catch (Exception e) {
            ChargeValueTypeResBean.DataBean dataBean = new WKRson().fromJson(default_charge_value_type, ChargeValueTypeResBean.DataBean.class);
            return dataBean;
        }
    }

    /**
     * Round-trips the text through the bean. If parsing throws or gives null, nothing is stored
     * and the earlier value stays. Otherwise the bean is serialized again, so the stored text is
     * WKRson's output for the bean rather than the original string.
     */
    public void setChargeValueType(String type) {
        ChargeValueTypeResBean.DataBean dataBean = null;
        try {
            dataBean = new WKRson().fromJson(type, ChargeValueTypeResBean.DataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dataBean != null) {
            setChargeValueType(dataBean);
        }
    }

    /**
     * Null is ignored, leaving the previous value in place.
     */
    public void setChargeValueType(ChargeValueTypeResBean.DataBean type) {
        if (type != null) {
            String typeStr = new WKRson().toJson(type);
            settingPreference.putString(KEY_CHARGE_VALUE_TYPE, typeStr);
        }
    }

    /**
     * Same pattern as setChargeValueType(String): text that fails to parse leaves the stored
     * preload setting unchanged.
     */
    public void setPreloadSetting(String str) {
        PreLoadChapterModel preLoadChapterModel = null;
        try {
            preLoadChapterModel = new WKRson().fromJson(str, PreLoadChapterModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (preLoadChapterModel != null) {
            setPreloadSetting(preLoadChapterModel);
        }
    }

    public void setPreloadSetting(PreLoadChapterModel model) {
        if (model != null) {
            String str = new WKRson().toJson(model);
            settingPreference.putString(KEY_PRELOAD_SETTING_TYPE, str);
        }
    }

    /**
     * An unset key or text that is not a JSON object yields a newly constructed
     * PreLoadChapterModel with whatever its constructor sets; the validation step mirrors
     * getChargeValueType.
     */
    public PreLoadChapterModel getPreloadSetting() {
        String value = settingPreference.getString(KEY_PRELOAD_SETTING_TYPE, "");
        PreLoadChapterModel chapterModel;
        try {
            JSONObject jsonObject = new JSONObject(value);
            chapterModel = new WKRson().fromJson(value, PreLoadChapterModel.class);
        } catch (Exception e) {
            chapterModel = new PreLoadChapterModel();
        }
        return chapterModel;
    }


    public boolean isSingleHand() {
        return settingPreference.getBoolean(KEY_SINGLE_HAND_MODE, false);
    }

    public void setSingleHand(boolean isSingleHand) {
        settingPreference.putBoolean(KEY_SINGLE_HAND_MODE, isSingleHand);
    }

    /**
     * Volume-key page flipping reads true until false is stored.
     */
    public boolean isVolumeKeyFlip() {
        return settingPreference.getBoolean(KEY_VOLUME_KEY_FLIP, true);
    }

    public void setVolumeKeyFlip(boolean isVolumeKeyFlip) {
        settingPreference.putBoolean(KEY_VOLUME_KEY_FLIP, isVolumeKeyFlip);
    }

    /**
     * Line spacing index and page margin index below both read 3 until set; no range is checked on
     * either setter.
     */
    public int getLineSpaceIndex() {
        return settingPreference.getInt(KEY_LINE_SPACE_INDEX, 3);
    }

    public void setLineSpaceIndex(int lineSpaceIndex) {
        settingPreference.putInt(KEY_LINE_SPACE_INDEX, lineSpaceIndex);
    }

    public int getPageMarginIndex() {
        return settingPreference.getInt(KEY_PAGE_MARGIN_INDEX, 3);
    }

    public void setPageMarginIndex(int pageMarginIndex) {
        settingPreference.putInt(KEY_PAGE_MARGIN_INDEX, pageMarginIndex);
    }

    public boolean isChoseBookChannel() {
        return settingPreference.getBoolean(KEY_CHOSE_BOOK_CHANNEL, false);
    }

    public void setChoseBookChannel(boolean close) {
        settingPreference.putBoolean(KEY_CHOSE_BOOK_CHANNEL, close);
    }

    /**
     * Reads true until setFirstOpen(false) has been stored.
     */
    public boolean isFirstOpen() {
        return settingPreference.getBoolean(KEY_FIRST_OPEN, true);
    }

    public void setFirstOpen(boolean isFirst) {
        settingPreference.putBoolean(KEY_FIRST_OPEN, isFirst);
    }

    public void setScrollUpCloseRead(boolean isClose) {
        settingPreference.putBoolean(KEY_SC_UP_CLOSE, isClose);
    }

    public boolean isScrollUpCloseRead() {
        return settingPreference.getBoolean(KEY_SC_UP_CLOSE, false);
    }

    public void setReadLanguage(int language) {
        settingPreference.putInt(KEY_READ_LANGUAGE, language);
    }

    /**
     * Reading language reads 1 until another value is stored.
     */
    public int getReadLanguage() {
        return settingPreference.getInt(KEY_READ_LANGUAGE, 1);
    }

    /**
     * Protect-eye value reads 30 and the back value below reads 5 until set; both are plain ints
     * with no range check here.
     */
    public int getProtectEyeValue() {
        return settingPreference.getInt(KEY_PROTECT_EYE_VALUE, 30);
    }

    public void setProtectEyeValue(int value) {
        settingPreference.putInt(KEY_PROTECT_EYE_VALUE, value);
    }


    public int getBackProtectEyeValue() {
        return settingPreference.getInt(KEY_BACK_PROTECT_EYE_VALUE, 5);
    }

    public void setBackProtectEyeValue(int value) {
        settingPreference.putInt(KEY_BACK_PROTECT_EYE_VALUE, value);
    }

    /**
     * Screen-no-lock reads true until false is stored.
     */
    public boolean isScreenNoLock() {
        return settingPreference.getBoolean(KEY_SCREEN_NO_LOCK, true);
    }

    public void setScreenNoLock(boolean screenNoLock) {
        settingPreference.putBoolean(KEY_SCREEN_NO_LOCK, screenNoLock);
    }

    /**
     * Stores the string as given, without parsing it into SdkSwitch or any other type.
     */
    public void setSdkSwitch(String data) {
        settingPreference.putString(KEY_SDK_SWITCH, data);
    }

    /**
     * Delegates to the store's clear(). The in-memory currentChannel and the singleton itself are
     * not touched.
     */
    public void clear() {
        settingPreference.clear();
    }


    /**
     * 签到按钮是否开启
     */
    private static final String KEY_SIGN_ENABLE = "sign_enable";

    /**
     * Sign-in button flag reads false until enabled.
     */
    public boolean isSignEnable() {
        return settingPreference.getBoolean(KEY_SIGN_ENABLE, false);
    }

    public void setSignEnable(boolean enable) {
        settingPreference.putBoolean(KEY_SIGN_ENABLE, enable);
    }

    /**
     * 支付方式
     */
    private static final String KEY_PAY_WAY = "key_pay_way";

    public void setPayWay(String payWay) {
        settingPreference.putString(KEY_PAY_WAY, payWay);
    }

    public String getPayWay() {
        return settingPreference.getString(KEY_PAY_WAY, "");
    }

    private static final String KEY_SPLASH_LAST_SHOW_TIME = "splash_last_show_time";

    public long getSplashLastShowTime() {
        return settingPreference.getLong(KEY_SPLASH_LAST_SHOW_TIME, 0);
    }

    public void setSplashLastShowTime(long lastShowTime) {
        settingPreference.putLong(KEY_SPLASH_LAST_SHOW_TIME, lastShowTime);
    }

    private static final String KEY_SPLASH_DURATION = "splash_duration";

    /**
     * Offline, the short 1000 ms is returned without reading the store. Online, the stored value
     * is used and anything not positive falls back to 3000 ms. E.g. a stored 0 or -5 gives 3000,
     * while a stored 2500 gives 2500.
     */
    public long getSplashDuration() {
        long duration;
        if (NetUtils.isConnected(WKRApplication.get())) {
            duration = settingPreference.getLong(KEY_SPLASH_DURATION, DEFAULT_LONG_SPLASH_DURATION);
            if (duration <= 0) {
                duration = DEFAULT_LONG_SPLASH_DURATION;
            }
        } else {
            duration = DEFAULT_SHORT_SPLASH_DURATION;
        }
        return duration;
    }

    public void setSplashDuration(long duration) {
        settingPreference.putLong(KEY_SPLASH_DURATION, duration);
    }

    private static final String KEY_IS_AUTO_LOGIN = "is_auto_login";

    /**
     * Auto-login reads false until set; prepareLogin below also writes false here.
     */
    public boolean isAutoLogin() {
        return settingPreference.getBoolean(KEY_IS_AUTO_LOGIN, false);
    }

    public void setAutoLogin(boolean isAutoLogin) {
        settingPreference.putBoolean(KEY_IS_AUTO_LOGIN, isAutoLogin);
    }

    /**
     * A login the user starts by hand is no auto login.
     */
    public void prepareLogin() {
        setAutoLogin(false);
    }

    private static final String KEY_TOGGLE_AUTO_LOGIN = "toggle_auto_login";

    public boolean isToggleAutoLogin() {
        return settingPreference.getBoolean(KEY_TOGGLE_AUTO_LOGIN, false);
    }

    public void setToggleAutoLogin(boolean isToggleAutoLogin) {
        settingPreference.putBoolean(KEY_TOGGLE_AUTO_LOGIN, isToggleAutoLogin);
    }


    private static final String KEY_AD_TAB = "key_ad_tab";

    /**
     * The stored tab wins once setAdTab has run. Before that, the default is the server's
     * ad_default_tab if the config has loaded, else 0.
     */
    public int getAdTab() {
        int defaultTab = 0;
        if (GlobalConfigManager.getInstance().getConfig() != null) {
            defaultTab = GlobalConfigManager.getInstance().getConfig().getAd_default_tab();
        }
        return settingPreference.getInt(KEY_AD_TAB, defaultTab);
    }

    public void setAdTab(int value) {
        settingPreference.putInt(KEY_AD_TAB, value);
    }

    public boolean isShowTopBanner() {
        return settingPreference.getBoolean(KEY_IS_SHOW_TOP_BANNER, false);
    }

    public void setShowTopBanner(boolean value) {
        settingPreference.putBoolean(KEY_IS_SHOW_TOP_BANNER, value);
    }


    public String getKeyDefaultDkAdArray() {
        return settingPreference.getString(KEY_DEFAULT_DK_AD_ARRAY, null);
    }

    public void setDefaultDkAdArray(String value) {
        settingPreference.putString(KEY_DEFAULT_DK_AD_ARRAY, value);
    }

    /**
     * Two public flags with no behaviour of their own.
     */
    public static class SdkSwitch {
        public boolean dataEnable;
        public boolean pushEnable;
    }


    public String getWebViewUA() {
        return settingPreference.getString(KEY_WEBVIEW_USER_AGENT, "");
    }

    /**
     * Null or empty input is ignored, so an earlier user agent is kept rather than erased;
     * getWebViewUA returns empty only until a non-empty one is stored.
     */
    public void setWebViewUA(String userAgent) {
        if (!TextUtils.isEmpty(userAgent)) {
            settingPreference.putString(KEY_WEBVIEW_USER_AGENT, userAgent);
        }
    }

    public void setKeyReadTopRvCloseClicked(boolean clicked) {
        settingPreference.putBoolean(KEY_READ_TOP_RV_CLOSE_CLICKED, clicked);
    }

    /**
     * Reads true until false is stored.
     */
    public boolean getKeyReadTopRvCloseClicked() {
        return settingPreference.getBoolean(KEY_READ_TOP_RV_CLOSE_CLICKED, true);
    }


    public void setSignInShow(boolean isSignInShow) {
        settingPreference.putBoolean(KEY_SIGNIN_SHOW, isSignInShow);
    }

    /**
     * Sign-in show flag reads false until set.
     */
    public boolean getSignInShow() {
        return settingPreference.getBoolean(KEY_SIGNIN_SHOW, false);
    }

    public boolean getHasStartAuthAuto() {
        return settingPreference.getBoolean(KEY_HAS_START_AUTH_AUTO, false);
    }

    public void setHasStartAuthAuto(boolean torF) {
        settingPreference.putBoolean(KEY_HAS_START_AUTH_AUTO, torF);
    }

    private static final String KEY_PHONE_STATE_PERMISSION_DIALOG_CONFIG = "key_phone_state_permission_dialog_config";

    /**
     * A null bean is ignored. An empty serialization is stored as an empty string, which the
     * getter treats the same as unset.
     */
    public void setPhoneStatePermissionConfig(ConfigRespBean.PhoneAccessConfigBean configBean) {
        if (configBean != null) {
            String str = new WKRson().toJson(configBean);
            str = StringUtils.isEmpty(str) ? "" : str;
            settingPreference.putString(KEY_PHONE_STATE_PERMISSION_DIALOG_CONFIG, str);
        }
    }


    /**
     * Returns a new default bean when the stored text is empty or parses to null, so callers need
     * no null check for those two cases.
     */
    public ConfigRespBean.PhoneAccessConfigBean getPhoneStatePermissionConfig() {
        String str = settingPreference.getString(KEY_PHONE_STATE_PERMISSION_DIALOG_CONFIG, "");

        if (StringUtils.isEmpty(str)) {
            return new ConfigRespBean.PhoneAccessConfigBean();
        } else {
            ConfigRespBean.PhoneAccessConfigBean configBean = new WKRson().fromJson(str, ConfigRespBean.PhoneAccessConfigBean.class);
            if (configBean == null) {
                return new ConfigRespBean.PhoneAccessConfigBean();
            } else {
                return configBean;
            }
        }
    }

    private static final String KEY_REQUEST_PERMISSION_COUNT = "key_request_permission_count";

    /**
     * Request count and request time below both read 0 until stored; this class does not increment
     * the count itself.
     */
    public void setRequestPhonePermissionCount(int count) {
        settingPreference.putInt(KEY_REQUEST_PERMISSION_COUNT, count);
    }

    public int getRequestPhonePermissionCount() {
        return settingPreference.getInt(KEY_REQUEST_PERMISSION_COUNT, 0);
    }

    private static final String KEY_REQUEST_PERMISSION_TIME = "key_request_permission_time";

    public void setRequestPhonePermissionTime(long time) {
        settingPreference.putLong(KEY_REQUEST_PERMISSION_TIME, time);
    }

    public long getRequestPhonePermissionTime() {
        return settingPreference.getLong(KEY_REQUEST_PERMISSION_TIME, 0L);
    }

    private static final String KEY_USER_READ_CHAPTER_COUNT = "key_user_read_chapter_count";

    /**
     * Chapter count reads 0 until stored and is only ever replaced wholesale by the setter.
     */
    public void setUserReadChapterCount(int count) {
        settingPreference.putInt(KEY_USER_READ_CHAPTER_COUNT, count);
    }

    public int getUserReadChapterCount() {
        return settingPreference.getInt(KEY_USER_READ_CHAPTER_COUNT, 0);
    }

    private static final String KEY_PHONE_PERMISSION_STATUS = "key_phone_permission_status";

    public void setPhonePermissionStauts(int status) {
        settingPreference.putInt(KEY_PHONE_PERMISSION_STATUS, status);
    }

    public int getPhonePermissionStauts() {
        // Defaults to 1, not 0, before any status is stored.
        return settingPreference.getInt(KEY_PHONE_PERMISSION_STATUS, 1);
    }

    private static final String KEY_ADX_BOOK_BANNER_SLOT_ID = "key_banner_slot_id";

    /**
     * The four slot ids below each read 0 until stored.
     */
    public int getAdxBannerSlotId() {
        return settingPreference.getInt(KEY_ADX_BOOK_BANNER_SLOT_ID, 0);
    }

    public void setAdxBannerSlotId(int slotId) {
        settingPreference.putInt(KEY_ADX_BOOK_BANNER_SLOT_ID, slotId);
    }

    private static final String KEY_ADX_BOOK_READ_SLOT_ID = "key_read_slot_id";

    public int getAdxReadSlotId() {
        return settingPreference.getInt(KEY_ADX_BOOK_READ_SLOT_ID, 0);
    }

    public void setAdxReadSlotId(int slotId) {
        settingPreference.putInt(KEY_ADX_BOOK_READ_SLOT_ID, slotId);
    }

    private static final String KEY_ADX_BOOK_SHELF_SLOT_ID = "key_shelf_slot_id";

    public int getAdxShelfSlotId() {
        return settingPreference.getInt(KEY_ADX_BOOK_SHELF_SLOT_ID, 0);
    }

    public void setAdxShelfSlotId(int slotId) {
        settingPreference.putInt(KEY_ADX_BOOK_SHELF_SLOT_ID, slotId);
    }

    private static final String KEY_ADX_SPLASH_SLOT_ID = "key_splash_slot_id";

    public int getAdxSplashSlotId() {
        return settingPreference.getInt(KEY_ADX_SPLASH_SLOT_ID, 0);
    }

    public void setAdxSplashSlotId(int slotId) {
        settingPreference.putInt(KEY_ADX_SPLASH_SLOT_ID, slotId);
    }

    // save batch_subscribe gradient config
    public int getLastBatchSubscribeGradient() {
        // Reads 0 until a gradient is stored.
        return settingPreference.getInt(KEY_BATCH_SUBSCRIBE_GRADIENT, 0);
    }

    public void setLastBatchSubscribeGradient(int value) {
        settingPreference.putInt(KEY_BATCH_SUBSCRIBE_GRADIENT, value);
    }

    /**
     * Name of the setting (a System property) that holds the base URL of the app's server. The
     * start command and the tests set it, e.g. -Dzennora.api.base=http://127.0.0.1:8080/.
     */
    public static final String KEY_API_BASE_URL = "zennora.api.base";

    /**
     * Base URL of the app's server, always ending with "/". Without the setting the server is
     * looked for on this machine at port 8080.
     */
    public static String getApiBaseUrl() {
        // The property falls back to port 8080 on the local machine. A slash is appended only when
        // missing, so a base set without one gets one, and a base that already ends in one is
        // returned unchanged. The property is read on every call, so a change at runtime takes
        // effect on the next call, and being static it needs no Setting instance.
        String base = System.getProperty(KEY_API_BASE_URL, "http://127.0.0.1:8080/");
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * 充值档位：上次选择的行，1 起；0 表示未选择
     */
    private static final String KEY_CHARGE_ITEM_INDEX = "charge_item_index";

    /**
     * Stored as given; nothing here enforces the 1-based rule.
     */
    public int getChargeItemIndex() {
        return settingPreference.getInt(KEY_CHARGE_ITEM_INDEX, 0);
    }

    public void setChargeItemIndex(int index) {
        settingPreference.putInt(KEY_CHARGE_ITEM_INDEX, index);
    }

    /**
     * 上次选择的会员时长
     */
    private static final String KEY_LAST_VIP_ITEM_ID = "last_vip_item_id";

    /**
     * Reads 0 until an item id is stored.
     */
    public int getLastVipItemId() {
        return settingPreference.getInt(KEY_LAST_VIP_ITEM_ID, 0);
    }

    public void setLastVipItemId(int itemId) {
        settingPreference.putInt(KEY_LAST_VIP_ITEM_ID, itemId);
    }

    /**
     * Tag of the splash ad the user clicked; cleared once the splash is done with it.
     */
    private static final String KEY_SPLASH_CLICK_TAG = "splash_click_tag";

    /**
     * Only a setter exists here; the tag is stored as given.
     */
    public void setSplashClickTag(String tag) {
        settingPreference.putString(KEY_SPLASH_CLICK_TAG, tag);
    }

    /**
     * The system navigation bar color, saved before the reader changes it.
     */
    private static final String KEY_NAV_BAR_COLOR = "nav_bar_color";

    /**
     * A stored 0 reads as not set, so a colour whose int value is 0 cannot be told apart from none
     * saved; getNavBarColor returns 0 in both cases.
     */
    public boolean isNavBarSet() {
        return settingPreference.getInt(KEY_NAV_BAR_COLOR, 0) != 0;
    }

    public int getNavBarColor() {
        return settingPreference.getInt(KEY_NAV_BAR_COLOR, 0);
    }

    public void setNavBarColor(int color) {
        settingPreference.putInt(KEY_NAV_BAR_COLOR, color);
    }

    /**
     * Id of the reading font; -1 is the default typeface.
     */
    private static final String KEY_FONT_ID = "font_id";

    public long getFontId() {
        return settingPreference.getLong(KEY_FONT_ID, -1L);
    }

    public void setFontId(long fontId) {
        settingPreference.putLong(KEY_FONT_ID, fontId);
    }

    /**
     * Set when the reading preference was changed in a web page, so the store reloads.
     */
    private static final String KEY_SEX_CHANGED = "sex_changed";

    /**
     * Only a setter exists here; the flag is stored as given.
     */
    public void setSexChanged(boolean changed) {
        settingPreference.putBoolean(KEY_SEX_CHANGED, changed);
    }

    /**
     * Nickname typed but not yet saved.
     */
    private static final String KEY_NICK_NAME_DRAFT = "nick_name_draft";

    /**
     * Reads an empty string until a draft is stored.
     */
    public String getNickNameDraft() {
        return settingPreference.getString(KEY_NICK_NAME_DRAFT, "");
    }

    public void setNickNameDraft(String draft) {
        settingPreference.putString(KEY_NICK_NAME_DRAFT, draft);
    }

    /**
     * Auto-buy tip and buy record are kept per book; switching auto-buy by hand forgets both.
     */
    private static final String KEY_AUTO_BUY_TIP = "auto_buy_tip_";
    private static final String KEY_BUY_RECORD = "buy_record_";

    /**
     * Per-book key is the prefix plus the id, e.g. book 42 gives auto_buy_tip_42. A null string is
     * put rather than a key being removed, so what remains depends on how JsonPreference handles
     * null.
     */
    public void clearAutoBuyTip(int bookId) {
        settingPreference.putString(KEY_AUTO_BUY_TIP + bookId, null);
    }

    /**
     * Same per-book key scheme, e.g. book 42 gives buy_record_42.
     */
    public void clearBuyRecord(int bookId) {
        settingPreference.putString(KEY_BUY_RECORD + bookId, null);
    }

    /** Set once a book detail page has been opened on this device. */
    public void setBookDetailOpened(boolean opened) {
        // The key is a literal here rather than a named constant.
        settingPreference.putBoolean("book_detail_opened", opened);
    }

    /**
     * Whether auto-buy is on for the book, as stored in its read status.
     */
    public boolean isAutoBuy(int bookId) {
        // Auto-buy comes from the user database, not this store. No read status for the book gives
        // false, and only an auto_buy value above 0 counts as on.
        BookReadStatusModel status = UserDbHelper.getInstance().getBookReadStatus(bookId);
        return status != null && status.auto_buy > 0;
    }

    /*
     * Values below come from the server config (GlobalConfigManager); the fallbacks apply until it
     * has loaded.
     */

    private static ConfigRespBean.DataBean serverConfig() {
        // Returns null before the server config has loaded; each getter below checks for that and
        // falls back.
        return GlobalConfigManager.getInstance().getConfig();
    }

    /**
     * Falls back to a new empty list when the config or its report items are missing, so this path
     * never returns null.
     */
    public List<ConfigRespBean.ReportItemBean> getReportItems() {
        ConfigRespBean.DataBean config = serverConfig();
        if (config == null || config.getReport_items() == null) {
            return new ArrayList<>();
        }
        return config.getReport_items();
    }

    /**
     * Same fallback as getReportItems, here for nickname rules.
     */
    public List<String> getNickNameRules() {
        ConfigRespBean.DataBean config = serverConfig();
        if (config == null || config.getNickname_rules() == null) {
            return new ArrayList<>();
        }
        return config.getNickname_rules();
    }

    /**
     * 1: messages with time, cover and click-through.
     */
    public int getMessageStyle() {
        // 0 until the server config has loaded; other values pass through unchecked.
        ConfigRespBean.DataBean config = serverConfig();
        return config == null ? 0 : config.getMessage_style();
    }

    /**
     * 0: the login agreement box starts unchecked.
     */
    public int getAgreeCheckMode() {
        // 0 until the server config has loaded.
        ConfigRespBean.DataBean config = serverConfig();
        return config == null ? 0 : config.getAgree_check_mode();
    }

    /**
     * Falls back to 0 without config; any other value is passed through unchecked.
     */
    public int getDownloaderType() {
        ConfigRespBean.DataBean config = serverConfig();
        return config == null ? 0 : config.getDownloader_type();
    }

    /**
     * 1: chapter lists are grouped by volume.
     */
    public int getReadMode() {
        // 0 until the server config has loaded.
        ConfigRespBean.DataBean config = serverConfig();
        return config == null ? 0 : config.getRead_mode();
    }

    /**
     * Flags for switching auto-buy on after a purchase (see AutoBuyFlag).
     */
    public int getAutoBuyConfig() {
        // 0 until the server config has loaded, which means no flags set.
        ConfigRespBean.DataBean config = serverConfig();
        return config == null ? 0 : config.getAuto_buy_conf();
    }

    /**
     * True only when the config is loaded and extra_page_mode is exactly 1; any other value,
     * including 2, counts as off.
     */
    public boolean isExtraPageModeEnabled() {
        ConfigRespBean.DataBean config = serverConfig();
        return config != null && config.getExtra_page_mode() == 1;
    }

    /**
     * 有声书：每本书的语速，以 1/4 倍为单位（4 为 1.0 倍）
     */
    private static final String KEY_AUDIO_SPEED = "audio_speed_";

    /**
     * Key per book, e.g. book 7 uses audio_speed_7. An unset book reads 4, which is 1.0x by the
     * rule above, and a stored 6 would be 1.5x.
     */
    public int getAudioSpeed(int bookId) {
        return settingPreference.getInt(KEY_AUDIO_SPEED + bookId, 4);
    }

    /**
     * The quarter count is stored as given, with no lower or upper bound.
     */
    public void setAudioSpeed(int bookId, int quarters) {
        settingPreference.putInt(KEY_AUDIO_SPEED + bookId, quarters);
    }

    /**
     * 有声书免费收听剩余时长（秒）及说明页
     */
    private static final String KEY_FREE_AUDIO_REMAIN = "free_audio_remain";
    private static final String KEY_FREE_AUDIO_HINT_URL = "free_audio_hint_url";

    /**
     * Remaining seconds read 0 until a value is stored.
     */
    public long getFreeAudioRemain() {
        return settingPreference.getLong(KEY_FREE_AUDIO_REMAIN, 0);
    }

    public void setFreeAudioRemain(long seconds) {
        settingPreference.putLong(KEY_FREE_AUDIO_REMAIN, seconds);
    }

    /**
     * Only a setter exists here; the URL is stored as given.
     */
    public void setFreeAudioHintUrl(String url) {
        settingPreference.putString(KEY_FREE_AUDIO_HINT_URL, url);
    }

    /**
     * Whether the audiobook player offers a choice of voices (server config).
     */
    public boolean isAudioVoiceEnabled() {
        // True only when the config is loaded and audio_voice is exactly 1.
        ConfigRespBean.DataBean config = serverConfig();
        return config != null && config.getAudio_voice() == 1;
    }
}
