/*
 * Reads and writes single values in the "ad_prefs" preferences, one accessor per key, through
 * getInt, putInt or the preferences directly. Getters return their default when the key was never
 * written. Some setters write the very key a getter reads, such as setIgnoredVersion for
 * getSkipUpgradeVersion and setCurrentThemeId for getCurrentThemeId. Each key is read with one
 * typed getter, and a value stored under another type makes that read throw ClassCastException.
 */
package com.zennora.reader.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.json.WKRson;
import com.zennora.reader.mvp.model.RespBean.ConfigRespBean;

/**
 * Ad, splash and reading-page settings kept on the device: values the server set for this
 * device and what the user did (theme, ignored upgrade, counters). Unset values give the
 * defaults below.
 */
public class AdPrefs {

    private static final String PREF_NAME = "ad_prefs";

    private static SharedPreferences prefs() {
        return WKRApplication.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Shared by the int getters; the default comes back only when the key is absent.
     */
    private static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    private static void putInt(String key, int value) {
        // apply returns before the write reaches disk, yet a read right after already sees the new
        // value.
        prefs().edit().putInt(key, value).apply();
    }

    // splash
    public static boolean isSplashAdEnabled() {
        // Unlike most switches here, the splash ad counts as enabled when unset.
        return prefs().getBoolean("splash_ad_enabled", true);
    }

    public static boolean isSdkEnabled() {
        return prefs().getBoolean("sdk_enabled", false);
    }

    public static boolean isSplashImageWaitEnabled() {
        return prefs().getBoolean("splash_image_wait", false);
    }

    /**
     * Milliseconds the splash waits for an ad.
     */
    public static long getAdTimeout() {
        // Read with getLong, so this key must be stored as a long; an int stored under it makes
        // the read throw ClassCastException.
        return prefs().getLong("ad_timeout", 3000L);
    }

    public static String getSplashSlotId() {
        return prefs().getString("splash_slot_id", "");
    }

    /**
     * Each key has its own value under "ab_type_" plus the key (key "home" reads "ab_type_home").
     * This value is separate from the plain "ab_type" that the overload below reads.
     */
    public static int getAbType(String key) {
        return getInt("ab_type_" + key, 0);
    }

    public static int getAbType() {
        return getInt("ab_type", 0);
    }

    public static int getAbStatus() {
        return getInt("ab_status", 0);
    }

    public static int getRecommendAbMode() {
        return getInt("recommend_ab_mode", 0);
    }

    /**
     * 0 for the ad exchange host, anything else for the portal host.
     */
    public static int getAdHostType() {
        return getInt("ad_host_type", 0);
    }

    public static String getAdSourceFrom() {
        return prefs().getString("ad_source_from", "");
    }

    public static String getOaid() {
        return prefs().getString("oaid", "");
    }

    public static int getDownloadConfirmMode() {
        return getInt("download_confirm_mode", 0);
    }

    // upgrade
    public static int getSkipUpgradeVersion() {
        return getInt("skip_upgrade_version", 0);
    }

    public static void setIgnoredVersion(int version) {
        // Writes the key getSkipUpgradeVersion reads, so that getter returns this version
        // afterwards.
        putInt("skip_upgrade_version", version);
    }

    // book detail
    public static int getDetailRecommendStyle() {
        return getInt("detail_recommend_style", 0);
    }

    public static int getDetailChapterMode() {
        return getInt("detail_chapter_mode", 0);
    }

    public static int getAutoReadAfterShelf() {
        return getInt("auto_read_after_shelf", 0);
    }

    public static int getRankBannerSwitch() {
        // Defaults to 1, where most int settings here default to 0.
        return getInt("rank_banner_switch", 1);
    }

    public static int getExitDialogMode() {
        return getInt("exit_dialog_mode", 0);
    }

    /**
     * Percent of the book read before the exit dialog may show.
     */
    public static int getExitDialogReadRate() {
        return getInt("exit_dialog_read_rate", 0);
    }

    public static int getDownloadAdShownCount() {
        return getInt("download_ad_shown_count", 0);
    }

    /**
     * Counts one more download ad shown; the book it was shown for is remembered.
     */
    public static void increaseDownloadAdCount(int bookId) {
        // Reads the current count and writes count plus one together with the book id in one edit.
        // For example, a count of 2 for book 57 stores 3 and 57.
        prefs().edit().putInt("download_ad_shown_count", getDownloadAdShownCount() + 1)
                .putInt("download_ad_last_book", bookId).apply();
    }

    // charge
    public static int getChargePoint() {
        return getInt("charge_point", 0);
    }

    public static void setChargePoint(int point) {
        putInt("charge_point", point);
    }

    public static int getFastPayShowCount() {
        return getInt("fast_pay_show_count", 0);
    }

    public static void setFastPayEnabled(boolean enabled) {
        prefs().edit().putBoolean("fast_pay_enabled", enabled).apply();
    }

    public static void setLastRewardDay(String day) {
        prefs().edit().putString("last_reward_day", day).apply();
    }

    // permissions
    public static int getPhonePermissionSwitch() {
        // Both permission switches default to 1 when unset.
        return getInt("phone_permission_switch", 1);
    }

    public static int getStoragePermissionSwitch() {
        return getInt("storage_permission_switch", 1);
    }

    public static String getPermissionDetailUrl() {
        return prefs().getString("permission_detail_url", "");
    }

    public static void setStoragePermissionAsked(boolean asked) {
        prefs().edit().putBoolean("storage_permission_asked", asked).apply();
    }

    // local reader
    public static int getThemeStyle() {
        return getInt("theme_style", 0);
    }

    public static int getCurrentThemeId() {
        return getInt("current_theme_id", 0);
    }

    public static void setCurrentThemeId(int themeId) {
        putInt("current_theme_id", themeId);
    }

    public static boolean isGuideEnabled() {
        return prefs().getBoolean("guide_enabled", true);
    }

    public static boolean isBookFlagSet(String bookId) {
        // One key per book, "book_flag_" followed by the id, and true when unset; setBookFlag
        // below writes the same key.
        return prefs().getBoolean("book_flag_" + bookId, true);
    }

    public static void setBookFlag(String bookId, boolean flag) {
        prefs().edit().putBoolean("book_flag_" + bookId, flag).apply();
    }

    /**
     * 0 shows the plain summary; otherwise the long description when the book has one.
     */
    public static int getLongDescConf() {
        return getInt("long_desc_conf", 0);
    }

    public static ConfigRespBean.LongDescriptionBtnConf getLongDescBtnConf() {
        String json = prefs().getString("long_desc_btn_conf", null);
        try {
            // Null when nothing was saved or the JSON fails to parse, since any parse exception is
            // caught.
            return json == null ? null : new WKRson().fromJson(json, ConfigRespBean.LongDescriptionBtnConf.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 1 shows an exit ad when leaving a book's detail page.
     */
    public static int getExitAdSwitch() {
        return getInt("exit_ad_switch", 0);
    }

    public static void setPreferenceSelected(boolean selected) {
        prefs().edit().putBoolean("preference_selected", selected).apply();
    }
}
