/*
 * Shows an amount passed in the launching intent, formatted from fen to yuan. Its button posts a
 * SwitchFragmentEvent for "earnonline" when the user is logged in, and then closes the page.
 */
package com.zennora.reader.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.event.SwitchFragmentEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.util.UnitUtils;
import com.zennora.reader.util.VipUtil;

import org.greenrobot.eventbus.EventBus;

public class RedPacketEarnOnlineDetailActivity extends BaseActivity implements View.OnClickListener{

    private TextView amountText, actionButton;
    private int dataType;

    private void readIntentData() {
        if (getIntent().hasExtra("wkgreader.intent.extra.data")) {
            // The int extra is the amount in fen. Without it, dataType stays 0 and the page shows
            // the formatting of 0.
            dataType = getIntent().getIntExtra("wkgreader.intent.extra.data", 0);
        }
    }

    private void initView() {
        setContentView(R.layout.bt);
        Toolbar toolbar = (Toolbar) findViewById(R.id.biw);
        setSupportActionBar(toolbar);

        setToolbarTitle(getString(R.string.zi));
        amountText = (TextView) findViewById(R.id.by6);
        actionButton = (TextView) findViewById(R.id.by8);
        actionButton.setOnClickListener(this);

        amountText.setText(UnitUtils.fenToYuanStr(dataType));
    }

    @Override
    protected String getPageCode() {
        return null;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.f1;
    }

    @Override
    protected boolean useLightStatusBar() {
        return false;
    }

    @Override
    protected void initContent() {
        readIntentData();
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.by8) {
            // finish runs whether or not the user is logged in; only the fragment-switch event
            // depends on login.
            if (VipUtil.isLogin()) {
                EventBus.getDefault().post(new SwitchFragmentEvent("earnonline"));
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
