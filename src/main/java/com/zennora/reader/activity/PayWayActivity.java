/*
 * Lists payment methods taken from a serializable intent extra and lets the user pick one, saving
 * the choice in Setting and returning RESULT_OK. The list comes from either a
 * ChargeWayRespBean.DataBean or a ChargeValueTypeResBean.DataBean. The item marked as selected
 * comes from a code extra or, when that is empty, from PayWayUtil's default. While the screen
 * exists, a callback registered with ActivityLifecycleHelper shows a toast whenever the app goes
 * to the background, and onDestroy unregisters it.
 */
package com.zennora.reader.activity;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import com.zennora.reader.adapter.BookIndexItemDecoration;
import com.zennora.reader.adapter.PayWayAdapter;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.ChargeValueTypeResBean;
import com.zennora.reader.mvp.model.RespBean.ChargeWayRespBean;
import com.zennora.reader.mvp.model.RespBean.PayWaysBean;
import com.zennora.reader.util.ActivityLifecycleHelper;
import com.zennora.reader.util.PayWayUtil;
import com.zennora.reader.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayWayActivity extends BaseActivity implements PayWayAdapter.OnPayWayItemClickListener {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TextView subtitleView;
    private ActivityLifecycleHelper.ActivityLifecycleCallback lifecycleCallback = null;

    private void initView() {
        toolbar = findViewById(R.id.biw);
        recyclerView = findViewById(R.id.b9n);
        subtitleView = findViewById(R.id.ps);
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.ba);
        initView();
        setSupportActionBar(toolbar);
        setTitle(R.string.w5);
        List<PayWaysBean> payWaysBeans = new ArrayList<>();

        Serializable serializable = getIntent().getSerializableExtra("wkgreader.intent.extra.CHARGE_WAY");
        String payWayId = getIntent().getStringExtra("wkgreader.intent.extra.CHARGE_WAY_CODE");

        // With no extra there is nothing to list, so the screen closes before the list view is set
        // up.
        if (serializable == null) {
            finish();
            return;
        }

        // Any other extra type keeps the empty list created above, so the adapter is still handed
        // a list.
        if(serializable instanceof ChargeWayRespBean.DataBean){
            payWaysBeans = ((ChargeWayRespBean.DataBean) serializable).getItems();
        } else if (serializable instanceof ChargeValueTypeResBean.DataBean) {
            payWaysBeans = ((ChargeValueTypeResBean.DataBean) serializable).getPayWays();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new BookIndexItemDecoration(this, 0));

        // If the caller sent no code, the default pay way's code is used for the selected mark;
        // with no default, the adapter receives null.
        if (TextUtils.isEmpty(payWayId)) {
            PayWaysBean payWaysBean = PayWayUtil.getDefaultPayWay(this, null);
            payWayId = payWaysBean != null ? payWaysBean.getCode() : null;
        }

        PayWayAdapter adapter = new PayWayAdapter(this, payWaysBeans, payWayId);
        adapter.setOnPayWayItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // A null list and an empty list both produce the same toast, while the adapter stays
        // attached either way.
        if (payWaysBeans == null) {
            ToastUtils.show("\u6682\u65e0\u53ef\u7528\u7684\u652f\u4ed8\u65b9\u5f0f", false);
        } else if (payWaysBeans != null && payWaysBeans.size() <= 0) {
            ToastUtils.show("\u6682\u65e0\u53ef\u7528\u7684\u652f\u4ed8\u65b9\u5f0f", false);
        }
        subtitleView.setText(String.format(getString(R.string.w7), getString(R.string.app_name)));
        // The callback is built once per instance and then registered with the application-wide
        // helper, so it fires even while other screens are on top.
        if (lifecycleCallback == null) {
            lifecycleCallback = new ActivityLifecycleHelper.ActivityLifecycleCallback() {
                @Override
                public void onAppBackground(Activity activity) {
                    ToastUtils.show(String.format(getString(R.string.dc), getString(R.string.app_name)));
                }

                @Override
                public void onAppForeground(Activity activity) {

                }
            };
        }
        ActivityLifecycleHelper.getInstance(getApplication()).register(lifecycleCallback);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the background callback so its toast stops once this screen is destroyed.
        ActivityLifecycleHelper.getInstance(WKRApplication.getInstance()).unregister(lifecycleCallback);
    }

    @Override
    public void onPayWayItemClick(String payId, int position) {
        // Picking the pay way that is already stored returns without a result and leaves the
        // screen open; only a new choice is saved and reported to the caller as RESULT_OK.
        if (Setting.get().getPayWay().equals(payId)) {
            return;
        }
        Setting.get().setPayWay(payId);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    protected String getPageCode() {
        return "wkr37";
    }
}
