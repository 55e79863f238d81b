/*
 * Runs a phone-number sign-in screen: the user enters a number, requests an SMS code, and submits
 * that code to be verified. onCreateView wires the inputs and buttons to onClick and starts an SMS
 * reader that fills the code field; onDestroyView stops it. onClick validates input, signs a
 * parameter map, opens dialog 1 on the activity and posts the request; the matching callback
 * closes that dialog and either shows an error toast or hands the result to the activity. When
 * OAuth codes are enabled, loginCallback chains to finishCallback. countryCode and phoneNumber are
 * shared by validation, requests and callbacks, and verified records whether sign-in finished
 * before detach.
 */
package com.elbebex.auth.app;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elbebex.auth.utils.ResUtils;
import com.elbebex.auth.utils.UiHelper;
import com.elbebex.auth.core.AuthLog;
import com.elbebex.auth.core.BLCallback;
import com.elbebex.auth.http.HttpClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WkRegistFragmentNormal extends Fragment implements View.OnClickListener {

    private TextView sendCodeButton;
    private TextView countryCodeText;

    private WeakReference<WkAuthActivity> activityRef;
    private View countryCodeLayout;
    private EditText phoneNumberInput;
    private EditText verifyCodeInput;
    private Button loginButton;
    /**
     * Mainland pattern: 11 digits, starting with 1 and followed by a digit from 3 to 9, so
     * 13912345678 matches and 12912345678 does not.
     */
    private Pattern mainlandPhoneRegex = Pattern.compile("^1[3456789][0-9]{9}$");// regex for mainland phonenumber
    /**
     * Pattern for every other country code: at least six digits with no leading zero, so 123456
     * matches and 012345 fails.
     */
    private Pattern foreignPhoneRegex = Pattern.compile("^[1-9][0-9]{5,}$");// regex for foreign phonenumber
    private SmsCodeReader smsCodeReader;
    /**
     * Set by validatePhoneNumber to the input with spaces removed; the send and verify requests
     * and sendCodeCallback read the last validated value from here.
     */
    private String phoneNumber;
    /**
     * Defaults to 86, which selects the mainland pattern; setCountryCode replaces it.
     */
    private String countryCode = "86";
    /**
     * Set true only when login completes, through loginWithKey or onAuthCodeResult; while it is
     * still false, onDetach records a statistics event.
     */
    private boolean verified = false;
    /**
     * Counts send taps that passed validation; from the second one on, an extra statistics event
     * is recorded.
     */
    private int sendCount = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The weak reference lets pending HTTP callbacks run without keeping the activity alive;
        // the cast requires the host to be a WkAuthActivity.
        activityRef = new WeakReference<WkAuthActivity>((WkAuthActivity) getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResUtils.getLayoutId("wk_layout_regist_normal", activityRef.get()), container, false);
        countryCodeText = (TextView) rootView.findViewById(ResUtils.getViewId("wk_tv_country_code", getActivity()));

        phoneNumberInput = (EditText) rootView.findViewById(ResUtils.getViewId("wk_et_input_phonenumber", getActivity()));
        phoneNumberInput.addTextChangedListener(new PhoneNumberWatcher(phoneNumberInput));
        verifyCodeInput = (EditText) rootView.findViewById(ResUtils.getViewId("wk_et_input_verifycode", getActivity()));
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires once the code reaches six characters, whether it was typed or written in
                // by the SMS reader.
                if (s!=null && s.toString().length() == 6) {
                    AuthStatistics.onEvent(1047);
                }
            }
        });

        sendCodeButton = (TextView) rootView.findViewById(ResUtils.getViewId("wk_tv_send_verifycode", getActivity()));
        sendCodeButton.setOnClickListener(this);

        countryCodeLayout = rootView.findViewById(ResUtils.getViewId("wk_rl_country_code", getActivity()));
        countryCodeLayout.setOnClickListener(this);

        loginButton = (Button) rootView.findViewById(ResUtils.getViewId("wk_btn_login_verify", getActivity()));
        loginButton.setOnClickListener(this);
        AuthStatistics.onEvent(1017);

        // The reader's callback writes into verifyCodeInput, so it starts only after the fields
        // are bound.
        startSmsCodeListener();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        stopSmsCodeListener();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (!verified) {
            AuthStatistics.onEvent(1038);
        }
    }

    /**
     * A value of 0 re-enables the button with the resend text; any other value disables it and
     * formats the countdown string with that number, e.g. 45 shows the countdown for 45.
     */
    protected void updateResendButton(int timeremain) {
        if (0 == timeremain) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText(ResUtils.getStringId("wk_regist_normal_resend_verifycode", getActivity()));
        } else {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText(getResources().getString(ResUtils.getStringId("wk_regist_normal_send_verifycode_countdown", getActivity()), timeremain));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResUtils.getViewId("wk_tv_send_verifycode", getActivity())) {
            if (validatePhoneNumber()) {
                sendCount++;
                HashMap<String, String> requestData = new HashMap<String, String>();
                requestData.put("countryCode", countryCode);
                requestData.put("mobile", phoneNumber);
                requestData.put("thirdAppId", activityRef.get().getAuthService().mThirdAppId);
                requestData = AuthManager.getServer().signMap(requestData);
                activityRef.get().openDialog(1);
                // sendCount was already incremented, so this holds from the second valid send
                // onward.
                if (sendCount>1) {
                    AuthStatistics.onEvent(1027);
                }
                HttpClient.request(requestData, sendCodeCallback, AuthConstants.AuthUrls.getUrl(AuthConstants.AuthUrls.SEND_SMS_CODE));
            }
        } else if (id == ResUtils.getViewId("wk_btn_login_verify", getActivity())) {
            if (validateInputs()) {
                activityRef.get().openDialog(1);
                activityRef.get().hideSoftInput(v);
                // Uses the typed code together with the country code and the phone number that
                // validateInputs has just refreshed.
                HashMap<String, String> dataMap = activityRef.get().buildRegistVerifyParams(verifyCodeInput.getText().toString(), countryCode, phoneNumber);
                dataMap = AuthManager.getServer().signMap(dataMap);
                HttpClient.request(dataMap, loginCallback, AuthConstants.AuthUrls.getUrl(AuthConstants.AuthUrls.VERIFY_SMS_CODE));
            }
        } else if (id == ResUtils.getViewId("wk_rl_country_code", getActivity())) {
            activityRef.get().openDialog(2);
        }
    }

    private void startSmsCodeListener() {
        smsCodeReader = new SmsCodeReader();
        smsCodeReader.start(activityRef.get(), new BLCallback() {
            @Override
            public void run(int retCode, String retMsg, Object data) {
                AuthLog.d("verify code received");
                verifyCodeInput.setText(retMsg);
            }
        });
    }

    private void stopSmsCodeListener() {
        if (smsCodeReader != null) {
            smsCodeReader.stop();
        }
    }

    private boolean validatePhoneNumber() {
        boolean validate = true;
        // Spaces are removed before matching, so "139 1234 5678" is checked as 13912345678.
        phoneNumber = phoneNumberInput.getText().toString().replaceAll(" ",""); // remove space
        Matcher m = null;
        if (countryCode.equals("86")) {
            //for chinese
            m = mainlandPhoneRegex.matcher(phoneNumber);
        } else {
            //for foreign
            m = foreignPhoneRegex.matcher(phoneNumber);
        }
        boolean isMatch = m.matches();
        if (!isMatch) {
            UiHelper.showToast(activityRef.get(), ResUtils.getStringId("wk_error_msg_phoneNumber",activityRef.get()));
            validate = false;
        }
        return validate;
    }

    /**
     * Checks the phone number first so that only one toast shows; the code must then be exactly
     * six characters, so five digits fail with the code prompt.
     */
    private boolean validateInputs() {
        boolean result = true;
        if (!validatePhoneNumber()) {
            result = false;
        } else if (verifyCodeInput.getEditableText().length() != 6) {
            UiHelper.showToast(activityRef.get(), ResUtils.getStringId("wk_verify_code_input",activityRef.get()));
            result = false;
        }
        return result;
    }

    /**
     * Does nothing if the activity is gone; otherwise it closes dialog 1 from onClick. retCode 1
     * means success and passes the country code and number to the activity; any other value shows
     * retMsg, or a generic failure string when retMsg is empty.
     */
    private BLCallback sendCodeCallback = new BLCallback() {
        @Override
        public void run(int retCode, String retMsg, Object data) {
            WkAuthActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.closeDialog(1);
            if (retCode == 1) {
                AuthStatistics.onEvent(1018);
                UiHelper.showToast(activity, ResUtils.getStringId("wk_toast_sms_success",activity));
                activity.onSmsCodeSent(countryCode, phoneNumber);
            } else {
                AuthStatistics.onEvent(1019);
                String msg = retMsg;
                if (TextUtils.isEmpty(retMsg)) {
                    msg = activity.getString(ResUtils.getStringId("wk_toast_sms_failed_unknow", activity));
                }
                UiHelper.showErrorToast(activity, msg);
            }
        }
    };


    /**
     * With retCode 1 the data must be JSON with a non-empty key; a parse failure leaves tokenKey
     * null and takes the same error path as a missing key.
     */
    private BLCallback loginCallback = new BLCallback() {
        @Override
        public void run(int retCode, String retMsg, Object data) {
            AuthLog.d("postVerifyCodeCallbackNormal retcode " + retCode
                    + " retmsg " + retMsg);
            final String mThirdAppId = activityRef.get().getAuthService().mThirdAppId;
            if (retCode == 1) {
                String tokenKey = null;
                try {
                    JSONObject jo = new JSONObject(data.toString());
                    tokenKey = jo.optString("key");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(tokenKey)) {
                    String msg = getActivity().getString(ResUtils.getStringId("wk_toast_sms_failed_unknow", getActivity()));
                    AuthStatistics.onEvent(1020);
                    UiHelper.showErrorToast(getActivity(), msg);
                    activityRef.get().closeDialog(1);

                    return;
                }
                AuthStatistics.onEvent(1021);
                // With OAuth codes on, the key is exchanged through OAuthTokenFetcher and the
                // method returns with dialog 1 still open; finishCallback closes it.
                if (AuthManager.getConfig().isOAuthCodeEnabled()) {
                    AuthStatistics.onEvent(1022);
                    OAuthTokenFetcher.fetch(tokenKey, mThirdAppId, finishCallback, AuthConstants.TOKEN_TYPE_NORMAL);
                    return;
                } else {
                    verified = true;
                    activityRef.get().loginWithKey(tokenKey, AuthConstants.TOKEN_TYPE_NORMAL);
                }
            } else {
                AuthStatistics.onEvent(1020);
                String msg = retMsg;
                if (TextUtils.isEmpty(retMsg)) {
                    msg = getActivity().getString(ResUtils.getStringId("wk_toast_sms_failed_unknow", getActivity()));
                }
                UiHelper.showErrorToast(getActivity(), msg);
            }
            // The direct-login path and the failure path both reach this line, so each closes
            // dialog 1 once here.
            activityRef.get().closeDialog(1);
        }
    };

    /**
     * Closes dialog 1 first on every outcome. On retCode 1 it reads code from the JSON data, where
     * optString gives an empty string if the field is absent, and passes it to the activity; a
     * parse failure falls through to the same toast as any other retCode.
     */
    private BLCallback finishCallback = new BLCallback() {
        @Override
        public void run(int retCode, String retMsg, Object data) {
            activityRef.get().closeDialog(1);
            if (1 == retCode) {
                try {
                    JSONObject jo = new JSONObject(data.toString());
                    String code = jo.optString("code");
                    AuthStatistics.onEvent(1023);
                    verified = true;
                    activityRef.get().onAuthCodeResult(retCode, code);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String msg = retMsg;
            if (TextUtils.isEmpty(retMsg)) {
                msg = getActivity().getString(ResUtils.getStringId("wk_toast_sms_failed_unknow", getActivity()));
            }
            AuthStatistics.onEvent(1024);
            UiHelper.showErrorToast(getActivity(), msg);
        }
    };

    /**
     * Changing the code also changes which pattern validatePhoneNumber applies; the label adds a
     * plus sign, so 44 shows +44.
     */
    protected void setCountryCode(String code) {
        countryCode = code;
        countryCodeText.setText("+" + code);
    }

    protected String getCountryCode() {
        return countryCode;
    }
}
