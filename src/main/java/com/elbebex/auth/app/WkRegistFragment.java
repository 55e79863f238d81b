/*
 * Collects a phone number, checks it for the selected country code and asks the server to send an
 * SMS code. A tap on next strips spaces, tests the number against an 11-digit pattern for code 86
 * or a generic digit pattern otherwise, and rejects a repeat of the number the activity is still
 * counting down for. It then posts a signed request to the SMS URL behind progress dialog 1.
 * smsCallback closes that dialog and, on success, hands the country code and number to the
 * activity through onSmsSent. The host has to be a WkAuthActivity, held through a weak reference.
 */
package com.elbebex.auth.app;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elbebex.auth.core.BLCallback;
import com.elbebex.auth.http.HttpClient;
import com.elbebex.auth.util.ResUtils;
import com.elbebex.auth.util.UiHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WkRegistFragment extends Fragment implements OnClickListener {

    // activity
    private WeakReference<WkAuthActivity> activityRef;
    
    // country code
    private String countryCode = "86";
    
    // phone edit
    private EditText phoneEdit;

    private TextView countryCodeView;
    
    private Button nextButton;
    
    /**
     * 11 digits starting with 1 and then 3 to 9: 13812345678 matches, 12812345678 does not.
     */
    private Pattern chinaPhonePattern = Pattern.compile("^1[3456789][0-9]{9}$");
    
    /**
     * At least six digits with no leading zero: 123456 matches, while 012345 and 12345 fail.
     */
    private Pattern numberPattern = Pattern.compile("^[1-9][0-9]{5,}$");

	private String phoneNumber;
	
	/**
	 * Set only after a successful SMS response; onDetach reads it.
	 */
	private boolean smsSent = false;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host activity that is not a WkAuthActivity throws ClassCastException here.
        activityRef = new WeakReference<WkAuthActivity>((WkAuthActivity)getActivity());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        int layResId = ResUtils.getLayoutId("wk_layout_regist_phone", activityRef.get());
        View layView = inflater.inflate(layResId, container, false);
        
        int textViewResId = ResUtils.getViewId("wk_tv_country_code", activityRef.get());
        countryCodeView = (TextView) layView.findViewById(textViewResId);
        countryCodeView.setOnClickListener(this);

        nextButton = (Button) layView.findViewById(ResUtils.getViewId("wk_btn_regist_next", activityRef.get()));
        nextButton.setOnClickListener(this);
        phoneEdit = (EditText) layView.findViewById(ResUtils.getViewId("wk_et_phone_number", activityRef.get()));
        phoneEdit.addTextChangedListener(phoneWatcher);
        
        // The watcher is built as a field initializer, while phoneEdit is still null, so it is
        // attached to the EditText only here, once that view exists.
        phoneWatcher.attach(phoneEdit);
        
        AuthStatistics.report(1025);
        
        return layView;
    }
    
    @Override
    public void onDetach() {
    	super.onDetach();
        // remove pending handler messages
        activityRef.get().mHandler.removeMessages(2);

        // Statistic 1038 marks leaving this screen without a successful SMS send.
        if (!smsSent) {
            AuthStatistics.report(1038);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        int viewResId = ResUtils.getViewId("wk_btn_regist_next", activityRef.get());
        
        // Spaces are stripped before matching, so "138 1234 5678" is checked as 13812345678.
        if (vid == viewResId) {
        	// click next button
        	phoneNumber = phoneEdit.getText().toString().replaceAll(" ", "");
        	Matcher matcher;
        	if (countryCode.equals("86")) {
        		matcher = chinaPhonePattern.matcher(phoneNumber);
        	} else {
        		matcher = numberPattern.matcher(phoneNumber);
        	}
        	
        	if (!matcher.matches()) {
        		UiHelper.showToast(activityRef.get(), ResUtils.getStringId("wk_error_msg_phoneNumber", activityRef.get()));
                return;
        	}
        	
        	// Checked after the format test, so only a well-formed number can be flagged as a
        	// repeat.
        	if (isDuplicateRequest()) {
        		UiHelper.showToast(activityRef.get(), ResUtils.getStringId("wk_regist_duplicate_request", activityRef.get()));
                return;
        	}
        	
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("countryCode", countryCode);
            params.put("mobile", phoneNumber);
            params.put("thirdAppId", activityRef.get().getParamsConfig().mThirdAppId);

            // The signer returns the map that is actually posted, so the signed version replaces
            // the original.
            params = AuthManager.getSigner().signMap(params);

            // Dialog 1 stays up until smsCallback dismisses it.
            activityRef.get().showAuthDialog(1);

            HttpClient.post(params, smsCallback,
                    AuthConstants.AuthUrls.getUrl(AuthConstants.AuthUrls.SMS_URL_KEY));
        
        } else  if (vid == ResUtils.getViewId("wk_tv_country_code", activityRef.get())) {
            // Dialog 2 is the country picker shown by the activity.
            activityRef.get().showAuthDialog(2);
        }
    }

	/**
	 * A repeat means the same country code and number as the activity's last send while its
	 * countdown is not zero; changing either value, or waiting for the countdown to end, allows a
	 * new request.
	 */
	private boolean isDuplicateRequest() {
		return countryCode.equals(activityRef.get().getCountryCode()) 
				&& phoneNumber.equals(activityRef.get().getPhoneNumber())
				&& activityRef.get().getCountdown() != 0;
	}
    
    private PhoneNumberWatcher phoneWatcher = new PhoneNumberWatcher(phoneEdit) {
        // enable the next button once enough digits are entered
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // Counts every character in the field, spaces included: "138" enables the button, "13"
            // disables it.
            nextButton.setEnabled(s.length() > 2);
        }
    };
    
    // sms call back
    private BLCallback smsCallback = new BLCallback() {
        @Override
        public void run(int retCd, String msg, Object rlt) {
        	
        	WkAuthActivity activity = activityRef.get();
        	// The response can arrive after the activity is gone; then nothing is shown or
        	// recorded.
        	if (activity == null) {
        		return;
        	}
        	activity.dismissAuthDialog(1);
            
            if (retCd == 1) {
                UiHelper.showToast(activity, ResUtils.getStringId("wk_toast_sms_success", activity));
                
                AuthStatistics.report(1018);
                
                smsSent = true;
                
                activity.onSmsSent(countryCode, phoneNumber);
                
            } else {
                AuthStatistics.report(1019);
                
                // An empty server message is replaced with the localized unknown-failure text.
                if (TextUtils.isEmpty(msg)) {
                    msg = activity.getString(
                            ResUtils.getStringId("wk_toast_sms_failed_unknow", activity));
                }
                UiHelper.showToastText(activity, msg);
            }
        }
    };

    
    
    // setter and getter to country code
    
    protected void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        // Shows the code with a plus sign, so "1" becomes "+1"; countryCodeView exists only after
        // onCreateView, so this must run after it.
        countryCodeView.setText("+" + countryCode);
    }

    protected String getCountryCode() {
        return countryCode;
    }
}
