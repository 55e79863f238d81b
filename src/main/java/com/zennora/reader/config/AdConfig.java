package com.zennora.reader.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.mvp.model.RespBean.ConfigRespBean;

/**
 * Marks kept on this device around consent, login, install and guides (SharedPreferences
 * "ad_config"), and the switches the server config sends for them.
 */
public class AdConfig {
    private static final String SP_NAME = "ad_config";
    private static final String KEY_SHOW_GUIDE = "show_guide_";
    private static final String KEY_VIP_TIP_SHOWN_COUNT = "vip_tip_shown_count";
    private static final String KEY_VIP_TIP_DISMISSED = "vip_tip_dismissed";
    private static final String KEY_INSTALL_TIME = "install_time";
    private static final String KEY_INSTALL_TYPE = "install_type";
    private static final String KEY_PRIVACY_UPLOADED = "privacy_uploaded";
    private static final String KEY_AUTH_REQUESTED = "auth_requested";
    private static final String KEY_CONFIG_REQUESTED = "config_requested";

    private AdConfig() {
    }

    private static SharedPreferences prefs() {
        return WKRApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Consent to the privacy agreement, the flag kept by InternalPreference.
     */
    public static boolean isPrivacyAgreed() {
        return InternalPreference.getInstance().isHasAgreePrivancy();
    }

    public static void setPrivacyAgreed(boolean agreed) {
        InternalPreference.getInstance().setHasAgreePrivancy(agreed);
    }

    /**
     * The welcome screen's privacy dialog went through: its user agreement was accepted.
     */
    public static boolean isPrivacyDialogShown() {
        return InternalPreference.getInstance().isHasAgreeUserPrivancy();
    }

    /**
     * The privacy policy of that dialog was agreed to.
     */
    public static boolean isPrivacyDialogConfirmed() {
        return isPrivacyAgreed();
    }

    /**
     * Whether the device still counts as a new install (InternalPreference's new_install).
     */
    public static void setNewUserFlag(boolean newUser) {
        InternalPreference.getInstance().setNewInstall(newUser ? 1 : 0);
    }

    /**
     * Set once the consent has been sent to the server.
     */
    public static void setPrivacyUploaded(boolean uploaded) {
        prefs().edit().putBoolean(KEY_PRIVACY_UPLOADED, uploaded).apply();
    }

    public static boolean isAuthRequested() {
        return prefs().getBoolean(KEY_AUTH_REQUESTED, false);
    }

    public static void setAuthRequested(boolean requested) {
        prefs().edit().putBoolean(KEY_AUTH_REQUESTED, requested).apply();
    }

    public static boolean isConfigRequested() {
        return prefs().getBoolean(KEY_CONFIG_REQUESTED, false);
    }

    public static void setConfigRequested(boolean requested) {
        prefs().edit().putBoolean(KEY_CONFIG_REQUESTED, requested).apply();
    }

    /**
     * Each guide type shows until it is turned off.
     */
    public static boolean shouldShowGuide(int guideType) {
        return prefs().getBoolean(KEY_SHOW_GUIDE + guideType, true);
    }

    public static void setShowGuide(int guideType, boolean show) {
        prefs().edit().putBoolean(KEY_SHOW_GUIDE + guideType, show).apply();
    }

    public static int getVipTipShownCount() {
        return prefs().getInt(KEY_VIP_TIP_SHOWN_COUNT, 0);
    }

    public static void setVipTipShownCount(int count) {
        prefs().edit().putInt(KEY_VIP_TIP_SHOWN_COUNT, count).apply();
    }

    public static boolean isVipTipDismissed() {
        return prefs().getBoolean(KEY_VIP_TIP_DISMISSED, false);
    }

    public static void setVipTipDismissed(boolean dismissed) {
        prefs().edit().putBoolean(KEY_VIP_TIP_DISMISSED, dismissed).apply();
    }

    public static void setInstallTime(long installTime) {
        prefs().edit().putLong(KEY_INSTALL_TIME, installTime).apply();
    }

    /**
     * 1 for a new install, 0 for an update of an installed app.
     */
    public static void setInstallType(int installType) {
        prefs().edit().putInt(KEY_INSTALL_TYPE, installType).apply();
    }

    /**
     * True when this run is an update of an earlier install, false for a new install (and before
     * the type is known).
     */
    public static boolean isLegacyInstall() {
        return prefs().getInt(KEY_INSTALL_TYPE, 1) == 0;
    }

    /*
     * Switches from the server config; the fallbacks apply until it has loaded.
     */

    private static ConfigRespBean.DataBean serverConfig() {
        return GlobalConfigManager.getInstance().getConfig();
    }

    public static boolean isWifiApiLoginEnabled() {
        ConfigRespBean.DataBean config = serverConfig();
        return config == null || config.getWifi_api_login() == 1;
    }

    public static boolean isAutoLoginShortcutEnabled() {
        ConfigRespBean.DataBean config = serverConfig();
        return config == null || config.getAuto_login_shortcut() == 1;
    }

    /**
     * Whether a charge may start where the server restricts charging.
     */
    public static boolean isChargeAllowed() {
        ConfigRespBean.DataBean config = serverConfig();
        return config != null && config.getCharge_allowed() == 1;
    }

    public static boolean isSignActivityEnabled() {
        ConfigRespBean.DataBean config = serverConfig();
        return config != null && config.getSign_activity() == 1;
    }

    public static boolean isAgreementUncheckedByDefault() {
        ConfigRespBean.DataBean config = serverConfig();
        return config != null && config.getAgreement_unchecked() == 1;
    }

    /**
     * 1: a book is added to the shelf when it is downloaded from its detail page.
     */
    public static int getAutoAddShelfOnDownload() {
        ConfigRespBean.DataBean config = serverConfig();
        return config == null ? 0 : config.getAuto_add_shelf();
    }

    /**
     * 1: the book description starts expanded.
     */
    public static int getDescExpandStyle() {
        ConfigRespBean.DataBean config = serverConfig();
        return config == null ? 0 : config.getDesc_expand_style();
    }
}
