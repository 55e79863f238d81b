/*
 * Shows a consent summary dialog whose body text contains two coloured, clickable phrases that
 * open the user agreement and the privacy policy pages. Each button dismisses the dialog first and
 * then notifies the listener. A back press cancels the dialog and is reported as
 * onCancelButtonClick by the listener registered in the constructor. The links only act when the
 * dialog was built with an Activity context, which is kept in a field and handed to ActivityUtils.
 */
package com.zennora.reader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.config.Setting;
import com.zennora.reader.util.ActivityUtils;

public class UserPrivacyDialog extends Dialog implements android.view.View.OnClickListener {

    public interface DialogClickListener {
        void onCancelButtonClick();

        void onOKButtonClick();
    }

    private TextView userPrivacyTitle;
    private TextView userPrivacyContent;

    private TextView userPrivacyAgree;
    private TextView userPrivacyCancel;

    private DialogClickListener listener;

    private View nightCoverView;
    
    @Override
    public void onClick(View v) {
        // Dismissing first means either button closes the dialog even with no listener set.
        // Because dismiss does not trigger the cancel listener, onCancelButtonClick is reported
        // only once.
        this.dismiss();
        if (null != listener) {
            switch (v.getId()) {
                case R.id.user_privacy_agree: {
                    listener.onOKButtonClick();
                }
                break;
                case R.id.user_privacy_cancel: {
                    listener.onCancelButtonClick();
                }
                break;
                default:
                    break;
            }
        }
    }

    public UserPrivacyDialog(@NonNull Context context) {
        super(context, R.style.IOSDialogStyle);
        // With a non-Activity context, activity stays null and tapping either link span does
        // nothing.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != listener) {
                    listener.onCancelButtonClick();
                }
            }
        });
    }

    /**
     * Field initialisers run before the constructor body, so this null does not overwrite the
     * assignment made in the constructor.
     */
    private Activity activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_user_privacy);

        userPrivacyTitle = (TextView) findViewById(R.id.user_privacy_title);

        userPrivacyContent = (TextView) findViewById(R.id.user_privacy_content);

        userPrivacyAgree = (TextView) findViewById(R.id.user_privacy_agree);
        userPrivacyCancel = (TextView) findViewById(R.id.user_privacy_cancel);
        userPrivacyAgree.setOnClickListener(this);
        userPrivacyCancel.setOnClickListener(this);

        nightCoverView = findViewById(R.id.night_model);
        if (Setting.get().isNightMode()) {
            nightCoverView.setVisibility(View.VISIBLE);
        } else {
            nightCoverView.setVisibility(View.GONE);
        }

        getContext().getResources().getString(R.string.app_name);
        userPrivacyTitle.setText("用户及隐私协议概述");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String contentString = getContext().getResources().getString(R.string.user_privacy_des);

        // Each link range starts at the last occurrence of its phrase and spans the phrase's
        // length. For example, a phrase found at index 10 covers 10 to 14, since each phrase is
        // four characters. The resource must contain both phrases, because a -1 start would make
        // setSpan throw.
        int agreementStartIndex = contentString.lastIndexOf("用户协议");
        int policyStartIndex = contentString.lastIndexOf("隐私政策");

        spannableStringBuilder.append(contentString);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (null != activity) {
                    ActivityUtils.startActivityByUrl(activity,
                            "http://static.example/readStatic/20190311/0311002.html");
                }
            }
        }, agreementStartIndex, agreementStartIndex + "用户协议".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (null != activity) {
                    ActivityUtils.startActivityByUrl(activity,
                            "http://static.example/readStatic/20190311/0311001.html");
                }
            }
        }, policyStartIndex, policyStartIndex + "隐私政策".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The colour spans cover exactly the same ranges as the clickable spans above.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#2a72cc")), agreementStartIndex, agreementStartIndex + "用户协议".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#2a72cc")), policyStartIndex, policyStartIndex + "隐私政策".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod makes the ClickableSpans respond to taps. The transparent highlight
        // colour hides the background that would otherwise be drawn while a link is pressed.
        userPrivacyContent.setMovementMethod(LinkMovementMethod.getInstance());
        userPrivacyContent.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
        userPrivacyContent.setText(spannableStringBuilder);
    }

    /**
     * The cancel listener set in the constructor notifies onCancelButtonClick once, after the
     * dialog is cancelled.
     */
    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void show() {
        // The views exist only after the first show runs onCreate. From then on, each show
        // re-applies the current night-mode setting.
        if (nightCoverView != null) {
            if (Setting.get().isNightMode()) {
                nightCoverView.setVisibility(View.VISIBLE);
            } else {
                nightCoverView.setVisibility(View.GONE);
            }
        }
        super.show();
    }
    
    public UserPrivacyDialog dialogListener(DialogClickListener dialogListener) {
        this.listener = dialogListener;
        return this;
    }
}
