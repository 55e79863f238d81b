/*
 * Shows a modal loading dialog with an optional message line and a night-mode overlay. Either show
 * method stores the message in mMessage before calling show(), because the views only exist once
 * onCreate runs on the first show. On later calls the views already exist, so the methods update
 * them directly. An empty or null message hides the text line, and the overlay follows the
 * night-mode setting each time the dialog is shown.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.config.Setting;

public class BlackLoadingDialog extends Dialog {

    private TextView mMessageView;
    /**
     * Stays null until a show method runs; null and empty both hide the message view.
     */
    private String mMessage = null;
    private View night;


    public BlackLoadingDialog(@NonNull Context context) {
        super(context, R.style.IOSDialogStyle);

        // Neither outside taps nor the back key close the dialog, so code that shows it must also
        // call dismiss().
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ios_dialog_loading);
        // These views stay null until onCreate, which is why both show methods check mMessageView
        // first.
        mMessageView = (TextView) findViewById(R.id.txt_loading);
        night = findViewById(R.id.night_model);


        if (!TextUtils.isEmpty(mMessage)) {
            if (mMessageView.getVisibility() != View.VISIBLE) {
                mMessageView.setVisibility(View.VISIBLE);
            }
            mMessageView.setText(mMessage);
        } else {
            mMessageView.setVisibility(View.GONE);
        }
        if (Setting.get().isNightMode()) {
            night.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the overlay's layout space when night mode is off.
            night.setVisibility(View.INVISIBLE);
        }

    }

    public void showLoadingDialog(String message) {
        // Before the first show() there are no views yet, so only mMessage is recorded and
        // onCreate applies it.
        if (mMessageView != null) {
            if (!TextUtils.isEmpty(message)) {
                mMessageView.setVisibility(View.VISIBLE);
                mMessageView.setText(message);
            } else {
                mMessageView.setVisibility(View.GONE);
            }
            if (Setting.get().isNightMode()) {
                night.setVisibility(View.VISIBLE);
            } else {
                night.setVisibility(View.INVISIBLE);
            }
        }
        mMessage = message;
        show();
    }

    public void showLoadingDialog() {
        // The default message is non-empty, so the else branch below never runs here and the text
        // line is always shown.
        String message = "正在加载，请稍后";

        if (mMessageView != null) {
            if (!TextUtils.isEmpty(message)) {
                mMessageView.setVisibility(View.VISIBLE);
                mMessageView.setText(message);
            } else {
                mMessageView.setVisibility(View.GONE);
            }
            if (Setting.get().isNightMode()) {
                night.setVisibility(View.VISIBLE);
            } else {
                night.setVisibility(View.INVISIBLE);
            }
        }
        mMessage = message;
        show();
    }
}
