/*
 * Turns each login-screen step into a custom NewStat event whose item code names the step. Each
 * event is stamped with the current time in milliseconds and carries its details as StatParams.
 * Most steps go through report. The SMS result and agreement events call NewStat directly so they
 * can pass the caller's page code.
 */
package com.zennora.reader.mvp.presenter;

import com.zennora.reader.bean.LoginEntry;
import com.zennora.reader.event.GetMobileEvent;
import com.zennora.reader.json.StatParams;
import com.zennora.reader.stat.NewStat;

/**
 * 登录统计: reports each step of the login screens (WiFi one-tap, carrier pre-login, SMS code,
 * agreement box) as a custom stat event.
 */
public class LoginPresenter {
    private static LoginPresenter loginPresenter = null;

    /**
     * Synchronized, so a first call from two threads at once still yields one instance.
     */
    public static synchronized LoginPresenter getInstance() {
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter();
        }
        return loginPresenter;
    }

    private LoginPresenter() {
    }

    public void reportLoginStart(LoginEntry.LoginParams params) {
        report("login_start", StatParams.create());
    }

    /**
     * type: the login screen the user is sent to (2: phone number).
     */
    public void reportLoginType(LoginEntry.LoginParams params, int type) {
        report("login_type", StatParams.create().put("type", type));
    }

    public void reportWifiLoginStart(LoginEntry.LoginParams params) {
        report("login_wifi_start", StatParams.create());
    }

    public void reportWifiLoginResult(LoginEntry.LoginParams params, GetMobileEvent event, boolean success) {
        // A null event is recorded as code -1, so the report still says whether the wifi login
        // succeeded.
        report("login_wifi_result", StatParams.create().put("code", event == null ? -1 : event.getCode()).put("success", success));
    }

    public void reportPreLoginStart(LoginEntry.LoginParams params) {
        report("login_prelogin_start", StatParams.create());
    }

    public void reportPreLoginResult(LoginEntry.LoginParams params, int code, String msg, Object obj) {
        // Only whether a result object came back is sent, as has_result, not the object itself.
        report("login_prelogin_result", StatParams.create().put("code", code).put("msg", msg).put("has_result", obj != null));
    }

    public void reportSmsLoginResult(String pageCode, int status) {
        NewStat.getInstance().onCustomEvent(null, pageCode, null, "login_sms_result", -1, null, System.currentTimeMillis(),
                StatParams.create().put("status", status));
    }

    public void reportAgreementChecked(String pageCode, boolean checked) {
        NewStat.getInstance().onCustomEvent(null, pageCode, null, "login_agreement_checked", -1, null, System.currentTimeMillis(),
                StatParams.create().put("checked", checked));
    }

    /**
     * Passes null where the two page-coded events pass pageCode, with the same -1 and null
     * fillers, so these events carry no page.
     */
    private void report(String itemCode, StatParams ext) {
        NewStat.getInstance().onCustomEvent(null, null, null, itemCode, -1, null, System.currentTimeMillis(), ext);
    }
}
