/*
 * Lets the user edit their nickname, keeps an unsent edit as a draft in Setting, and lists the
 * naming rules from Setting below the input. initData fills the input from the saved draft,
 * falling back to the account nickname. The text watcher then enables save only while the text
 * differs from the account nickname, and stores each later edit as the draft. Saving calls
 * AccountPresenter and shows a loading dialog; the NickNameRespBean delivered through EventBus
 * closes it, and on result 100 it clears the draft, returns the new name and finishes.
 */
package com.zennora.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennora.reader.adapter.BaseRecyclerAdapter;
import com.zennora.reader.adapter.RecyclerViewHolder;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.User;
import com.zennora.reader.dialog.LoadingDialog;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.NickNameRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyNickNameActivity extends BaseActivity {
    private Toolbar toolbar;
    private EditText nickNameInput;
    private RecyclerView recyclerView;
    private View cursorHomeButton;
    private View clearButton;
    private TextView saveButton;

    private LoadingDialog loadingDialog;
    private BaseRecyclerAdapter<String> adapter;

    /**
     * Account nickname at open, or empty; the save button is disabled while the input equals it.
     */
    private String originalNickName = "";

    /**
     * The change made when initData fills in a name is not saved as a draft. If nothing is filled
     * in, initData clears this flag so the user's first edit is stored.
     */
    private boolean firstChange = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.b);
        initView();
        initData();
    }

    /**
     * Sends whatever text is in the input, including an empty string, and shows the loading dialog
     * until handleModifyNickName dismisses it.
     */
    private void saveNickName() {
        String nickName = nickNameInput.getText().toString();
        AccountPresenter.getInstance().modifyNickName(nickName);
        showLoading("");
    }

    /**
     * Reports the save tap (1) or the screen stopping (0) with the current input text; onStop
     * sends 0 each time, including after a successful save.
     */
    private void reportModifyResult(int status) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", status);
            if(nickNameInput != null && nickNameInput.getText() != null) {
                jsonObject.put("name", StringUtils.isEmpty(nickNameInput.getText().toString()) ? "" : nickNameInput.getText().toString());
            }

            NewStat.getInstance().onClick(getExtSourceId(),getPageCode()
                    , "wkr7501"
                    ,"wkr750101"
                    ,-1
                    ,null
                    ,System.currentTimeMillis(),-1, jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports the save outcome as 1 or 0 plus a reason: the server's result code, or local code
     * 105 for response code -3 and 106 for other failures.
     */
    private void reportSaveResult(int result, int reason) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", result);
            jsonObject.put("reason", reason);
            NewStat.getInstance().onCustomEvent(getExtSourceId(),getPageCode()
                    , null ,"wkr2701078"
                    ,-1
                    ,null
                    ,System.currentTimeMillis(),jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void dismissLoading() {
        // Dialog calls are skipped once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    private void showLoading(String text) {
        if (isFinishing()) {
            return;
        }
        // The dialog is created on first use; an empty text shows the plain spinner, otherwise the
        // message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        if(TextUtils.isEmpty(text)) {
            loadingDialog.showLoading();
        }else {
            loadingDialog.showMessage(text);
        }
    }

    private void initData() {

        setSupportActionBar(toolbar);


        // The account nickname becomes the baseline for the save button; it stays empty when there
        // is no account or no name.
        User.UserAccount account = User.get().getUserAccount();
        if(account != null && !TextUtils.isEmpty(account.nickname)) {
            originalNickName = account.nickname;
        }

        // A non-empty draft wins over the account name, so an unsaved edit survives reopening the
        // screen; e.g. account name A with draft B shows B and leaves save enabled.
        String inputNickName = Setting.get().getNickNameDraft();
        if(TextUtils.isEmpty(inputNickName)) {
            if(!TextUtils.isEmpty(originalNickName)) {
                nickNameInput.setText(originalNickName);
            }
        }else {
            nickNameInput.setText(inputNickName);
        }
        // Places the cursor after whatever text was filled in.
        nickNameInput.setSelection(nickNameInput.getText().length());
        firstChange = false;


        // The adapter is built once; its rows are refilled from Setting's nickname rules on each
        // initData call.
        if(adapter ==  null) {
            adapter = new BaseRecyclerAdapter<String>(
                    this
                    , 0
                    , R.layout.o9) {
                @Override
                public void bindItem(int nPosition, RecyclerViewHolder holder, int viewType, String item) {
                    holder.setText(R.id.avq, item);
                }
            };
        }
        adapter.clearAndAddList(Setting.get().getNickNameRules());
        adapter.setLoadMode(1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

    }

    private void initView() {
        toolbar = findViewById(R.id.biw);
        nickNameInput = findViewById(R.id.avp);
        recyclerView = findViewById(R.id.b41);
        cursorHomeButton = findViewById(R.id.avo);
        clearButton = findViewById(R.id.avn);
        saveButton = findViewById(R.id.avr);

        nickNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Compares the full new text with originalNickName; equal text greys out and
                // disables save.
                if(originalNickName.equals(charSequence.toString())) {
                    saveButton.setTextColor(getResources().getColor(R.color.u8));
                    saveButton.setEnabled(false);
                }else {
                    saveButton.setTextColor(getResources().getColor(R.color.uc));
                    saveButton.setEnabled(true);
                }
                // The first change seen is the one initData makes when it fills the input, which
                // would otherwise write the draft back with itself or with the account name.
                if(!firstChange) {
                    Setting.get().setNickNameDraft(charSequence.toString());
                }
                firstChange = false;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        cursorHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the cursor to the start of the text.
                nickNameInput.setSelection(0);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing fires the watcher, which stores the empty text as the draft, so the
                // next open falls back to the account name.
                nickNameInput.setText("");
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is reported as 1 right after the request is sent, before the server
                // answers.
                saveNickName();
                reportModifyResult(1);
            }
        });
    }

    /**
     * Runs on the main thread; the loading dialog is dismissed before any outcome is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleModifyNickName(NickNameRespBean respBean) {
        dismissLoading();
        if(respBean.getCode() == 0 ) {
            NickNameRespBean.DataBean dataBean = respBean.getData();
            if(dataBean == null) {
                reportSaveResult(0, 106);
                ToastUtils.show(WKRApplication.getInstance(), R.string.t6);
            }else {
                // Result 100 is the only success: the draft is cleared, the typed name goes back
                // as the nick_name extra with RESULT_OK, and the screen closes; any other result
                // shows the server reason and keeps the screen open.
                if(dataBean.getResult() == 100) {
                    //清空缓存的nickname
                    Setting.get().setNickNameDraft("");
                    ToastUtils.show(dataBean.getReason());
                    Intent intent = new Intent();
                    intent.putExtra("nick_name",nickNameInput.getText().toString());
                    setResult(Activity.RESULT_OK, intent);
                    reportSaveResult(1, dataBean.getResult());
                    finish();
                }else {
                    ToastUtils.show(dataBean.getReason());
                    reportSaveResult(0, dataBean.getResult());
                }
            }

        }else if(respBean.getCode() == -3) {
            ToastUtils.show(WKRApplication.getInstance(), R.string.t6);
            reportSaveResult(0, 105);
        }else {
            reportSaveResult(0, 106);
            ToastUtils.show(WKRApplication.getInstance(), R.string.t6);
        }
    }

    @Override
    protected void onStop() {
        reportModifyResult(0);
        super.onStop();
    }

    @Override
    protected void setStatusBarColor(int color) {
        // Ignores the requested color and always passes R.color.r6 to the base class.
        super.setStatusBarColor(R.color.r6);
    }

    @Override
    protected String getPageCode() {
        return "wkr75";
    }

    @Override
    protected boolean isStatEnabled() {
        return true;
    }
}
