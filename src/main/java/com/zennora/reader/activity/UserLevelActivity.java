/*
 * Screen for the user's level, benefits, tasks and recommended books, all shown through one
 * LevelBenefitAdapter built from UserLevelRespBean. initContent wires the views and calls
 * AccountPresenter.requestUserLevel. The answer arrives as an EventBus event in
 * handleUserLevelRequest, which stores levelData, creates or updates the adapter and restarts the
 * lottery countdown. Benefit and task clicks start coupon requests, other screens, the lottery
 * dialog or a reward-video fetch. Most follow-up events (coupon, pickup, login, recharge, lottery,
 * video report, return from another screen) request the level data again, so levelData is the
 * state every handler reads.
 */
package com.zennora.reader.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zennora.reader.adapter.LevelBenefitAdapter;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.bean.LoginEntry;
import com.zennora.reader.config.AdConfig;
import com.zennora.reader.config.User;
import com.zennora.reader.database.BookDbFactory;
import com.zennora.reader.database.UserDbHelper;
import com.zennora.reader.database.model.BookDetailModel;
import com.zennora.reader.database.model.BookShelfModel;
import com.zennora.reader.dialog.GuideDialog;
import com.zennora.reader.fragment.LotteryDialogFragment;
import com.zennora.reader.dialog.LoadingDialog;
import com.zennora.reader.dialog.BalanceDialog;
import com.zennora.reader.dialog.BenefitRewardDialog;
import com.zennora.reader.dialog.BenefitListDialog;
import com.zennora.reader.event.AvatartModifyEvent;
import com.zennora.reader.event.BalanceChangedEvent;
import com.zennora.reader.event.LoginEvent;
import com.zennora.reader.event.LotteryCompleteEvent;
import com.zennora.reader.event.RefreshAdBannerEvent;
import com.zennora.reader.event.RewardVideoEndReportRespEvent;
import com.zennora.reader.event.VipStatusChangedEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.mvp.model.RespBean.GetCouponRespBean;
import com.zennora.reader.mvp.model.RespBean.LevelRecommendBookRespBean;
import com.zennora.reader.mvp.model.RespBean.SubmitPickupBookRespBean;
import com.zennora.reader.mvp.model.RespBean.UserLevelRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.mvp.presenter.BookBuyPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.util.AdConfigUtil;
import com.zennora.reader.util.VipUtil;
import com.zennora.reader.config.Setting;
import com.zennora.reader.util.ClickUtil;
import com.zennora.reader.view.StateView;
import com.zennora.reader.view.ExposureScrollListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Registered with ARouter under /go/userlevel; it serves as the state view's retry listener, the
 * adapter's click listener and the exposure callback for show statistics.
 */
@Route(path = "/go/userlevel")
public class UserLevelActivity extends BaseActivity implements StateView.StateListener,LevelBenefitAdapter.BenefitListener, ExposureScrollListener.ExposureCallback {
    private StateView stateView;

    private TextView ruleTextView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView backToTopView;
    private LevelBenefitAdapter benefitAdapter;
    /**
     * Latest successful level data; stays null until the first successful response reaches
     * handleUserLevelRequest.
     */
    private UserLevelRespBean.DataBean levelData;

    /**
     * Created lazily by showLoadingDialog and reused for every later load.
     */
    private LoadingDialog loadingDialog;

    /**
     * Does nothing once the activity is finishing or if the dialog was never created.
     */
    private void dismissLoadingDialog(){
        if(isFinishing()){
            return;
        }
        if(null != loadingDialog){
            loadingDialog.dismiss();
        }
    }

    /**
     * A null or empty message shows the dialog's default text; any other message is shown as
     * given.
     */
    private void showLoadingDialog(String message){
        if(isFinishing()){
            return;
        }
        if(null == loadingDialog){
            loadingDialog = new LoadingDialog(UserLevelActivity.this);
        }
        if(TextUtils.isEmpty(message)){
            loadingDialog.showDefault();
        }else{
            loadingDialog.showMessage(message);
        }
    }

    /**
     * Records the triggering page and item for login statistics and prepares login before the
     * network check. Offline, it shows a toast and logs login event 1 without starting login.
     * Otherwise it starts the login flow, whose progress and result come back through
     * handleLoginEvent.
     */
    private void requestLogin(String currPageCode, String currItemCode) {
        NewStat.getInstance().updateLoginStatCode(getExtSourceId(), getPageCode(), currPageCode, currItemCode);
        Setting.get().prepareLogin();
        if (!NetUtils.isConnected(this)) {
            ToastUtils.show(context,
                    getString(R.string.qe));
            NewStat.getInstance().onLoginEvent(1);
            return;
        }
        new LoginEntry.Builder().pageCode(getPageCode()).build().wifiLogin(this);
    }

