package com.zennora.reader.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.adapter.RedPacketDetailAdapter;
import com.zennora.reader.constant.UserConstant;
import com.zennora.reader.event.RewardVideoEndReportRespEvent;
import com.zennora.reader.event.StarRespEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.json.StatParams;
import com.zennora.reader.mvp.VideoPageConfig;
import com.zennora.reader.mvp.model.DataWrapperItem;
import com.zennora.reader.mvp.model.RedPacketDetailHeaderBean;
import com.zennora.reader.mvp.model.RespBean.AdVideoConfInfo;
import com.zennora.reader.mvp.model.RespBean.RedPacketDetailRespBean;
import com.zennora.reader.mvp.model.RespBean.RewardEndReportResp;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.mvp.presenter.RewardAdListener;
import com.zennora.reader.mvp.presenter.AdPresenter;
import com.zennora.reader.mvp.presenter.RedPacketPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.config.User;
import com.zennora.reader.view.ExposureScrollListener;
import com.zennora.reader.view.StateView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows one red packet's details as a list: a single header row, then one row per gain entry.
 * Responses arrive over EventBus and are filtered by tag, so results meant for other screens are
 * dropped.
 */
public class RedPacketDetailActivity extends BaseActivity implements View.OnClickListener, StateView.StateListener {

    private TextView actionText;
    private RecyclerView contentList;
    private RedPacketDetailAdapter detailAdapter;
    private StateView stateView;
    /**
     * The time suffix gives each instance its own tag, so handleRedPacketDetail ignores detail
     * responses requested by another instance.
     */
    private String requestTag = RedPacketDetailActivity.class.getSimpleName() + System.currentTimeMillis();
    private String redPacketId; // 红包id
    private RedPacketDetailRespBean.DataBean detailData;
    private ExposureScrollListener scrollListener = new ExposureScrollListener(
            new ExposureScrollListener.ExposureCallback() {
                @Override
                public void onItemExposed(int position) {
                    // Guards against scroll callbacks that arrive before initView has created the
                    // adapter.
                    if (detailAdapter == null) {
                        return;
                    }
                    Object itemData = detailAdapter.getItem(position);
                    // Only the header row produces an exposure report; gain rows are ignored here.
                    if (itemData instanceof RedPacketDetailHeaderBean) {
                        reportHeaderExposure((RedPacketDetailHeaderBean) itemData);
                    }
                }
            });

    /**
     * 必选参数
     * intent.putExtra("red_package_id", id);
     */
    private void readRedPacketId() {
        // Without this extra, redPacketId stays null and is still passed to loadDetail and to the
        // stat params.
        if (getIntent().hasExtra("red_package_id")) {
            redPacketId = getIntent().getStringExtra("red_package_id");
        }
    }

    /**
     * Sends at most one VIP exposure per call. It fires only when VIP is open and some gain entry
     * has is_vip equal to VIP_STATUS_YES. It runs after each successful load and on every
     * onResume, so the event can repeat each time the page comes back.
     */
    private void reportVipGainExposure() {
        if (detailData == null || detailData.getList() == null) {
            return;
        }
        boolean hasReport = false;
        for (RedPacketDetailRespBean.PacketGainList gainBean : detailData.getList()) {
            // When VIP is closed, every entry is skipped and nothing is sent.
            if (!User.get().getUserAccount().isVipOpen()) {
                continue;
            }
            // hasReport caps the report at one event even when several entries are VIP.
            if (gainBean != null && gainBean.getIs_vip() == UserConstant.VIP && !hasReport) {
                //VIP拓展位曝光
                hasReport = true;
                NewStat.getInstance().onShow(getExtSourceId(),
                        "wkr121", "wkr12101", "wkr1210101", -1,
                        null, System.currentTimeMillis(),
                        -1, null);
            }
        }
    }

