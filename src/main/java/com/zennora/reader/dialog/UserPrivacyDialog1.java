/*
 * Shows a consent dialog with two tabs, user agreement and privacy policy, whose content loads
 * into an embedded WebView. Each tab click loads the remote page when NetUtils reports a
 * connection and a bundled asset file otherwise, then recolours the tab backgrounds so the chosen
 * tab is white. onCreate starts on the privacy policy. Agree and cancel only notify the listener
 * and leave the dialog showing, so closing it is up to the listener.
 */
package com.zennora.reader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zennora.reader.R;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.util.NetUtils;

public class UserPrivacyDialog1 extends Dialog implements android.view.View.OnClickListener {

    public interface DialogClickListener {
        void onCancelButtonClick();

        void onOKButtonClick();
    }


    private DialogClickListener listener;

    private View nightCoverView;
    private TextView mAgreementUrl;
    private TextView mPolicyUrl;
    private WebView mPrivacyContentWeb;
    private TextView mPrivacyAgree;
    private TextView mPrivacyCancel;

    @Override
    public void onClick(View v) {
        // Without a listener, tab switching is ignored as well as the two buttons.
        if (null != listener) {
            switch (v.getId()) {
                case R.id.privacy_agree: {
                    listener.onOKButtonClick();
                    break;
                }
                case R.id.privacy_cancel: {
                    listener.onCancelButtonClick();
                    break;
                }
                case R.id.agreement_url: {
                    // Connectivity is checked on every click, so the same tab can show the remote
                    // page or the bundled file depending on the network at that moment.
                    if (NetUtils.isConnected(WKRApplication.get())) {
                        mPrivacyContentWeb.loadUrl("http://static.example/readStatic/20190311/0311002.html");
                    } else {
                        mPrivacyContentWeb.loadUrl("file:///android_asset/service_protocol.htm");
                    }
                    setPrivacyViewColor(true);
                    break;
                }
                case R.id.policy_url: {
                    if (NetUtils.isConnected(WKRApplication.get())) {
                        mPrivacyContentWeb.loadUrl("http://static.example/readStatic/20190311/0311001.html");

                    } else {
                        mPrivacyContentWeb.loadUrl("file:///android_asset/privacy_policy.htm");
                    }
                    setPrivacyViewColor(false);
                    break;
                }
                default:
                    break;
            }
        }
    }

    // Highlights the selected tab: the user agreement when isUser is true, the privacy policy otherwise
    private void setPrivacyViewColor(boolean isUser) {
        // Both tab backgrounds must be GradientDrawable shapes or the cast throws, and a null
        // background is skipped. For example, isUser true gives the agreement tab white_main and
        // the policy tab gray_f4. Colours are read through the activity captured in the
        // constructor.
        GradientDrawable mAgreementUrlDrawable = (GradientDrawable) mAgreementUrl.getBackground();
        if (mAgreementUrlDrawable != null) {
            mAgreementUrlDrawable.setColor(activity.getResources().getColor(isUser ? R.color.white_main : R.color.gray_f4));
        }
        GradientDrawable mPolicyUrlDrawable = (GradientDrawable) mPolicyUrl.getBackground();
        if (mPolicyUrlDrawable != null) {
            mPolicyUrlDrawable.setColor(activity.getResources().getColor(!isUser ? R.color.white_main : R.color.gray_f4));
        }
    }

    public UserPrivacyDialog1(@NonNull Context context) {
        super(context, R.style.IOSDialogStyle);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Back press and outside touches are both blocked, so the buttons are the only way out,
        // and they rely on the listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Assigned only in the constructor. The null initialiser runs before the constructor body, so
     * it does not undo that assignment.
     */
    private Activity activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_privacy1);
        mAgreementUrl = findViewById(R.id.agreement_url);
        mPolicyUrl = findViewById(R.id.policy_url);
        mPrivacyContentWeb = findViewById(R.id.privacy_content_web);
        mPrivacyAgree = findViewById(R.id.privacy_agree);
        mPrivacyCancel = findViewById(R.id.privacy_cancel);
        nightCoverView = findViewById(R.id.night_model);
        mPrivacyAgree.setOnClickListener(this);
        mPrivacyCancel.setOnClickListener(this);
        mAgreementUrl.setOnClickListener(this);
        mPolicyUrl.setOnClickListener(this);
        if (Setting.get().isNightMode()) {
            nightCoverView.setVisibility(View.VISIBLE);
        } else {
            nightCoverView.setVisibility(View.GONE);
        }
        mPrivacyContentWeb.setVisibility(View.VISIBLE);
        WebSettings webSettings = mPrivacyContentWeb.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "app/wkgreader");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webSettings.setJavaScriptEnabled(false);
        webSettings.setSupportMultipleWindows(false);
        // Exceptions from the file-access and interface-removal calls are caught and printed, so
        // the settings after this block are still applied.
        try {
            webSettings.setAllowFileAccess(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            mPrivacyContentWeb.removeJavascriptInterface("accessibility");
            mPrivacyContentWeb.removeJavascriptInterface("accessibilityTraversal");
            mPrivacyContentWeb.removeJavascriptInterface("searchBoxJavaBridge_");
        } catch (Exception e) {
            TTAdSdk.getAdManager().getSDKVersion();
            e.printStackTrace();
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        if (activity != null) {
            // The database and app-cache paths are placed under the app's files directory only
            // when an Activity was supplied. Otherwise the WebView keeps its default paths.
            String dir = activity.getFilesDir().getAbsolutePath() + "/WKRcache";
            webSettings.setDatabasePath(dir);
            webSettings.setAppCachePath(dir);
        }
        webSettings.setAppCacheEnabled(true);
        // The initial page matches the tab highlighted by setPrivacyViewColor(false) just below,
        // the privacy policy.
        if (NetUtils.isConnected(WKRApplication.get())) {
            mPrivacyContentWeb.loadUrl("http://static.example/readStatic/20190311/0311001.html");

        } else {
            mPrivacyContentWeb.loadUrl("file:///android_asset/privacy_policy.htm");
        }
        setPrivacyViewColor(false);

    }

    @Override
    public void cancel() {
        // This override reports cancel to the listener. Because setCancelable(false) blocks the
        // back press, it runs only when cancel() is called directly.
        super.cancel();
        if (null != listener) {
            listener.onCancelButtonClick();
        }
    }

    @Override
    public void show() {
        // nightCoverView is null before the first show creates the views. After that, each show
        // applies the current night-mode setting.
        if (nightCoverView != null) {
            if (Setting.get().isNightMode()) {
                nightCoverView.setVisibility(View.VISIBLE);
            } else {
                nightCoverView.setVisibility(View.GONE);
            }
        }
        super.show();
    }

    public UserPrivacyDialog1 dialogListener(DialogClickListener dialogListener) {
        this.listener = dialogListener;
        return this;
    }


}
