/*
 * Lets the user enter a friend's invite code and submit it for binding. On start the view is
 * built, then the clipboard is read into the input, whose text watcher enables submit once the
 * trimmed code reaches six characters. A click shows the loading dialog and asks AccountPresenter
 * to bind, tagged "BindFriendActivity". The result arrives as a BindFriendRespBean on the main
 * thread: it dismisses the loading dialog, shows the success dialog or an error toast, and logs a
 * stat event with the outcome.
 */
package com.zennora.reader.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.dialog.LoadingDialog;
import com.zennora.reader.dialog.invite.BindSuccessDialog;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.BindFriendRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ClickUtil;
import com.zennora.reader.util.UnitUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@Route(path = "/go/bindfriend")
public class BindFriendActivity extends BaseActivity implements View.OnClickListener {
    private TextView submitButton;
    private EditText inviteCodeInput;
    private TextView tipsView;

    /**
     * Created on first use by showProgressDialog and reused after that, so dismissProgressDialog
     * has nothing to do before any submit.
     */
    private LoadingDialog progressDialog = null;

    private void bindFriend(String inviteCode) {
        showProgressDialog("");
        // The tag string must match the check in handleBindFriendResult, or the result is dropped
        // after the dialog is dismissed.
        AccountPresenter.getInstance().requestBindFriend(inviteCode, "BindFriendActivity");
    }

    /**
     * The input is only filled inside the try, so a failure while reading the clipboard leaves it
     * unchanged.
     */
    private void pasteClipboardCode() {
        try {
            String clipboardText = "";
            ClipboardManager cmanager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmanager != null) {
                ClipData data = cmanager.getPrimaryClip();
                if (data != null && data.getItemCount() > 0) {
                    // Only the first clip item is read, and its text goes through
                    // StringUtils.extractCode before use.
                    clipboardText = StringUtils.extractCode(data.getItemAt(0).getText().toString());
                }
            }
            // This runs after initView has added the watcher, so pasting a code of six or more
            // characters enables submit right away.
            inviteCodeInput.setText(clipboardText);
            // Places the cursor after the pasted text.
            inviteCodeInput.setSelection(clipboardText.length());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The close button does nothing, and the action button opens actionUrl only when it is not
     * empty.
     */
    private void showBindSuccessDialog(String amount, final String actionUrl) {
        BindSuccessDialog dialog = new BindSuccessDialog(this);
        dialog.setAmount(amount);
        dialog.setOnActionListener(new BindSuccessDialog.OnActionListener() {
            @Override
            public void onCloseClick() {

            }

            @Override
            public void onActionClick() {
                if (StringUtils.isEmpty(actionUrl)){
                    return;
                }
                ActivityUtils.startActivityByUrl(BindFriendActivity.this, actionUrl);
            }
        });
        dialog.show();
    }


    /**
     * Both dialog helpers return early while the activity is finishing, so no dialog is touched on
     * a closing window.
     */
    private void dismissProgressDialog() {
        if (isFinishing()) {
            return;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showProgressDialog(String msg) {
        if (isFinishing()) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }

        // An empty message shows the plain loading state, and any other text is passed to
        // show(msg).
        if (TextUtils.isEmpty(msg)) {
            progressDialog.showLoading();
        } else {
            progressDialog.show(msg);
        }
    }

    private void initView() {
        inviteCodeInput = findViewById(R.id.y2);
        submitButton = findViewById(R.id.c3k);
        tipsView = findViewById(R.id.bv5);
        submitButton.setOnClickListener(this);
        // Stays disabled until the watcher sees enough input.
        submitButton.setEnabled(false);

        inviteCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is checked after trimming: " abc12 " trims to five characters and keeps
                // submit disabled, while "abc123" enables it.
                String inviteCode = s.toString().trim();
                if (inviteCode.length() >= 6) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });

        // The tips text uses <br> tags, so it is passed through Html.fromHtml to render as line
        // breaks.
        tipsView.setText(Html.fromHtml("温馨提示：<br> <br>1.下载软件后的10天内可以输入邀请码，超过时间不能输入。<br> <br>2. 一个手机只能输入一次邀请码。已输入过邀请码的手机，切换账号也无法输入其他邀请码。<br> <br>3.使用App分身软件、高危手机号等非正常用户不能输入邀请码，且会被系统记录。"));
        // Logs a show event for the submit control, and onClick logs a click with the same codes.
        NewStat.getInstance().onShow(getExtSourceId(),
                "wkr184",
                "wkr18401",
                "wkr1840101",
                -1, null, System.currentTimeMillis(), -1, null);
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.q);
        initView();
        // Must follow initView, because it writes into the input field that initView finds.
        pasteClipboardCode();
        Toolbar toolbar = findViewById(R.id.biw);
        setSupportActionBar(toolbar);
        setToolbarTitle(getString(R.string.e3));
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected String getPageCode() {
        return "wkr184";
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindFriendResult(BindFriendRespBean bindFriendRespBean) {
        // Dismissal comes before the tag check, so a bind result from any other tag also hides
        // this dialog.
        dismissProgressDialog();
        if (!"BindFriendActivity".equals(bindFriendRespBean.getTag())) {
            return;
        }

        // Defaults to -1 and becomes 0 only when the response has data and code 0; code 0 without
        // data shows neither a dialog nor a toast and logs -1.
        int status = -1;
        if (bindFriendRespBean.hasData() && bindFriendRespBean.getCode() == 0) {
            status = 0;
            // The amount is passed through UnitUtils.fenToYuanStr before it is shown.
            showBindSuccessDialog(UnitUtils.fenToYuanStr(bindFriendRespBean.getData().getOnline_amount()), bindFriendRespBean.getData().getAction_url());
        }

        // Code -3 shows the same string resource used elsewhere when there is no connection, and
        // any other non-zero code shows the server message or, if that is empty, a fallback
        // string.
        if (bindFriendRespBean.getCode() == -3) {
            ToastUtils.show(WKRApplication.getInstance(), R.string.t6);
        } else if (bindFriendRespBean.getCode() != 0) {
            ToastUtils.show(WKRApplication.getInstance(), TextUtils.isEmpty(bindFriendRespBean.getMessage()) ? getString(R.string.qe) : bindFriendRespBean.getMessage());
        }

        // The stat is logged after every tagged result, success or not, with the computed status.
        try {
            JSONObject obj = new JSONObject();
            obj.put("fromitemcode", "wkr1740301");
            obj.put("status", status);
            NewStat.getInstance().onCustomEvent(getExtSourceId(),
                    "wkr27",
                    "wkr2701",
                    "wkr27010516",
                    -1, null, System.currentTimeMillis(), obj);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are ignored, which keeps a double tap from sending two bind
        // requests.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.c3k) {
            NewStat.getInstance().onClick(getExtSourceId(),
                    "wkr184",
                    "wkr18401",
                    "wkr1840101",
                    -1, null, System.currentTimeMillis(), -1, null);
            bindFriend(inviteCodeInput.getText().toString().trim());
        }
    }
}
