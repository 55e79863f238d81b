/*
 * Shows the user's quick-payment methods in a refreshable list and lets each one be switched on or
 * off. A tap sets selectedItem and asks AccountPresenter for that way's info. The answer comes
 * back as a FastPayInfoRespBean event and either applies a new status at once or starts a WeChat
 * or Alipay signing flow. When the signing flow finishes, a business event triggers a server
 * check, and the check result applies the final status. orderId, selectedItem and originalStatus
 * carry state across these asynchronous events. Each request is tagged "FastPayListActivity" so
 * that handlers ignore replies meant for other screens.
 */
package com.zennora.reader.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zennora.reader.adapter.CommonAdapter;
import com.zennora.reader.adapter.viewholder.ViewHolder;
import com.zennora.reader.dialog.ConfirmDialog;
import com.zennora.reader.dialog.LoadingDialog;
import com.zennora.reader.event.AlipayBusinessEvent;
import com.zennora.reader.event.WeiXinBusinessEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.FastPayCheckRespBean;
import com.zennora.reader.mvp.model.RespBean.FastPayInfoRespBean;
import com.zennora.reader.mvp.model.RespBean.FastPayListRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.AdPrefs;
import com.zennora.reader.util.PayWayUtil;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.CommonItemView;
import com.zennora.reader.view.StateView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FastPayListActivity extends BaseActivity implements OnRefreshListener, StateView.StateListener {
    private Toolbar toolbar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StateView stateView;
    /**
     * Holds the items from the last successful list response; taps, status changes and wifi
     * removal all read and change this same data.
     */
    private CommonAdapter<FastPayListRespBean.FastPayListItem> payListAdapter;

    @Override
    protected boolean isRegisterEventBus() {
        // Must stay true, or none of the @Subscribe handlers below receive the list, info, check
        // or payment events.
        return true;
    }

    @Override
    protected void initContent() {
        initView();
        initData();
    }

    @Override
    protected String getPageCode() {
        // Returning null means stat events from reportPayStatus carry a null page code.
        return null;
    }

    /**
     * Drops the wifi entry from the list unless the server reports its status as 1 (enabled).
     */
    private void removeWifiPayItem(int wifiStatus) {
        if (wifiStatus == 1) {
            return;
        }
        if (payListAdapter == null || payListAdapter.getDatas() == null) {
            return;
        }

        // Only the first entry whose pay_way is "wifi" is removed, and the loop stops right after
        // it, so shifted indices are never read.
        for (int i = 0; i < payListAdapter.getDatas().size(); i++) {
            if ("wifi".equals(payListAdapter.getDatas().get(i).getPay_way())) {
                payListAdapter.delete(i, 0);
                break;
            }
        }
    }

    /**
     * Applies a status from the server, measured against originalStatus, the status captured when
     * the info reply arrived; a matching status changes nothing and shows no toast.
     */
    private void applyPayStatus(int payType) {
        if (originalStatus != payType) {
            selectedItem.setStatus(payType);
            payListAdapter.notifyDataSetChanged();
            BookPresenter.getInstance().onFastPayChanged();

            // Two cases toast: 0 → 1 shows the enabled message, and 1 → 0 shows a wifi-specific or
            // a general disabled message and also turns off the fast-pay flag in AdPrefs; other
            // changes only refresh the list.
            if (originalStatus == 1 || selectedItem.getStatus() != 1) {
                if (originalStatus == 1 && selectedItem.getStatus() != 1) {
                    if ("wifi".equals(selectedItem.getPay_way())) {
                        ToastUtils.show(R.string.m1);
                    } else {
                        ToastUtils.show(R.string.m0);
                    }
                    AdPrefs.setFastPayEnabled(false);
                }
            } else {
                ToastUtils.show(R.string.uz);
            }
        }
    }

    /**
     * The event id depends on whether the way was enabled before. Status is 0 when the state
     * flipped and -1 when it stayed the same. Example: originalStatus 0 and the item now 1 gives
     * status 0 under the "was disabled" id; originalStatus 1 and still 1 gives -1.
     */
    private void reportPayStatus() {
        String stat = originalStatus == 1 ? "wkr27010398" : "wkr27010397";
        int status;
        if (originalStatus == 1) {
            status = selectedItem.getStatus() == 1 ? -1 : 0;
        } else {
            status = selectedItem.getStatus() != 1 ? -1 : 0;
        }
        try {
            JSONObject ext = new JSONObject();
            ext.put("source", "wkr6501011");
            ext.put("status", status);
            ext.put("payway", selectedItem.getPay_way());
            NewStat.getInstance().onCustomEvent(
                    getExtSourceId(),
                    getPageCode(),
                    "wkr2701",
                    stat,
                    -1,
                    null,
                    System.currentTimeMillis(),
                    ext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown only for an enabled way, so the user confirms before it is switched off; cancelling
     * does nothing.
     */
    private void showPayConfirmDialog(FastPayListRespBean.FastPayListItem item) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitleText(getString(R.string.a46, item.getName()));
        confirmDialog.setContentText(getString(R.string.lz));
        confirmDialog.setConfirmText(getString(R.string.ht));
        confirmDialog.setCancelText(getString(R.string.fl));
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                showLoading(null);
                // selectedItem is set only on confirm, so a cancelled dialog leaves the previous
                // selection untouched.
                selectedItem = item;
                AccountPresenter.getInstance().requestFastPayInfo(item.getPay_way(), 0, "FastPayListActivity");
            }
        });

        confirmDialog.show();
    }

    /**
     * Skipped while finishing, so the dialog is not touched while the activity is going away.
     */
    private void dismissLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Order id of the signing flow in progress; business events are acted on only when it matches
     * PayWayUtil.fastPayOrderId.
     */
    private String orderId;
    private LoadingDialog loadingDialog = null;

    /**
     * Creates the dialog lazily once and reuses it; an empty hint shows the dialog's default text.
     */
    private void showLoading(String hint) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (TextUtils.isEmpty(hint)) {
            loadingDialog.showLoading();
            return;
        }
        loadingDialog.showLoading(hint);
    }

    private void initData() {
        setSupportActionBar(toolbar);
        setToolbarTitle(R.string.lx);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);

        // Each row shows the way's name and one of two status labels, picked by whether status
        // equals 1.
        payListAdapter = new CommonAdapter<FastPayListRespBean.FastPayListItem>(this, R.layout.nd) {
            @Override
            public void convert(ViewHolder holder, int position, FastPayListRespBean.FastPayListItem itemData) {
                CommonItemView itemView = (CommonItemView) holder.getView(R.id.qb);
                itemView.getMainText().setText(itemData.getName());
                TextView tvSubText = itemView.getTvSubText();
                tvSubText.setText(getString(itemData.getStatus() == 1 ? R.string.on : R.string.o7));
            }
        };
        payListAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FastPayListRespBean.FastPayListItem item = payListAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                // Enabled ways go through the confirm dialog first; disabled ones request info at
                // once.
                if (item.getStatus() == 1) {
                    showPayConfirmDialog(item);
                    return;
                }
                showLoading(null);
                selectedItem = item;
                AccountPresenter.getInstance().requestFastPayInfo(item.getPay_way() , 0, "FastPayListActivity");
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(payListAdapter);
        // First load; the result fills the adapter through handleFastPayList.
        AccountPresenter.getInstance().requestFastPayList();
    }

    /**
     * The item the pending request is about; every event handler returns early while it is null.
     */
    private FastPayListRespBean.FastPayListItem selectedItem;
    /**
     * Status of selectedItem when its info reply arrived; applyPayStatus and reportPayStatus
     * compare against it.
     */
    private int originalStatus;

    private void initView() {
        setContentView(R.layout.ar);
        toolbar = (Toolbar) findViewById(R.id.biw);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.beo);
        recyclerView = (RecyclerView) findViewById(R.id.b45);
        stateView = (StateView) findViewById(R.id.bf7);
        // Lets the state view call back onRetry, setNetwork and onEmptyClick.
        stateView.setStateListener(this);
    }

    /**
     * Handles the server check that follows a WeChat or Alipay signing flow; on a failed check the
     * status is left unchanged and reported as such.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFastPayCheckEvent(FastPayCheckRespBean bean) {
        if (!"FastPayListActivity".equals(bean.getTag())) {
            return;
        }
        dismissLoading();
        if (selectedItem == null) {
            return;
        }
        if (bean.getCode() != 0 || !bean.hasData()) {
            ToastUtils.show(getApplicationContext(), R.string.t6);
        } else {
            applyPayStatus(bean.getData().getStatus());
        }
        // Runs on success and on failure, so every check is logged.
        reportPayStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFastPayList(FastPayListRespBean bean) {
        // Ends the pull-to-refresh spinner before any branch, so it stops on failure and empty
        // results too.
        refreshLayout.finishRefresh();
        if (bean.getCode() != 0 || !bean.hasData()) {
            stateView.showRetry();
            ToastUtils.show(getApplicationContext(), R.string.t6);
            return;
        }
        // A successful response with a null or empty item list shows the no-data state and keeps
        // the old adapter contents.
        if (bean.getData().getItems() == null || bean.getData().getItems().size() <= 0) {
            stateView.showNoData();
            return;
        }
        stateView.hide();
        payListAdapter.setData(bean.getData().getItems());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        AccountPresenter.getInstance().requestFastPayList();
    }

    @Override
    public void onRetry() {
        AccountPresenter.getInstance().requestFastPayList();
    }

    /**
     * The state view asks to open system network settings, and requestCode is passed through.
     */
    @Override
    public void setNetwork(int requestCode) {
        ActivityUtils.openSystemSetting(this, requestCode, true);
    }

    @Override
    public void onEmptyClick() {

    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    protected boolean isStatusBarColorEnabled() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFastPayInfo(FastPayInfoRespBean bean) {
        // Replies with another tag or with no selection are ignored, and originalStatus stays as
        // it was.
        if (!"FastPayListActivity".equals(bean.getTag()) || selectedItem == null) {
            return;
        }
        // Captured before any status change, so later comparisons use the value from before this
        // toggle.
        originalStatus = selectedItem.getStatus();
        dismissLoading();
        if (bean.getCode() != 0 || !bean.hasData()) {
            // On failure a stat event is logged only when the way was enabled; a failed attempt to
            // enable is not logged.
            if (selectedItem != null && originalStatus == 1) {
                reportPayStatus();
            }
            ToastUtils.show(
                    TextUtils.isEmpty(bean.getMessage())
                            ? getString(R.string.t6)
                            : bean.getMessage());
            return;
        }

        // Only the first non-null info block is used, checked in this order: WeChat, Alipay, wifi.
        // Type 1 means a signing step is needed before the status can change.
        if (bean.getData().getWechat_info() != null) {
            if (bean.getData().getWechat_info().getType() == 1) {
                orderId = bean.getData().getWechat_info().getOrder_id();
                PayWayUtil.fastPayOrderId = orderId;
                // The order id is stored both here and in PayWayUtil so the returning business
                // event can be matched to this flow.
                PayWayUtil.signWechatFastPay(null, bean.getData().getWechat_info(), this);
            } else {
                applyPayStatus(bean.getData().getWechat_info().getStatus());
                reportPayStatus();
            }
        } else if (bean.getData().getAlipay_info() != null) {
            // Alipay also needs a non-empty query string to start signing; otherwise the reported
            // status is applied directly.
            if (bean.getData().getAlipay_info().getType() == 1 && !TextUtils.isEmpty(bean.getData().getAlipay_info().getQuery())) {
                orderId = bean.getData().getAlipay_info().getOrder_id();
                PayWayUtil.fastPayOrderId = orderId;
                PayWayUtil.signAlipayFastPay(this, bean.getData().getAlipay_info());
            } else {
                applyPayStatus(bean.getData().getAlipay_info().getStatus());
                reportPayStatus();
            }
        } else if (bean.getData().getWifi_info() != null) {
            // Wifi type 1 reloads the whole list instead of applying a status.
            if (bean.getData().getWifi_info().getType() == 1) {
                AccountPresenter.getInstance().requestFastPayList();
            } else {
                applyPayStatus(bean.getData().getWifi_info().getStatus());
                reportPayStatus();
                // Runs after the status is applied, so the item is updated and reported before it
                // may be removed.
                removeWifiPayItem(bean.getData().getWifi_info().getStatus());
            }
        } else {
            // A reply with no info block is handled like a failure: logged only if the way was
            // enabled, then a server-message or fallback toast.
            if (selectedItem != null && originalStatus == 1) {
                reportPayStatus();
            }
            ToastUtils.show(TextUtils.isEmpty(bean.getMessage())
                    ? getString(com.zennora.reader.girl.R.string.t6)
                    : bean.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWeiXinBusinessEvent(WeiXinBusinessEvent event) {
        // Ignores events that do not belong to this screen's current signing flow: no order, a
        // different order, or no selection.
        if (TextUtils.isEmpty(orderId) || !orderId.equals(PayWayUtil.fastPayOrderId) || selectedItem == null) {
            return;
        }
        showLoading(getString(R.string.ly));
        // Sends selectedItem's current status, which is still the value from before the flow
        // because signing does not change it.
        AccountPresenter.getInstance().checkFastPay("FastPayListActivity", selectedItem.getPay_way(), orderId, selectedItem.getStatus());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAlipayBusinessEvent(AlipayBusinessEvent event) {
        if (TextUtils.isEmpty(orderId) || !orderId.equals(PayWayUtil.fastPayOrderId) || selectedItem == null) {
            return;
        }
        showLoading(getString(R.string.ly));
        AccountPresenter.getInstance().checkFastPay("FastPayListActivity", selectedItem.getPay_way(), orderId, selectedItem.getStatus());
    }
}
