/*
 * Shows the SMS code entry step for a phone number the activity already holds: it displays that
 * number, puts the resend control into countdown at 60, and starts an SMS reader that fills the
 * code field. Submitting builds the verify parameters through the activity, signs them and posts
 * them. loginCallback then logs in directly with the returned key or, when OAuth codes are
 * enabled, fetches a code and finishes in finishCallback. Tapping resend posts a new send request,
 * and on success the activity's handler receives message 1. Each request opens dialog 1 on the
 * activity, and its callbacks close it.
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WkVerifyFragment extends Fragment implements TextWatcher,
		View.OnClickListener {

	// UI references.
	private TextView phoneNumberText;
	/**
	 * Doubles as the resend control: updateResendButton switches it between a disabled countdown
	 * and an enabled send-again text.
	 */
	private TextView resendText;
	private EditText verifyCodeInput;
	private Button submitButton;

	private WeakReference<WkAuthActivity> activityRef;
	private SmsCodeReader smsCodeReader;
	/**
	 * True once login or the auth code result succeeds; while it is false, onDetach records a
	 * statistics event.
	 */
	private boolean verified = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityRef = new WeakReference<WkAuthActivity>((WkAuthActivity) getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(ResUtils.getLayoutId("wk_layout_verify_code", getActivity()), container,
				false);
		phoneNumberText = (TextView) rootView.findViewById(ResUtils.getViewId("wk_tv_verify_phone_number", getActivity()));
		resendText = (TextView) rootView.findViewById(ResUtils.getViewId("wk_tv_verify_desc", getActivity()));
		resendText.setOnClickListener(this);
		verifyCodeInput = (EditText) rootView.findViewById(ResUtils.getViewId("wk_et_verify_code", getActivity()));
		// Reads the number from the activity, so the activity must already hold the country code
		// and phone number from the previous step.
		phoneNumberText.setText("+"
                                + ((WkAuthActivity) getActivity()).getCountryCode() + " "
                                + ((WkAuthActivity) getActivity()).getPhoneNumber());
		verifyCodeInput.addTextChangedListener(this);
		submitButton = (Button) rootView.findViewById(ResUtils.getViewId("wk_btn_verify_submit", getActivity()));
		submitButton.setOnClickListener(this);
		// Starts disabled with a countdown of 60; the control becomes clickable again only through
		// updateResendButton(0).
		updateResendButton(60);
		AuthStatistics.onEvent(1026);

		// Started after verifyCodeInput is bound, because the reader's callback writes into it;
		// onDestroyView stops it.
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
		    AuthStatistics.onEvent(1039);
		}
	}

	@Override
	public void onClick(View v) {
	    int id = v.getId();
		if (id == ResUtils.getViewId("wk_tv_verify_desc", getActivity())) {
			// Country code and number come from the activity, not from the displayed text.
			Map<String, String> requestData = new HashMap<String, String>();
			requestData.put("countryCode",
					activityRef.get().getCountryCode());
			requestData.put("mobile",
					activityRef.get().getPhoneNumber());
			activityRef.get().openDialog(1);
			AuthStatistics.onEvent(1027);
			HttpClient.request(requestData, sendCodeCallback, AuthConstants.AuthUrls.getUrl(AuthConstants.AuthUrls.SEND_SMS_CODE));
		} else if (id == ResUtils.getViewId("wk_btn_verify_submit", getActivity())) {
			// Makes no length check, because the submit button is enabled only while the field
			// holds six characters.
			activityRef.get().openDialog(1);
			activityRef.get().hideSoftInput(v);
			HashMap<String,String> dataMap = activityRef.get().buildVerifyParams(verifyCodeInput.getText().toString());
			dataMap = AuthManager.getServer().signMap(dataMap);
			HttpClient.request(dataMap, loginCallback, AuthConstants.AuthUrls.getUrl(AuthConstants.AuthUrls.VERIFY_SMS_CODE));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The button is enabled only while the input holds exactly six characters.
		submitButton.setEnabled(s != null && s.length() == 6);
		if (s!=null && s.length() == 6) {
			AuthStatistics.onEvent(1047);
		}
	}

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
				// A successful resend notifies the activity through its handler rather than
				// updating this fragment directly.
				activity.mHandler
						.sendEmptyMessage(1);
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
	 * A retCode other than 1 and a missing or unparsable key both fall through to the error toast
	 * and close dialog 1.
	 */
	private BLCallback loginCallback = new BLCallback() {
		@Override
		public void run(int retCode, String retMsg, Object data) {
			AuthLog.d("WkVerifyFragment", "postVerifyCodeCallback retcode " + retCode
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

				if (!TextUtils.isEmpty(tokenKey)) {
					AuthStatistics.onEvent(1021);
					// The OAuth path returns with dialog 1 still open, and finishCallback closes
					// it; the direct path closes it before calling loginWithKey.
					if (AuthManager.getConfig().isOAuthCodeEnabled()) {
						AuthStatistics.onEvent(1022);
						OAuthTokenFetcher.fetch(tokenKey, mThirdAppId, finishCallback,
								AuthConstants.TOKEN_TYPE_NORMAL);
					} else {
						activityRef.get().closeDialog(1);
						verified = true;
						activityRef.get()
								.loginWithKey(tokenKey, AuthConstants.TOKEN_TYPE_NORMAL);
					}
					return;
				}
			}
			AuthStatistics.onEvent(1020);
			String msg = retMsg;
			if (TextUtils.isEmpty(retMsg)) {
				msg = getActivity().getString(ResUtils.getStringId("wk_toast_sms_failed_unknow", getActivity()));
			}
			UiHelper.showErrorToast(getActivity(), msg);
			activityRef.get().closeDialog(1);
		}
	};

	/**
	 * Closes dialog 1 first. With retCode 1 and parsable JSON, code is passed to onAuthCodeResult,
	 * as an empty string if absent; otherwise a toast shows retMsg, or a generic failure string
	 * when retMsg is empty.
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

	/**
	 * A value of 0 enables the control with the send-again text; any other value disables it and
	 * fills the countdown format with that number, as onCreateView does with 60.
	 */
	protected void updateResendButton(int timeremain) {
		if (0 == timeremain) {
			resendText.setEnabled(true);
			resendText.setText(ResUtils.getStringId("wk_verify_send_again", getActivity()));
		} else {
			resendText.setEnabled(false);
			resendText.setText(getResources().getString(ResUtils.getStringId("wk_verify_send_count_down", getActivity()), timeremain));
		}
	}
}