    /**
     * 视频拓展位曝光
     */
    private void reportHeaderExposure(RedPacketDetailHeaderBean headerBean) {
        if (headerBean == null) {
            return;
        }
        // A header without a video config has no video slot, so no exposure is reported.
        if (headerBean.getVideo_conf() == null) {
            return;
        }
        StatParams params = StatParams.create();
        params.put("scenes_type", 5);
        // Reads the status from the most recent successful load, which is what produced the header
        // row.
        params.put("status", detailData.getStatus());
        params.put("red_package_id", redPacketId);
        NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr25091", "wkr2509102", -1,
                null, System.currentTimeMillis(), -1, params);
    }

    private void loadDetail() {
        // The loading state shows first; the result comes back through handleRedPacketDetail,
        // matched by requestTag.
        stateView.showLoading();
        RedPacketPresenter.getInstance().loadDetail(requestTag, redPacketId);
    }

    private void requestRewardVideo() {
        // This tag string must equal the one checked in handleStarRespEvent, or the star result is
        // dropped.
        RedPacketPresenter.getInstance().requestStar(redPacketId, "RedPacketDetailActivity");
    }

    /**
     * Plays a reward video for the header's slot and reports clicks and completion. Completion is
     * reported under "tag_red_pack", the tag handRewardVideoEndReportRespEvent accepts.
     */
    private void showRewardVideoAd(final AdVideoConfInfo adVideoConfInfo) {
        String tagName = "tag_red_pack";
        final VideoPageConfig pageConfig = new VideoPageConfig();
        pageConfig.setIs_close(adVideoConfInfo.getCloseable());
        // Scene 5 matches the scenes_type 5 sent with the exposure and click stats.
        pageConfig.setScenes(5);
        pageConfig.setRewardActionType(adVideoConfInfo.prize_type);
        AdPresenter.getInstance().showRewardVideo(this, adVideoConfInfo.getSlot_id(), 15, pageConfig, new RewardAdListener.Adapter() {
            @Override
            public void onAdClick(WFADRespBean.DataBean.AdsBean adsBean) {
                super.onAdClick(adsBean);
                AdPresenter.getInstance().reportAdClick(
                        -1,
                        0,
                        adsBean,
                        AdPresenter.getInstance().getSessionId(),
                        pageConfig.getRewardActionType(),
                        adVideoConfInfo.prize_num,
                        0,
                        redPacketId,
                        pageConfig);
            }

            @Override
            public void onRewardVerify(WFADRespBean.DataBean.AdsBean adsBean, int status) {
                super.onRewardVerify(adsBean, status);
                AdPresenter.getInstance().reportVideoEnd(
                        -1,
                        0,
                        adsBean,
                        AdPresenter.getInstance().getSessionId(),
                        0,
                        status,
                        pageConfig.getRewardActionType(),
                        adVideoConfInfo.prize_num,
                        tagName,
                        0,
                        redPacketId,
                        pageConfig);
            }
        });
        // 视频拓展位点击上报
        StatParams statParams = StatParams.create();
        statParams.put("scenes_type", 5);
        statParams.put("status", detailData.getStatus());
        statParams.put("red_package_id", redPacketId);
        // Sent right after showRewardVideo is called, whatever the ad callbacks later report.
        NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr25091", "wkr2509102", -1,
                null, System.currentTimeMillis(), -1, statParams);
    }

    /**
     * Builds one type-0 item from the top-level fields, then one type-1 item per gain entry. For
     * example, 3 entries give 4 items; a null list gives only the header.
     */
    private ArrayList<DataWrapperItem> buildDataList(RedPacketDetailRespBean.DataBean data) {
        ArrayList<DataWrapperItem> dataWrapperItems = new ArrayList<>();
        RedPacketDetailHeaderBean headerBean = new RedPacketDetailHeaderBean();
        headerBean.setGain_point(data.getGain_point());
        headerBean.setList_description(data.getList_description());
        headerBean.setUser_info(data.getUser_info());
        headerBean.setStar_info(data.getStar_info());
        headerBean.setVideo_conf(data.getVideo_conf());
        dataWrapperItems.add(new DataWrapperItem(0, headerBean));
        if (data.getList() != null) {
            for (RedPacketDetailRespBean.PacketGainList list : data.getList()) {
                dataWrapperItems.add(new DataWrapperItem(1, list));
            }
        }
        return dataWrapperItems;
    }

    private void initView() {
        setContentView(R.layout.bs);
        setSupportActionBar((Toolbar) findViewById(R.id.biw));
        setToolbarTitle(" ");

        actionText = (TextView) findViewById(R.id.bxg);
        contentList = (RecyclerView) findViewById(com.qc.sdk.R.id.rl_content);
        stateView = (StateView) findViewById(R.id.bf7);

        actionText.setOnClickListener(this);
        stateView.setStateListener(this);

        contentList.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no items; handleRedPacketDetail fills it after a successful load.
        detailAdapter = new RedPacketDetailAdapter(this, null);
        detailAdapter.setActionListener(new RedPacketDetailAdapter.ActionListener() {
            @Override
            public void onStarClick() {
                requestRewardVideo();
            }

            @Override
            public void onVipClick() {
                ActivityUtils.startVipActivity(RedPacketDetailActivity.this, "wkr1210101");
                NewStat.getInstance().onClick(getExtSourceId(),
                        "wkr121", "wkr12101", "wkr1210101",
                        -1, null, System.currentTimeMillis(), -1, null);
            }

            @Override
            public void onVideoClick(AdVideoConfInfo adVideoConfInfo) {
                showRewardVideoAd(adVideoConfInfo);
            }
        });
        contentList.addOnScrollListener(scrollListener);
        contentList.setAdapter(detailAdapter);
    }

    @Override
    protected String getPageCode() {
        return "wkr121";
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.f1;
    }

    @Override
    protected boolean useLightStatusBar() {
        return true;
    }

    @Override
    protected void initContent() {
        // The order is required: the id must be read before loadDetail, and initView creates the
        // stateView and adapter that loadDetail and the handlers use.
        readRedPacketId();
        initView();
        loadDetail();
    }

    @Override
    public void onRetry() {
        // 点击加载失败页面的重试
        loadDetail();
    }

    @Override
    public void onEmptyClick() {
    }

    @Override
    public void setNetwork(int errorCode) {
        ActivityUtils.openSystemSetting(this, errorCode, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handRewardVideoEndReportRespEvent(RewardVideoEndReportRespEvent event) {
        // Ignores results that arrive while the page is finishing or destroyed.
        if (isFinishing()) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        if (event.getData() == null) {
            return;
        }
        if (!(event.getTag() instanceof String)) {
            return;
        }
        // Accepts only completions tagged by showRewardVideoAd, compared case-insensitively. On
        // code 0 with data, the reward state is reset and any success text is shown.
        if (!"tag_red_pack".equalsIgnoreCase((String) event.getTag())) {
            return;
        }
        RewardEndReportResp.DataBean data = event.getData().getData();
        if (event.getCode() == 0 && data != null) {
            detailAdapter.resetRewardState();
            if (!StringUtils.isEmpty(data.getSuccess_text())) {
                ToastUtils.show(data.getSuccess_text());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedPacketDetail(RedPacketDetailRespBean respBean) {
        // Drops responses to requests made by other instances.
        if (!requestTag.equals(respBean.getTag())) {
            return;
        }
        // Any nonzero code shows the error view, where onRetry reloads.
        if (respBean.getCode() != 0) {
            stateView.showRetry();
        } else {
            // Stored before the exposure reports that read detailData.
            detailData = respBean.getData();
            ArrayList<DataWrapperItem> dataList = buildDataList(respBean.getData());
            detailAdapter.setItems(dataList);
            stateView.hide();
            reportVipGainExposure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStarRespEvent(final StarRespEvent event) {
        if (isFinishing()) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        if (event.getData() == null) {
            return;
        }
        // Accepts only star results requested by this screen; a zero code in the response data
        // sets the star state to 1.
        if (!"RedPacketDetailActivity".equals(event.getTag())) {
            return;
        }
        if (detailAdapter == null) {
            return;
        }
        if (event.getData().getCode() == 0) {
            detailAdapter.updateStarState(1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bxg) {
            ActivityUtils.openRedPacketHistory(context);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the VIP exposure on every resume. Before the first load, detailData is null and
        // nothing is sent.
        reportVipGainExposure();
    }

    @Override
    protected void onDestroy() {
        // The adapter and AdPresenter are released before super.onDestroy.
        if (detailAdapter != null) {
            detailAdapter.release();
        }
        AdPresenter.getInstance().release();
        super.onDestroy();
    }
}
