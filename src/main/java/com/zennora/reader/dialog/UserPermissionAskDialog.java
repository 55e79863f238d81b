/*
 * Shows a modal consent dialog whose OK action goes through only after the agreement checkbox is
 * ticked, and whose agreement label opens a web page chosen by the agreement type. Callers
 * configure it through chained setters that store values in fields. onCreate copies those stored
 * values into the inflated views, and setters called after that also write straight to the views.
 * Button clicks and back-press cancels all report to the single DialogClickListener. When no
 * listener is set, clicks do nothing, including the agreement link.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.activity.WebViewActivity;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.ToastUtils;

public class UserPermissionAskDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Values accepted by agreeType. Each one selects both the label string and the page opened
     * from the label. Any other value leaves agreeText unchanged and starts WebViewActivity with
     * no URL extra.
     */
    public static int AGREE_TYPE_USER = 1;
    public static int AGREE_TYPE_SECRET = 2;

    public interface DialogClickListener {
        void onCancelButtonClick();

        void onOKButtonClick();
    }

    private TextView titleTextView;
    private TextView messageTextView;

    private TextView okTextView;
    private TextView cancelTextView;

    private AppCompatCheckBox serviceSelected;
    private TextView tvServiceAgreement;

    private String title;
    private String message;
    private String okText;
    private String cancelText;
    private int agreeType;
    /**
     * Display name of the agreement, filled only by agreeType from string resources. It is used in
     * the underlined label and in the toast shown when OK is blocked.
     */
    private String agreeText;

    private DialogClickListener listener;

    private View nightCoverView;

    @Override
    public void onClick(View v) {
        // The whole switch is guarded, so without a listener none of the three views react, not
        // even the agreement link.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.tv_ok: {
                    // OK is gated on the checkbox. If it is unchecked, a toast naming agreeText
                    // appears and the dialog stays open. If it is checked, the listener is
                    // notified first and the dialog is then dismissed.
                    if (serviceSelected.isChecked()) {
                        listener.onOKButtonClick();
                        dismiss();
                    } else {
                        ToastUtils.show("请勾选并同意《" + agreeText + "》");
                    }
                }
                break;
                case R.id.tv_cancel: {
                    // dismiss() does not fire the cancel listener registered in the constructor,
                    // so onCancelButtonClick runs exactly once for this button.
                    listener.onCancelButtonClick();
                    dismiss();
                }
                break;
                case R.id.tv_service_agreement: {
                    // Opens the page for the current agreeType without dismissing, so the dialog
                    // is still showing when the user comes back from the page.
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    if (agreeType == AGREE_TYPE_USER) {
                        intent.putExtra("wkgreader.intent.extra.WEBVIEW_URL",
                                "http://static.example/readStatic/20190311/0311002.html");
                    } else if (agreeType == AGREE_TYPE_SECRET) {
                        intent.putExtra("wkgreader.intent.extra.WEBVIEW_URL",
                                "http://static.example/readStatic/20190311/0311001.html");
                    }
                    intent.putExtra("wkgreader.intent.action.SKIP_WELCOME", true);
                    getContext().startActivity(intent);
                }
                break;
            }
        }
    }

    public UserPermissionAskDialog(@NonNull Context context) {
        super(context, R.style.IOSDialogStyle);
        // Outside touches are ignored, but a back press still cancels, and the listener below
        // turns that into onCancelButtonClick.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (UserPermissionAskDialog.this.listener != null) {
                    listener.onCancelButtonClick();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_user_permission_ask);

        titleTextView = findViewById(R.id.tv_title);

        messageTextView = findViewById(R.id.tv_message);

        okTextView = findViewById(R.id.tv_ok);
        serviceSelected = findViewById(R.id.service_selected);
        tvServiceAgreement = findViewById(R.id.tv_service_agreement);
        tvServiceAgreement.setOnClickListener(this);
        okTextView.setOnClickListener(this);

        cancelTextView = findViewById(R.id.tv_cancel);
        cancelTextView.setOnClickListener(this);

        nightCoverView = findViewById(R.id.night_model);
        if (Setting.get().isNightMode()) {
            nightCoverView.setVisibility(View.VISIBLE);
        } else {
            nightCoverView.setVisibility(View.GONE);
        }
        // Setters called before creation only stored their values, because the views did not exist
        // yet, so those values are applied here. An empty or null title or message hides its view,
        // while empty OK or cancel text keeps the layout's default.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(message)) {
            messageTextView.setText(message);
            messageTextView.setVisibility(View.VISIBLE);
        } else {
            messageTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(okText)) {
            okTextView.setText(okText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelTextView.setText(cancelText);
        }

        // agreeText is null until agreeType has been called. In that case the label keeps the
        // layout text.
        if (!TextUtils.isEmpty(agreeText)) {
            tvServiceAgreement.setText(Html.fromHtml("我已阅读并同意<u>" + agreeText + "</u>"));
        }
    }

    @Override
    public void show() {
        // nightCoverView stays null until the first show creates the views. On later shows, this
        // refresh lets a night-mode change made between shows take effect.
        if (nightCoverView != null) {
            if (Setting.get().isNightMode()) {
                nightCoverView.setVisibility(View.VISIBLE);
            } else {
                nightCoverView.setVisibility(View.GONE);
            }
        }
        super.show();
    }

    public UserPermissionAskDialog dialogListener(DialogClickListener dialogListener) {
        this.listener = dialogListener;
        return this;
    }

    /**
     * Once views exist, this setter also toggles visibility, unlike message, okText and
     * cancelText, which only replace the text.
     */
    public UserPermissionAskDialog title(String dialogTitle) {
        this.title = dialogTitle;
        if (titleTextView != null) {
            if (!StringUtils.isEmpty(dialogTitle)) {
                titleTextView.setText(dialogTitle);
                titleTextView.setVisibility(View.VISIBLE);
            } else {
                titleTextView.setVisibility(View.GONE);
            }
        }
        return this;
    }

    public UserPermissionAskDialog message(String message) {
        this.message = message;
        if (messageTextView != null) {
            messageTextView.setText(this.message);
        }
        return this;
    }

    public UserPermissionAskDialog okText(String okText) {
        this.okText = okText;
        if (okTextView != null) {
            okTextView.setText(this.okText);
        }
        return this;
    }

    public UserPermissionAskDialog cancelText(String cancelText) {
        this.cancelText = cancelText;
        if (cancelTextView != null) {
            cancelTextView.setText(this.cancelText);
        }
        return this;
    }

    /**
     * The label and link depend on this call. It reads resources through the application instance
     * rather than the dialog, so it works before onCreate.
     */
    public UserPermissionAskDialog agreeType(int agreeType) {
        this.agreeType = agreeType;
        if (this.agreeType == AGREE_TYPE_USER) {
            this.agreeText = WKRApplication.get().getResources().getString(R.string.service_agreement);
        } else if (this.agreeType == AGREE_TYPE_SECRET) {
            this.agreeText = WKRApplication.get().getResources().getString(R.string.secret_agreement);
        }
        if (tvServiceAgreement != null) {
            tvServiceAgreement.setText(Html.fromHtml("我已阅读并同意<u>" + agreeText + "</u>"));
        }
        return this;
    }
}
