/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): the SDK's own sign-in screen, used when the WiFi-key app is missing. It hosts the SDK's
 * phone-number and SMS-code pages (WkRegistFragment, then WkVerifyFragment); the SMS service
 * behind them is answered by the server replacement. The auth code it ends with, or "cancelled"
 * (1001) when the user backs out, goes back to the asking app as the SDK's answer (WkSDKResp).
 */
package com.elbebex.auth.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elbebex.auth.core.BLCallback;
import com.elbebex.auth.model.WkParamsConfig;
import com.elbebex.auth.stub.WkSDKResp;
import com.elbebex.auth.utils.UiHelper;

import org.json.JSONObject;

import java.util.HashMap;

public class WkAuthActivity extends Activity {

    /** 1: an SMS code was sent, the resend countdown starts; 2: one second of the countdown passed. */
    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                countdown = 60;
                removeMessages(2);
                sendEmptyMessage(2);
            } else if (msg.what == 2) {
                Fragment page = getFragmentManager().findFragmentById(android.R.id.content);
                if (page instanceof WkVerifyFragment) {
                    ((WkVerifyFragment) page).updateResendButton(countdown);
                } else if (page instanceof WkRegistFragmentNormal) {
                    ((WkRegistFragmentNormal) page).updateResendButton(countdown);
                }
                if (countdown > 0) {
                    countdown--;
                    sendEmptyMessageDelayed(2, 1000);
                }
            }
        }
    };

    private String what;
    private String packageName;
    private WkParamsConfig paramsConfig;
    private String countryCode = "86";
    private String phoneNumber = "";
    private int countdown;
    private ProgressDialog progressDialog;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        what = getIntent().getStringExtra("what");
        packageName = getIntent().getStringExtra("pkg");
        JSONObject param = new JSONObject();
        try {
            param = new JSONObject(String.valueOf(getIntent().getStringExtra("param")));
        } catch (Exception e) {
            // no request details: the sign-in runs without scope, name and icon
        }
        paramsConfig = new WkParamsConfig(getIntent().getStringExtra("appid"), param.optString("scope"),
                param.optString("appName"), param.optString("appIcon"));
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new WkRegistFragment()).commit();
        }
    }

    public WkParamsConfig getParamsConfig() {
        return paramsConfig;
    }

    public WkParamsConfig getAuthService() {
        return paramsConfig;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** Seconds until a code may be sent again, 0 when it may. */
    public int getCountdown() {
        return countdown;
    }

    /** The phone page sent a code: the code page follows. */
    public void onSmsSent(String countryCode, String phoneNumber) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        getFragmentManager().beginTransaction().replace(android.R.id.content, new WkVerifyFragment())
                .addToBackStack(null).commit();
        mHandler.sendEmptyMessage(1);
    }

    /** The one-page form sent a code: its resend button counts down. */
    public void onSmsCodeSent(String countryCode, String phoneNumber) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        mHandler.sendEmptyMessage(1);
    }

    /** 1: the wait dialog; 2: the country list. */
    public void showAuthDialog(int type) {
        if (type == 1) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        } else if (type == 2) {
            WkCountrySelectDialog dialog = new WkCountrySelectDialog(this);
            dialog.setListener(new WkCountrySelectDialog.CountrySelectListener() {
                @Override
                public void onCountrySelected(String code) {
                    Fragment page = getFragmentManager().findFragmentById(android.R.id.content);
                    if (page instanceof WkRegistFragment) {
                        ((WkRegistFragment) page).setCountryCode(code);
                    } else if (page instanceof WkRegistFragmentNormal) {
                        ((WkRegistFragmentNormal) page).setCountryCode(code);
                    }
                }
            });
            Fragment page = getFragmentManager().findFragmentById(android.R.id.content);
            dialog.show(page instanceof WkRegistFragmentNormal ? ((WkRegistFragmentNormal) page).getCountryCode()
                    : page instanceof WkRegistFragment ? ((WkRegistFragment) page).getCountryCode() : countryCode);
        }
    }

    public void dismissAuthDialog(int type) {
        if (type == 1 && progressDialog != null && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    public void openDialog(int type) {
        showAuthDialog(type);
    }

    public void closeDialog(int type) {
        dismissAuthDialog(type);
    }

    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The fields that check the code typed on the code page against the number it was sent to. */
    public HashMap<String, String> buildVerifyParams(String smsCode) {
        return buildRegistVerifyParams(smsCode, countryCode, phoneNumber);
    }

    public HashMap<String, String> buildRegistVerifyParams(String smsCode, String countryCode, String phoneNumber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("countryCode", countryCode);
        params.put("mobile", phoneNumber);
        params.put("smsCode", smsCode);
        params.put("thirdAppId", paramsConfig.mThirdAppId);
        return params;
    }

    /** Signs in with the key the code check handed out: it is turned into an auth code. */
    public void loginWithKey(String key, String tokenType) {
        showAuthDialog(1);
        OAuthTokenFetcher.fetch(key, paramsConfig.mThirdAppId, new BLCallback() {
            @Override
            public void run(int retCode, String msg, Object obj) {
                dismissAuthDialog(1);
                if (retCode == 1 && obj != null) {
                    onAuthCodeResult(retCode, ((JSONObject) obj).optString("code"));
                } else {
                    UiHelper.showErrorToast(WkAuthActivity.this, TextUtils.isEmpty(msg) ? "Sign-in failed" : msg);
                }
            }
        }, tokenType);
    }

    /** The sign-in ended with an auth code: it goes back to the asking app (200 = signed in). */
    public void onAuthCodeResult(int retCode, String code) {
        boolean ok = retCode == 1 && code != null && code.length() > 10;
        answer(ok ? 200 : 1001, ok ? code : null);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            return;
        }
        answer(1001, null);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void answer(int retCode, String code) {
        if (answered) {
            return;
        }
        answered = true;
        WkSDKResp resp = new WkSDKResp(what);
        resp.mRetCode = retCode;
        resp.mData = code;
        resp.mRetMsg = code;
        WkSDKResp.send(this, packageName, resp);
    }
}
