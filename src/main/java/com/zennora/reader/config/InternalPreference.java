/*
 * Reads and writes a few app-level flags in the app's default SharedPreferences: a new-install
 * marker, three privacy-agreement flags and a login-rules flag. One lazily created instance holds
 * the preferences handle; callers reach it through getInstance, which needs the application
 * returned by WKRApplication.get() to be ready before the first call.
 */
package com.zennora.reader.config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zennora.reader.application.WKRApplication;

public class InternalPreference {
    /**
     * Stored key strings must stay exactly as spelled, or flags saved earlier read back as their
     * defaults.
     */
    private static final String HAS_AGREE_PRIVANCY_FLAG = "has_agree_provancy";
    private static final String HAS_AGREE_SERVICE_PRIVANCY_FLAG = "has_agree_service_provancy";
    private static final String HAS_AGREE_SECRET_PRIVANCY_FLAG = "has_agree_secret_provancy";

    private static final String KEY_NEW_INSTALL = "new_install";

    private static final String LOGIN_RULE_FLAG = "login_rules_flag";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile InternalPreference instance;

    private SharedPreferences preferences;

    public static InternalPreference getInstance() {
        if (instance == null) {
            synchronized(InternalPreference.class) {
                if (instance == null) {
                    instance = new InternalPreference();
                }
            }
        }
        return instance;
    }

    private InternalPreference() {
        preferences = PreferenceManager.getDefaultSharedPreferences(WKRApplication.get());
    }

    /**
     * Returns 1 when the key was never written, so a first launch reads 1.
     */
    public int getNewInstall() {
        return preferences.getInt(KEY_NEW_INSTALL, 1);
    }

    public void setNewInstall(int newInstall) {
        // commit writes synchronously and its result is ignored; the other setters use apply,
        // which returns at once and writes in the background.
        preferences.edit().putInt(KEY_NEW_INSTALL, newInstall).commit();
    }

    public void setHasAgreePrivancy(boolean hasAgree) {
        preferences.edit().putBoolean(HAS_AGREE_PRIVANCY_FLAG, hasAgree).apply();
    }

    public boolean isHasAgreePrivancy(){
        return preferences.getBoolean(HAS_AGREE_PRIVANCY_FLAG, false);
    }

    public void setHasAgreeUserPrivancy(boolean hasAgree) {
        preferences.edit().putBoolean(HAS_AGREE_SERVICE_PRIVANCY_FLAG, hasAgree).apply();
    }

    public boolean isHasAgreeUserPrivancy(){
        return preferences.getBoolean(HAS_AGREE_SERVICE_PRIVANCY_FLAG, false);
    }


    public void setHasAgreeSecretPrivancy(boolean hasAgree) {
        preferences.edit().putBoolean(HAS_AGREE_SECRET_PRIVANCY_FLAG, hasAgree).apply();
    }

    public boolean isHasAgreeSecretPrivancy(){
        return preferences.getBoolean(HAS_AGREE_SECRET_PRIVANCY_FLAG, false);
    }

    public void setLoginRuleFlag(boolean flag) {
        preferences.edit().putBoolean(LOGIN_RULE_FLAG, flag).apply();
    }

    public boolean isLoginRuleFlag(){
        return preferences.getBoolean(LOGIN_RULE_FLAG, false);
    }

}
