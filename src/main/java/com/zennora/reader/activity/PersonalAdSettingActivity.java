/*
 * Shows a switch for personalised ad recommendations. Its title, text and state come from a server
 * config that RecommendSettingPresenter fetches and that arrives back as a RecommendSettingEvent
 * on EventBus. Until then the switch shows the local state from SPUtils, and every toggle writes
 * that local state at once. Once a successful config has been bound, each onPause posts userStatus
 * and the current switch state through the presenter. A StateView covers the content while loading
 * and offers retry or network settings on failure.
 */
package com.zennora.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennora.reader.util.SPUtils;
import com.zennora.reader.event.RecommendSettingEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.GetMyRecConfResp;
import com.zennora.reader.mvp.presenter.RecommendSettingPresenter;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.view.StateView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/personalAdSetting")
public class PersonalAdSettingActivity extends BaseActivity {

    private StateView stateView;
    private SwitchCompat adSwitch;
    private TextView titleText, contentText;
    /**
     * Starts as 1 but is only posted after bindConfig has replaced it with the server's
     * user_status.
     */
    private int userStatus = 1;
    /**
     * Set only in bindConfig, so onPause sends nothing until a successful response has been bound.
     */
    private boolean configBound;

    private void bindConfig(GetMyRecConfResp.Data data) {
        userStatus = data.getUser_status();
        configBound = true;
        contentText.setText(data.getContent2());
        titleText.setText(data.getTitle2());
        // If this changes the checked state, the listener from initSwitch fires, so the server's
        // user_status2 is also written to the local SPUtils state.
        adSwitch.setChecked(data.getUser_status2() == 1);
    }

    private void initSwitch() {
        adSwitch.setClickable(true);
        adSwitch.setChecked(SPUtils.getRecommendAdSettingLocalState() == 1);
        adSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SPUtils.setRecommendAdSettingLocalState(b ? 1 : 0);
            }
        });
    }

    private void initData() {
        stateView.showLoading();
        RecommendSettingPresenter.getInstance().getRecommendSettingContent("PersonalAdSettingActivity");
    }

    private void initView() {
        stateView = findViewById(R.id.bf7);
        adSwitch = findViewById(R.id.bgi);
        titleText = findViewById(R.id.c4k);
        contentText = findViewById(R.id.bpx);
        stateView.setStateListener(new StateView.StateListener() {
            @Override
            public void onRetry() {
                initData();
            }

            @Override
            public void onEmptyClick() {

            }

            @Override
            public void setNetwork(int errorActionType) {
                ActivityUtils.openSystemSetting(PersonalAdSettingActivity.this, errorActionType, true);
            }
        });
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PersonalAdSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.bc);
        Toolbar toolbar = findViewById(R.id.biw);
        setSupportActionBar(toolbar);
        setToolbarTitle(getString(R.string.wk));
        initView();
        // initSwitch runs before initData, so the local state and the listener are in place before
        // any server response can call bindConfig.
        initSwitch();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRecommendEventSettingEvent(RecommendSettingEvent event) {
        // A response that arrives while the screen is finishing is ignored, so no views are
        // touched during teardown.
        if(isFinishing()){
            return;
        }
        // Success requires a non-null event, an event code of 0, non-null nested data and a
        // response code of 0. Anything else, including a null event, shows the retry state.
        if (event != null
                && event.getCode() == 0
                && event.getData() != null
                && event.getData().getData() != null
                && event.getData().getCode() == 0) {
            stateView.hide();
            bindConfig(event.getData().getData());
        } else {
            stateView.showRetry(getString(R.string.t6));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause once the server config is bound, not only on exit. It sends
        // userStatus and the switch state at that moment.
        if (configBound) {
            RecommendSettingPresenter.getInstance().postRecommendSetting("PersonalAdSettingActivity", userStatus, adSwitch.isChecked() ? 1 : 0);
        }
    }

    @Override
    protected String getPageCode() {
        return null;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.uc;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }
}