    /**
     * One fragment instance is reused; the lottery result comes back as a LotteryCompleteEvent in
     * handleLevelLotteryEvent.
     */
    private void showLotteryDialog(){
        if(null == lotteryDialog){
            lotteryDialog = new LotteryDialogFragment();
        }
        lotteryDialog.show(getSupportFragmentManager(),"userlevel_lottery_dialog");
    }

    /**
     * Baseline account total taken when the activity is built; handleBalanceChanged reloads only
     * when the total rises above it, then moves the baseline up.
     */
    private int lastTotalCharge = User.get().getUserAccount().total_charge;
    /**
     * Set by actions that leave this page (sign-in, login or deep-link tasks, book detail) so that
     * onResume reloads level data once on return. Video actions clear it, because their result
     * arrives as an end-report event instead.
     */
    private boolean needRefreshOnResume = false;
    /**
     * Count of VideoAdFetcher requests in flight; VideoAdFetcher changes it from pool threads,
     * hence the atomic type.
     */
    AtomicInteger loadingCount = new AtomicInteger(0);
    /**
     * Taps are dropped while a fetch is running. Otherwise a VideoAdFetcher is queued on the
     * application's pool executor, and it later posts the ad back through handler. Callers pass
     * reward type 1 with the grow-value tag and 2 with the coupon tag.
     */
    private void fetchVideoAdReward(int adSlotId,int promptType,int promptValue,int rewardType,String tag){
        if(loadingCount.get() > 0){
            return;
        }
        WKRApplication.getInstance().getPoolExecutor().execute(new VideoAdFetcher(this,adSlotId,promptType,promptValue,rewardType,tag));
    }
    /**
     * Main-looper handler that VideoAdFetcher uses to return to the UI thread and BenefitRefresher
     * uses for its one-second ticks.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private LotteryDialogFragment lotteryDialog;

    /**
     * Wires views and listeners, then shows the loading state and requests level data; the list
     * stays empty until handleUserLevelRequest receives the response.
     */
    @Override
    protected void initContent() {
        setContentView(R.layout.c_);
        setSupportActionBar((Toolbar) findViewById(R.id.biw));
        ruleTextView = (TextView) findViewById(R.id.bvu);
        ruleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps, and does nothing before level data arrives or when no
                // rule URL was sent.
                if(ClickUtil.isFastClick() || null == levelData || TextUtils.isEmpty(levelData.level_rule_url)){
                    return;
                }
                ActivityUtils.startActivityByUrl(UserLevelActivity.this,levelData.level_rule_url);
            }
        });

        refreshLayout = (SmartRefreshLayout)findViewById(R.id.b4r);
        // Pulling past the end loads the next page of recommended books, but only when the switch
        // below enables load-more.
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener(){
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadRecommendBooks();
            }
        });

        if(AdConfigUtil.isLevelLoadMoreEnabled()){
            refreshLayout.setEnableLoadMore(true);
        }else{
            refreshLayout.setEnableLoadMore(false);
        }

        recyclerView = (RecyclerView)findViewById(R.id.b9i);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,OrientationHelper.VERTICAL,false));

        backToTopView = (ImageView)findViewById(R.id.aeg);
        backToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored.
                if(ClickUtil.isFastClick())
                    return;
                recyclerView.scrollToPosition(0);
            }
        });

        stateView = (StateView) findViewById(R.id.bf7);
        stateView.setStateListener(this);
        // The loading state lasts until the first response; a failed response switches to retry,
        // which leads to onRetry.
        stateView.showLoading();
        AccountPresenter.getInstance().requestUserLevel();
    }



    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }

    /**
     * Shows a 137 by 38 dp text popup anchored below the tapped view. Because it is
     * outside-touchable and has a background drawable, a touch outside dismisses it.
     */
    @Override
    public void onWeekReadTitleClick(View v) {
        TextView popView = new TextView(this);
        popView.setGravity(Gravity.CENTER);
        popView.setBackgroundResource(R.color.uc);
        popView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        popView.setTextColor(ContextCompat.getColor(this, R.color.jl));
        popView.setText(R.string.a9q);
        PopupWindow popupWindow = new PopupWindow(popView,
                ScreenUtils.dp2px(137),
                ScreenUtils.dp2px(38));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.a2k));
        popupWindow.showAsDropDown(v);
    }

    /**
     * At level 0 nothing can be claimed, so it calls scrollToNextBenefit and shows a prompt toast.
     * Otherwise it stores the benefit as pendingBenefit, which handleLevelLotteryEvent checks, and
     * opens the lottery dialog.
     */
    @Override
    public void onBenefitClick(int position, UserLevelRespBean.DataBean.BenefitBean benefit) {
        NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr14103", "wkr1410301", -1, null, System.currentTimeMillis(), -1, null);
        if(levelData.current_level == 0){
            scrollToNextBenefit();
            ToastUtils.show("快来完成升级任务，领取超值福利吧！");
            return;
        }

        pendingBenefit = benefit;
        showLotteryDialog();
    }

    /**
     * Same request as initContent, made again after a failed load.
     */
    @Override
    public void onRetry() {
        stateView.showLoading();
        AccountPresenter.getInstance().requestUserLevel();
    }

    @Override
    public void onEmptyClick() {

    }

    @Override
    protected String getPageCode() {
        return "wkr141";
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    /**
     * Benefit last acted on; handleLevelLotteryEvent reloads only when it has type 4.
     */
    private UserLevelRespBean.DataBean.BenefitBean pendingBenefit;
    /**
     * Logs the click with the benefit type, then acts on b.type. Type 1 requests a coupon for the
     * current level when its value is positive. Type 2 opens sign-in and reloads on return. Type 3
     * fetches a reward video and relies on the end report instead of onResume. Type 4 opens the
     * lottery. Any other type only updates pendingBenefit.
     */
    @Override
    public void onBenefitAction(int position, UserLevelRespBean.DataBean.BenefitBean b) {
        // Errors while building or sending the stat are caught and printed, so the action below
        // still runs.
        try{
            JSONObject object = new JSONObject();
            object.put("type",b.type);
            NewStat.getInstance().onClick(getExtSourceId(),getPageCode(),"wkr14102","wkr1410205",-1,null, System.currentTimeMillis(),-1, object);
        }catch(Throwable t){
            t.printStackTrace();
        }
        // The statistic above does not need level data, but every action below does.
        if(null == levelData){
            return;
        }
        if(levelData.current_level == 0){
            scrollToNextBenefit();
            ToastUtils.show("快来完成升级任务，领取超值福利吧！");
            return;
        }
        pendingBenefit = b;
        switch(b.type){
            case 1:
                if(b.current_level_value > 0){
                    // The dialog is closed by handleGetCouponRequest on a plain failure, or by the
                    // level response that follows the coupon response.
                    showLoadingDialog(null);
                    AccountPresenter.getInstance().requestLevelCoupon(levelData.current_level,b.current_level_value);
                }
                break;
            case 2:
                startActivity(new Intent(this,SignInActivity.class));
                needRefreshOnResume = true;
                break;
            case 3:
                needRefreshOnResume = false;
                fetchVideoAdReward(b.slot_id,b.prize_type, b.prize_num, 2, "level_coupon_video_tag");
                break;
            case 4:
                showLotteryDialog();
                break;
        }
    }

    @Override
    public void onLoginClick() {
        // Logs the click, then starts the same login flow used by login tasks, with this item as
        // the source.
        NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr14102", "wkr1410203", -1, null, System.currentTimeMillis(), -1, null);
        requestLogin("wkr14102", "wkr1410203");
    }

    /**
     * Opens recharge without setting needRefreshOnResume; the reload after a charge comes from
     * handleBalanceChanged.
     */
    @Override
    public void onRechargeClick() {
        NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr14101", "wkr1410104", -1, null, System.currentTimeMillis(), -1, null);
        ActivityUtils.startChargeActivity(this, "wkr1410104", 21);
    }

    @Override
    public void onOpenBook(int itemId) {
        ActivityUtils.startBookDetailActivity(this, itemId, true);

    }

    @Override
    public void onOpenBookshelf() {
        NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr14101", "wkr1410105", -1, null, System.currentTimeMillis(), -1, null);
        ActivityUtils.startActivityByUrl(this,"wkgreader://app/go/bookshelf");
    }

    /**
     * Logs the task click. For guide types 1 and 2, a one-time guide dialog may come first, and
     * confirming it calls onTaskClick again with the same task. Task type 1 starts login, types 2
     * and 3 open the task's deep link with tracking parameters, and type 4 fetches a reward video.
     */
    @Override
    public void onTaskClick(int position, UserLevelRespBean.DataBean.TaskBean task) {
        try{
            JSONObject object = new JSONObject();
            object.put("task_id",task.id);
            NewStat.getInstance().onClick(getExtSourceId(),getPageCode(),"wkr14109","wkr1410901",-1,query(), System.currentTimeMillis(),-1, object);
        }catch(Throwable t){
            t.printStackTrace();
        }
        if (1 == task.guide_type && AdConfig.shouldShowGuide(task.guide_type)) {
            GuideDialog.showGuide(getSupportFragmentManager(), task.id, "可以在这里购买哦～", R.drawable.abu, "去购买", new GuideDialog.GuideDialogListener() {
                @Override
                public void onConfirm() {
                    onTaskClick(position, task);
                }
            });
            // The guide flag is cleared as soon as the dialog shows, so the call from onConfirm
            // skips the guide and runs the task itself.
            AdConfig.setShowGuide(task.guide_type, false);
            return;
        }
        if (2 == task.guide_type && AdConfig.shouldShowGuide(task.guide_type)) {
            GuideDialog.showGuide(getSupportFragmentManager(), task.id, "可以在这里送礼物哦～", R.drawable.aao, "送礼物", new GuideDialog.GuideDialogListener() {
                @Override
                public void onConfirm() {
                    onTaskClick(position, task);
                }
            });
            AdConfig.setShowGuide(task.guide_type, false);
            return;
        }
        // Set before the branch so login and deep-link tasks reload on return; the video branch
        // clears it again.
        needRefreshOnResume = true;
        if(1 == task.task_type)  //登录
        {
            requestLogin("wkr14109","wkr1410901");
        }else if(2 == task.task_type || 3 == task.task_type )
        {
            // Keeps the task's deep link and appends query parameters. For example, at level 3
            // with task id 7 it adds source=wkr1410901, fromitemcode=wkr1410901, sourceid=21,
            // level=3 and task_id=7.
            ActivityUtils.startActivityByUrl(this,Uri.parse(task.deep_link).buildUpon()
                    .appendQueryParameter("source", "wkr1410901")
                    .appendQueryParameter("fromitemcode","wkr1410901")
                    .appendQueryParameter("sourceid", String.valueOf(21))
                    .appendQueryParameter("level",String.valueOf(levelData.current_level))
                    .appendQueryParameter("task_id",String.valueOf(task.id))
                    .build()
                    .toString()
            );
        }else if(4 == task.task_type){ //视频奖励
            needRefreshOnResume = false;
            fetchVideoAdReward(task.slot_id,task.prize_type, task.prize_num, 1, "level_grow_value_video_tag");
        }
    }

    /**
     * requestingRecommend blocks overlapping page requests. It is set only when the adapter exists
     * and is cleared by handleRecommendBookRespBean on success and failure alike. Each request
     * asks for 10 books starting at the adapter's nextPage.
     */
    private void loadRecommendBooks(){
        if (requestingRecommend) {
            return;
        }
        if(null != benefitAdapter){
            requestingRecommend = true;
            BookPresenter.getInstance().requestLevelRecommendBooks(benefitAdapter.nextPage, 10);
        }

    }
    /**
     * Handles only responses tagged level_pickup_book. The book id travels in the response's
     * custom data and is -1 when that is absent. On success, book types 2, 3 and 4 are marked
     * bought in the shelf table and the book's detail table, the book database is invalidated when
     * the book is on the shelf, and the book is added to the shelf. On failure, the server
     * message, or a default string when it is empty, is toasted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePickupBookRequest(SubmitPickupBookRespBean object){
        if("level_pickup_book".equals(object.getTag())){
            int bookId = (null == object.getCustomData())
                    ? -1
                    : (Integer) object.getCustomData();
            if(object.getCode() == 0){
                // Database errors are caught and printed so the shelf add and the reload below
                // still run.
                try {
                    //更新数据库
                    BookShelfModel shelfModel = UserDbHelper.getInstance().getBookshelfBook(bookId);
                    if (shelfModel != null) {
                        if(shelfModel.book_type == 2|| shelfModel.book_type == 3|| shelfModel.book_type == 4){
                            shelfModel.has_buy = 1;
                            UserDbHelper.getInstance().insertOrReplaceBookshelfBook(shelfModel);
                        }
                        BookDbFactory.getBookDb(bookId).invalidate();
                    }
                    BookDetailModel detailModel = BookDbFactory.getBookDb(bookId).getBookDetail(bookId);
                    if (detailModel != null) {
                        if(detailModel.book_type == 2|| detailModel.book_type == 3|| detailModel.book_type == 4){
                            ContentValues values = new ContentValues();
                            values.put("has_buy", 1);
                            BookDbFactory.getBookDb(bookId).updateBookDetail(bookId, values);
                        }
                    }
                }catch(Throwable t) {
                    t.printStackTrace();
                }
                NewStat.getInstance().recordPath("wkr14107");
                BookBuyPresenter.getInstance().addToShelf(bookId,true,null,getExtSourceId(),getPageCode(),false);
            }else{
                String message = object.getMessage();
                if (TextUtils.isEmpty(message)) {
                    ToastUtils.show(getString(R.string.t6));
                } else {
                     ToastUtils.show(message);
                }
            }
            // Runs after success and failure alike, so the page reflects the pickup outcome.
            showLoadingDialog(null);
            AccountPresenter.getInstance().requestUserLevel();
        }
    }

    /**
     * Guard for loadRecommendBooks; true from request until response.
     */
    private boolean requestingRecommend = false;
    /**
     * Ends the load-more animation before anything else. On success it appends the returned books
     * and scrolls the list 128 dp down; on failure it toasts the server message or a default
     * string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRecommendBookRespBean(LevelRecommendBookRespBean recommendBookRespBean){
        refreshLayout.finishLoadMore();
        if (recommendBookRespBean.getCode() == 0) {
            if(null != benefitAdapter){
                benefitAdapter.appendBooks(recommendBookRespBean.getData().books);
            }
            recyclerView.smoothScrollBy(0,ScreenUtils.dp2px(128));
        }else{
            String message = recommendBookRespBean.getMessage();
            ToastUtils.show(TextUtils.isEmpty(message) ? getString(R.string.qe): message);
        }
        requestingRecommend = false;
    }

    /**
     * On code 0 it toasts the reward chosen by tag (grow value for level_grow_value_video_tag,
     * coupon for level_coupon_video_tag) and reloads level data. Any other code shows a fixed
     * toast without reloading. A missing piece of the nested data throws inside the try, which
     * skips the toast but not the reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRewardVideoEndReportRespEvent(RewardVideoEndReportRespEvent endReportRespEvent) {
        if (endReportRespEvent == null) {
            return;
        }

        if (endReportRespEvent.getCode() == 0) {
            try {
                if ("level_grow_value_video_tag".equals(endReportRespEvent.getTag())) {
                    ToastUtils.showWithIcon(getString(R.string.oc, endReportRespEvent.getData().getData().getGrow_value()), getResources().getDrawable(R.drawable.acc));
                } else if ("level_coupon_video_tag".equals(endReportRespEvent.getTag())) {
                    ToastUtils.showWithIcon(getString(R.string.nc, endReportRespEvent.getData().getData().coupon), getResources().getDrawable(R.drawable.acc));
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            AccountPresenter.getInstance().requestUserLevel();
        }else{
            ToastUtils.show(R.string.a01);
        }
    }


    /**
     * On success it stores levelData and shows the rule text only when both text and URL are
     * present. It builds the adapter on the first response and updates it on later ones, restarts
     * the countdown, and hides the state view. On failure it shows retry. The loading dialog is
     * closed in both cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUserLevelRequest(UserLevelRespBean userLevelRespBean){
        if (userLevelRespBean.getCode() == 0) {
            levelData = userLevelRespBean.getData();

            if(!TextUtils.isEmpty(levelData.level_rule_text) && !TextUtils.isEmpty(levelData.level_rule_url)){
                ruleTextView.setText(levelData.level_rule_text);
            }else{
                ruleTextView.setVisibility(View.GONE);
            }

            // Scroll listeners are attached only with the first adapter, so later reloads do not
            // add duplicates.
            if(null == benefitAdapter){
                benefitAdapter = new LevelBenefitAdapter(this,levelData,this);
                recyclerView.setAdapter(benefitAdapter);
                recyclerView.addOnScrollListener(new ExposureScrollListener(this));
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        LinearLayoutManager layoutManager = (LinearLayoutManager)UserLevelActivity.this.recyclerView.getLayoutManager();
                        int lastIndex = layoutManager.findLastVisibleItemPosition();
                        // The button appears once the last visible row reaches backToTopPosition;
                        // a value of 0 or less keeps it hidden. Example: with 12, a last visible
                        // row of 12 shows it and 11 hides it.
                        if(benefitAdapter.backToTopPosition > 0 && lastIndex >= benefitAdapter.backToTopPosition){
                            backToTopView.setVisibility(View.VISIBLE);
                        }else{
                            backToTopView.setVisibility(View.GONE);
                        }
                    }
                });
            }else{
                benefitAdapter.updateData(levelData);
            }


            // Runs on every successful response so the countdown follows the latest lottery
            // benefit state.
            scheduleBenefitRefresh();
            stateView.hide();
        }else{
            stateView.showRetry();
        }
        dismissLoadingDialog();
    }

    /**
     * Success shows the coupon balance dialog and reloads level data. On failure, code 101013
     * still reloads, while other codes only close the loading dialog. Failure toasts use the
     * server message, or a default string when the message is empty or the code is -3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGetCouponRequest(GetCouponRespBean getCouponRequestEvent){
        if(getCouponRequestEvent.getCode() == 0){
            if(null == couponDialog){
                couponDialog = new BalanceDialog(UserLevelActivity.this);
            }
            couponDialog.showBalance(User.get().getCouponBalance(),
                    getString(R.string.nd), null);
            AccountPresenter.getInstance().requestUserLevel();
        }else{
            if(101013 == getCouponRequestEvent.getCode()){
                AccountPresenter.getInstance().requestUserLevel();
            }else{
                dismissLoadingDialog();
            }
            String message = getCouponRequestEvent.getMessage();
            ToastUtils.show(
                    TextUtils.isEmpty(message) || -3 == getCouponRequestEvent.getCode()
                            ?
                    getString(R.string.ne)
                            :
                    message
            );
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefreshAdBannerEvent(RefreshAdBannerEvent event){
        // Reloads level data behind the loading dialog on each such event.
        showLoadingDialog(null);
        AccountPresenter.getInstance().requestUserLevel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLevelLotteryEvent(LotteryCompleteEvent lotteryEvent) {
        // Reloads only when the pending benefit is the type-4 lottery benefit and the lottery
        // returned code 0 or 101013.
        if (pendingBenefit != null && pendingBenefit.type == 4 && (lotteryEvent.code == 0 || 101013 == lotteryEvent.code)) {
            showLoadingDialog(null);
            AccountPresenter.getInstance().requestUserLevel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBalanceChanged(BalanceChangedEvent event){
        // Example: with a baseline of 100, an event showing 130 reloads and moves the baseline to
        // 130; a later event still at 130 does nothing.
        int newCharge = User.get().getUserAccount().total_charge;
        if(newCharge > lastTotalCharge){
            //充值成功
            showLoadingDialog(null);
            AccountPresenter.getInstance().requestUserLevel();
            lastTotalCharge = newCharge;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAvatarModifyEvent(AvatartModifyEvent eventData){
        if(null != benefitAdapter){
            // Rebinds only adapter position 0; the rest of the list is left as it is.
            benefitAdapter.notifyItemChanged(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleVipStatusChangedEvent(VipStatusChangedEvent event){
        if(null != benefitAdapter){
            // Rebinds only adapter position 0; no level data is requested.
            benefitAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Created on the first successful coupon response, reused after that, and dismissed in
     * onDestroy.
     */
    private BalanceDialog couponDialog;
    /**
     * EventBus delivers to higher priorities first, so this subscriber sees login events before
     * default-priority ones in the same thread mode. Status 0 shows the loading dialog. Status 1
     * closes it and, on code 0, reloads when the user is now logged in or finishes the activity
     * when not.
     */
    @Override
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent loginEvent) {
        if(loginEvent.getStatus() == 0) {
            showLoadingDialog(null);
        }else if (loginEvent.getStatus() == 1) {
            dismissLoadingDialog();
            if(loginEvent.getCode() == 0){
                if(VipUtil.isLogin()){
                    showLoadingDialog(null);
                    AccountPresenter.getInstance().requestUserLevel();
                }else{
                    finish();
                }
            }
        }
    }

    /**
     * Current countdown runnable; null until a countdown has been started.
     */
    private BenefitRefresher refresher = null;
    /**
     * Stops any previous refresher in two ways: the flag keeps it from reposting and
     * removeCallbacks drops its queued run. It then takes the first type-4 daily benefit and
     * starts one-second ticks only when that benefit's state is 1.
     */
    private void scheduleBenefitRefresh(){
        if(null != refresher){
            refresher.cancel();
            handler.removeCallbacks(refresher);
        }

        UserLevelRespBean.DataBean.BenefitBean countDownBenefit = null;
        UserLevelRespBean.DataBean data = levelData;
        List<UserLevelRespBean.DataBean.BenefitBean> dailyBenefit = null == data ? null : data.daily_benefits;
        if(null != dailyBenefit){
            for(UserLevelRespBean.DataBean.BenefitBean b : dailyBenefit){
                if(b.type == 4){
                    countDownBenefit = b;
                    break;
                }
            }
        }
        if(null != countDownBenefit && countDownBenefit.state == 1){
           refresher = new BenefitRefresher();
           handler.postDelayed(refresher,1000);
        }
    }

    // Scrolls the list past the level and daily benefit sections.
    private void scrollToNextBenefit(){
        // scrollY is computed from fixed heights: 355 dp for the level header, 64 dp per benefit
        // row plus 182 dp more for a type-4 row, and 72 dp for the daily header. It starts from
        // the current scroll offset and then adds the full section heights. Example at 1 px per
        // dp, first row visible with top -100, level benefits of type 1 and 4, and one daily
        // benefit: -100+355+64+246+72+64 = 701 px.
        int scrollY = 0;
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        int firstVisibleItemIndex = layoutManager.findFirstVisibleItemPosition();
        // These local positions are fixed at 0 and 1 and are separate from the adapter's
        // levelStart and dailyStart used in the last branch.
        final int levelStart = 0;
        final int dailyStart = 1;
        if(firstVisibleItemIndex == levelStart){
            View view = layoutManager.findViewByPosition(firstVisibleItemIndex);
            scrollY = view.getTop();
        }else if(firstVisibleItemIndex == dailyStart){
            scrollY = -ScreenUtils.dp2px(283);
            View view = layoutManager.findViewByPosition(firstVisibleItemIndex);
            scrollY += view.getTop();
        }else{
            // Estimates how far the list has already scrolled: the header plus the height of every
            // level and daily row above the first visible position. The level loop stops at the
            // end of the adapter's level range.
            scrollY = -ScreenUtils.dp2px(355);
            //能够领取的福利
            for(int i = benefitAdapter.levelStart;i < firstVisibleItemIndex;i ++){
                if(i >= benefitAdapter.levelStart + benefitAdapter.levelCount){
                    break;
                }
                UserLevelRespBean.DataBean.BenefitBean benefit = benefitAdapter.getLevelBenefit(i);
                scrollY -= ScreenUtils.dp2px(64);
                if(benefit.type == 4){
                    scrollY -= ScreenUtils.dp2px(182);
                }
            }
            // The daily header counts as passed once the first visible row is at or beyond the
            // daily section.
            if(firstVisibleItemIndex >= benefitAdapter.dailyStart){
                scrollY -= ScreenUtils.dp2px(72);
            }
            for(int i = benefitAdapter.dailyStart;i < firstVisibleItemIndex;i ++){
                UserLevelRespBean.DataBean.BenefitBean benefit = benefitAdapter.getDailyBenefit(i);
                scrollY -= ScreenUtils.dp2px(64);
                if(benefit.type == 4){
                    scrollY -= ScreenUtils.dp2px(182);
                }
            }
            View view = layoutManager.findViewByPosition(firstVisibleItemIndex);
            scrollY += view.getTop();
        }
        scrollY += ScreenUtils.dp2px(355);
        //能够领取的福利
        List<UserLevelRespBean.DataBean.BenefitBean> benefits = levelData.level_benefits;
        if(null != benefits){
            for(UserLevelRespBean.DataBean.BenefitBean benefit : benefits){
                scrollY += ScreenUtils.dp2px(64);
                if(benefit.type == 4){
                    scrollY += ScreenUtils.dp2px(182);
                }
            }
        }
        scrollY += ScreenUtils.dp2px(72);
        //每日福利
        benefits = levelData.daily_benefits;
        if(null != benefits){
            for(UserLevelRespBean.DataBean.BenefitBean benefit : benefits){
                scrollY += ScreenUtils.dp2px(64);
                if(benefit.type == 4){
                    scrollY += ScreenUtils.dp2px(182);
                }
            }
        }

        // A positive value moves content up, bringing later rows into view.
        recyclerView.scrollBy(0, scrollY);
    }

    /**
     * Called by ExposureScrollListener with an adapter position. Position 0 logs four header
     * exposures. The level, daily and task ranges are tested in that order, and the first match
     * logs one exposure with the benefit type or task id. The lottery row also logs its own
     * exposure, and tasks are logged only while their status is 0.
     */
    @Override
    public void onItemExposed(int index) {
        if(index == 0){
            NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr14102", "wkr1410203", -1, null, System.currentTimeMillis(), -1, null);
            //一起头的三个曝光
            NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr14101", "wkr1410102", -1, null, System.currentTimeMillis(), -1, null);
            NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr14101", "wkr1410104", -1, null, System.currentTimeMillis(), -1, null);
            NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr14101", "wkr1410105", -1, null, System.currentTimeMillis(), -1, null);
        }else if(index >= benefitAdapter.levelStart && index < benefitAdapter.levelStart + benefitAdapter.levelCount){
            try {
                UserLevelRespBean.DataBean.BenefitBean benefit = benefitAdapter.getLevelBenefit(index);
                JSONObject object = new JSONObject();
                object.put("type", benefit.type);
                NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr14102", "wkr1410205", -1, null, System.currentTimeMillis(), -1, object);
            }catch(Throwable t){
                t.printStackTrace();
            }
        }else if(index >= benefitAdapter.dailyStart && index < benefitAdapter.dailyStart + benefitAdapter.dailyCount){
            try{
                UserLevelRespBean.DataBean.BenefitBean benefit = benefitAdapter.getDailyBenefit(index);
                JSONObject object = new JSONObject();
                object.put("type",benefit.type);
                NewStat.getInstance().onShow(getExtSourceId(),getPageCode(),"wkr14102","wkr1410205",-1,null, System.currentTimeMillis(),-1, object);
            }catch(Throwable t){
                t.printStackTrace();
            }
            if(index == benefitAdapter.lotteryPosition){
                NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr14103", "wkr1410301", -1, null, System.currentTimeMillis(), -1, null);
            }
        }else if(index >= benefitAdapter.taskStart && index < benefitAdapter.taskStart + benefitAdapter.taskCount){
            try{
                UserLevelRespBean.DataBean.TaskBean task = benefitAdapter.getTask(index);
                if(null != task  && task.status == 0){
                    JSONObject object = new JSONObject();
                    object.put("task_id",task.id);
                    NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr14109", "wkr1410901", -1, query(), System.currentTimeMillis(), -1, object);
                }
            }catch(Throwable t){
                t.printStackTrace();
            }
        }
    }

    @Override
    public void onBookClick(int index, BookInfoBean book) {
        // Null books are ignored. Opening detail sets needRefreshOnResume so level data reloads on
        // return.
        if(null == book)
            return;
        NewStat.getInstance().onClick(getExtSourceId(),getPageCode(),"wkr141012",null,-1,query(), System.currentTimeMillis(),book.getId(),null);
        NewStat.getInstance().recordPath("wkr141012");
        ActivityUtils.startBookDetailActivity(this, book.getId(), book.getName());

        needRefreshOnResume = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The state view receives the result before the base class handles it.
        stateView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dismisses the coupon dialog and stops the countdown chain so no tick runs against the list
     * after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != couponDialog){
            couponDialog.dismiss();
        }

        if(null != refresher){
            refresher.cancel();
            handler.removeCallbacks(refresher);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the request, so each return from another screen triggers a
        // single reload.
        if(needRefreshOnResume){
            needRefreshOnResume = false;
            showLoadingDialog(null);
            AccountPresenter.getInstance().requestUserLevel();
        }
    }

    /**
     * Opens the next-level benefit list only when the next level or the next daily list is
     * non-empty; tapping a level inside it opens the reward dialog for that level.
     */
    @Override
    public void onNextLevelClick() {
        NewStat.getInstance().onClick(getExtSourceId(),getPageCode(),"wkr14101","wkr1410102",-1,null, System.currentTimeMillis(),-1, null);

        UserLevelRespBean.DataBean data = levelData;
        if(null == data){
            return;
        }
        List<UserLevelRespBean.DataBean.BenefitBean> cBenefits = data.next_level_benefits,dBenefits = data.next_daily_benefits;
        if((null != cBenefits && !cBenefits.isEmpty())|| (null != dBenefits && !dBenefits.isEmpty())){
            BenefitListDialog.showDialog(
                    getSupportFragmentManager(),
                    data.current_level,
                    data.current_grow_value,
                    data.next_level_grow_value,
                    cBenefits,
                    dBenefits,
                    new BenefitListDialog.BenefitListListener(){
                        @Override
                        public void onLevelClick(int level){
                            BenefitRewardDialog.showDialog(getSupportFragmentManager(), level);
                        }
                    }
            );
        }
    }

    // Updates the lottery benefit's countdown once a second until cancelled.
    private class BenefitRefresher implements Runnable {
        /**
         * Once true, the next run returns without reposting, which ends the chain of ticks.
         */
        private boolean cancelled = false;

        public void cancel(){
            cancelled = true;
        }

        /**
         * Updates the lottery row only while its view holder is bound; off-screen it skips the
         * update but still reposts itself every 1000 ms.
         */
        @Override
        public void run() {
            if(cancelled){
                return;
            }
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(benefitAdapter.lotteryPosition);
            if(vh instanceof LevelBenefitAdapter.BenefitViewHolder){
                ((LevelBenefitAdapter.BenefitViewHolder)vh).updateCountDown();
            }
            handler.postDelayed(this,1000);
        }
    }
}
