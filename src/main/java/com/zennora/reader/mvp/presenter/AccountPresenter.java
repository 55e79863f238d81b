package com.zennora.reader.mvp.presenter;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.StorageManager;
import com.zennora.reader.config.User;
import com.zennora.reader.database.UserDbHelper;
import com.zennora.reader.event.LoginEvent;
import com.zennora.reader.event.UserSwitchEvent;
import com.zennora.reader.jinshu.lib_common.data.bean.mine.UserInfo;
import com.zennora.reader.jinshu.lib_common.databus.LiveDataBus;
import com.zennora.reader.json.WKRson;
import com.zennora.reader.util.AdConfigUtil;
import com.zennora.reader.mvp.model.ReqBean.AccountLoginReqBean;
import com.zennora.reader.mvp.model.ReqBean.AuthReqBean;
import com.zennora.reader.mvp.model.RespBean.AboutRespBean;
import com.zennora.reader.mvp.model.RespBean.AvatarListRespBean;
import com.zennora.reader.mvp.model.RespBean.BindFriendRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeActvitiesRespBean;
import com.zennora.reader.mvp.model.RespBean.CommonChargeActivityRespBean;
import com.zennora.reader.mvp.model.RespBean.ConfigRespBean;
import com.zennora.reader.mvp.model.RespBean.EarnInfoRespBean;
import com.zennora.reader.mvp.model.RespBean.FastPayCheckRespBean;
import com.zennora.reader.mvp.model.RespBean.FastPayInfoRespBean;
import com.zennora.reader.mvp.model.RespBean.FastPayListRespBean;
import com.zennora.reader.mvp.model.RespBean.GetCouponRespBean;
import com.zennora.reader.mvp.model.RespBean.NickNameRespBean;
import com.zennora.reader.mvp.model.RespBean.PayDiscountOrderInfoRespBean;
import com.zennora.reader.mvp.model.RespBean.RewardInfoRespBean;
import com.zennora.reader.mvp.model.RespBean.SaveAvatarNicknameRespBean;
import com.zennora.reader.mvp.model.RespBean.SignInDetailRespBean;
import com.zennora.reader.mvp.model.RespBean.SignInIndexRespBean;
import com.zennora.reader.mvp.model.RespBean.UserLevelRespBean;
import com.zennora.reader.mvp.model.RespBean.VipListRespBean;
import com.zennora.reader.mvp.model.RespBean.AccountInfoRespBean;
import com.zennora.reader.mvp.model.RespBean.AuthRespBean;
import com.zennora.reader.mvp.model.RespBean.BackgroundRespBean;
import com.zennora.reader.mvp.model.RespBean.BaseRespBean;
import com.zennora.reader.mvp.model.RespBean.BookListRespBean;
import com.zennora.reader.mvp.model.RespBean.BookSexRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeCheckRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeHistoryRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeValueTypeResBean;
import com.zennora.reader.mvp.model.RespBean.ChargeWayRespBean;
import com.zennora.reader.mvp.model.RespBean.CheckinStatusRespBean;
import com.zennora.reader.mvp.model.RespBean.CouponHistoryRespBean;
import com.zennora.reader.mvp.model.RespBean.PayHistoryRespBean;
import com.zennora.reader.mvp.model.RespBean.SignRespBean;
import com.zennora.reader.mvp.model.RespBean.SplashRespBean;
import com.zennora.reader.mvp.model.RespBean.UploadAvatarRespBean;
import com.zennora.reader.mvp.model.RespBean.VersionRespBean;
import com.zennora.reader.mvp.model.RespBean.WhiteHostRespBean;
import com.zennora.reader.network.service.AccountService;
import com.zennora.reader.stat.Stat;
import com.zennora.reader.util.DeviceUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.SPUtils;
import com.zennora.reader.util.StringUtils;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Singleton. Most methods run the request on the shared pool and post the response bean as an
 * event. Code 0 without data is rewritten to -1, so listeners can treat code 0 as having data.
 */
public class AccountPresenter extends BasePresenter {
    private static final String TAG = "AccountPresenter";
    private static AccountPresenter mAccountPresenter = null;

    private AccountPresenter() {
    }

    public static AccountPresenter getInstance() {
        if (mAccountPresenter == null) {
            synchronized (AccountPresenter.class) {
                if (mAccountPresenter == null) {
                    mAccountPresenter = new AccountPresenter();
                }
            }
        }
        return mAccountPresenter;
    }


    /**
     * 更新设备ID
     */
    public void updateImei() {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The id is only checked for emptiness. updateImei is called without it.
                String imei = DeviceUtils.getImei(WKRApplication.get().getApplicationContext());
                if (!StringUtils.isEmpty(imei)) {
                    AccountService.getInstance().updateImei();
                }
            }
        });
    }

    /**
     * Total wait in milliseconds for deviceAuth, polled in 100 ms steps, so at most 35 polls.
     */
    private static final int DEVICE_AUTH_TIMEOUT = 3500;

    /**
     * Blocks the calling thread for up to about 3.5 s, so it must not run on the main thread. On
     * timeout it returns a bean with code -1. The background request keeps running and can still
     * write User afterwards.
     */
    @WorkerThread
    public AuthRespBean deviceAuth() {
        int timeout = 0;
        final DeviceAuthRunnable deviceAuthRunnable = new DeviceAuthRunnable();
        runOnBackground(deviceAuthRunnable);
        while (true) {
            try {
                // An interrupt is ignored and polling continues. The timeout counts polls, not
                // wall time, so the real wait is at least 3500 ms.
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            timeout += 100;
            // The timeout is checked before the result, so a response that arrives during the
            // final poll is never read.
            if (timeout >= DEVICE_AUTH_TIMEOUT) {
                AuthRespBean authRespBean = new AuthRespBean();
                authRespBean.setCode(-1);
                return authRespBean;
            }
            AuthRespBean respBean = deviceAuthRunnable.getRespBean();
            if (respBean != null) {
                return respBean;
            }
        }
    }

    /**
     * Hands the response from the pool thread to the polling thread. A null reference means still
     * pending, and every path of run sets a non-null bean.
     */
    class DeviceAuthRunnable implements Runnable {
        private AtomicReference<AuthRespBean> respBeanReference = new AtomicReference<AuthRespBean>(null);

        public AuthRespBean getRespBean() {
            return respBeanReference.get();
        }

        @Override
        public void run() {
            AuthRespBean resp = AccountService.getInstance().requestLimit(1).deviceAuth();
            if (resp.getCode() == 0) {
                if (!resp.hasData()) {
                    resp.setCode(-1);
                    respBeanReference.set(resp);
                    return;
                }
                AuthRespBean.DataBean data = resp.getData();
                // An auth response without a device id counts as failure, and no User field is
                // written.
                if (TextUtils.isEmpty(data.getDevice_id())) {
                    resp.setCode(-1);
                    respBeanReference.set(resp);
                    return;
                }
                User.get().setDeviceId(data.getDevice_id());
                User.get().setPublicKey(data.getKey());
                User.get().setToken(data.getToken());
                User.get().setWhiteHost(data.getHost());
                if (data.getCustomer_service() != null) {
                    // auth
                    SPUtils.setCustomerService(data.getCustomer_service(), SPUtils.FROM_AUTH);
                }
                // The account in the auth response goes through the same processing as getInfo, so
                // a different user id clears local data here too.
                if (data.getUser() != null) {
                    // FULL 信息
                    processAccountInfo(data.getUser());
                }
            }
            respBeanReference.set(resp);
        }
    }


    /**
     * Device auth without blocking the caller: the response is posted as an AuthRespBean event.
     */
    public void requestAuth() {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                DeviceAuthRunnable deviceAuthRunnable = new DeviceAuthRunnable();
                deviceAuthRunnable.run();
                postEvent(deviceAuthRunnable.getRespBean());
            }
        });
    }

    /**
     * 上传隐私协议同意状态
     */
    public void syncPrivacyAgreement() {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                AccountService.getInstance().syncPrivacyAgreement();
            }
        });
    }

    /**
     * 开屏广告: asks for the splash of the next launch. The answer is posted with tag.
     */
    public void requestSplashAd(final String tag, final int isFromPermission, final int sdkShown) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                SplashRespBean resp = AccountService.getInstance().getSplashAd(isFromPermission, sdkShown);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }

    /**
     * 可选头像列表
     */
    public void getAvatarList(final Object tag) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                AvatarListRespBean resp = AccountService.getInstance().getAvatarList();
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }

    /**
     * 保存头像和昵称; empty values are left unchanged by the server. A save answers no data: code 0
     * is the success.
     */
    public void saveAvatarNickname(final String avatarId, final String nickName, final String avatarUrl) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                postEvent(AccountService.getInstance().saveAvatarNickname(avatarId, nickName, avatarUrl));
            }
        });
    }

    /**
     * 修改昵称
     */
    public void modifyNickName(final String nickName) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                NickNameRespBean resp = AccountService.getInstance().modifyNickName(nickName);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                postEvent(resp);
            }
        });
    }

    /**
     * 填写好友邀请码
     */
    public void requestBindFriend(final String inviteCode, final Object tag) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BindFriendRespBean resp = AccountService.getInstance().bindFriend(inviteCode);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }

    /**
     * 我的收益
     */
    public void requestEarnInfo(final Object tag) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                EarnInfoRespBean resp = AccountService.getInstance().getEarnInfo();
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }

    /**
     * 用户等级与等级福利
     */
    public void requestUserLevel() {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                UserLevelRespBean resp = AccountService.getInstance().getUserLevel();
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                postEvent(resp);
            }
        });
    }

    /**
     * 领取等级福利券
     */
    public void requestLevelCoupon(final int level, final int levelValue) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                GetCouponRespBean resp = AccountService.getInstance().getLevelCoupon(level, levelValue);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                postEvent(resp);
            }
        });
    }

    /**
     * 会员套餐列表; source is where the VIP page was opened from.
     */
    public void requestVipList(final Object tag, final String source) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                VipListRespBean resp = AccountService.getInstance().getVipList(source);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }

    /**
     * 签到日历
     */
    public void getSignInDetail() {
        getSignInDetail(null);
    }

    /**
     * 签到日历, answered with the tag ("refresh" from a page coming back).
     */
    public void getSignInDetail(final Object tag) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                SignInDetailRespBean resp = AccountService.getInstance().getSignInDetail();
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }

    /**
     * 签到: today when date is null, else a make-up sign-in for that date (yyyy-MM-dd).
     */
    public void signIn(final String date) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                SignInIndexRespBean resp = AccountService.getInstance().signIn(date);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                postEvent(resp);
            }
        });
    }

    /**
     * 充值活动列表
     */
    public void getChargeActivities(final Object tag) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                ChargeActvitiesRespBean resp = AccountService.getInstance().getChargeActivities();
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }

    /**
     * 充值页运营活动 of a scene
     */
    public void requestChargeActivity(final Object tag, final int type, final int scene) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                CommonChargeActivityRespBean resp = AccountService.getInstance().getChargeActivity(type, scene);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }

    /**
     * 免密支付方式列表
     */
    public void requestFastPayList() {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                FastPayListRespBean resp = AccountService.getInstance().getFastPayList();
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                postEvent(resp);
            }
        });
    }

    /**
     * 开通免密支付的签约信息
     */
    public void requestFastPayInfo(final String payWay, final int discountId, final Object tag) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                FastPayInfoRespBean resp = AccountService.getInstance().getFastPayInfo(payWay, discountId);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }

    /**
     * 查询免密支付签约结果
     */
    public void checkFastPay(final Object tag, final String payWay, final String orderId, final int status) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                FastPayCheckRespBean resp = AccountService.getInstance().checkFastPay(payWay, orderId, status);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }

    /**
     * 未支付订单的挽留优惠
     */
    public void requestPayDiscountOrderInfo(final Object tag, final long lastOrderId) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                PayDiscountOrderInfoRespBean resp = AccountService.getInstance().getPayDiscountOrderInfo(lastOrderId);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }

    /**
     * 签到周期结束: tells the server the big prize of a full sign-in cycle was shown.
     */
    public void requestSignInEnd(Object tag) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                AccountService.getInstance().signInEnd();
            }
        });
    }

    /**
     * The account info, asked on the calling thread; null when the server has none for us.
     */
    @WorkerThread
    public AccountInfoRespBean.DataBean syncAccountInfo() {
        AccountInfoRespBean resp = AccountService.getInstance().getInfo();
        if (resp.getCode() == 0 && resp.hasData() && processAccountInfo(resp.getData())) {
            return resp.getData();
        }
        return null;
    }

    /**
     * 全局配置: stored in GlobalConfigManager and posted.
     */
    public void requestConfig() {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                ConfigRespBean resp = AccountService.getInstance().getConfig();
                if (resp.getCode() == 0) {
                    if (!resp.hasData()) {
                        resp.setCode(-1);
                    } else {
                        GlobalConfigManager.getInstance().setConfig(resp.getData());
                        AdConfigUtil.save(resp.getData().getAd_config());
                    }
                }
                postEvent(resp);
            }
        });
    }

    /**
     * 打赏: the book's reward page, posted with tag.
     */
    public void getRewardInfo(final int bookId, final Object tag) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                postReward(AccountService.getInstance().getRewardInfo(bookId), tag);
            }
        });
    }

    /**
     * 打赏作者: sends the gift, paid with the user's points; the answer (the page after it, or the
     * server's refusal) is posted with tag.
     */
    public void rewardAuthor(final int bookId, final int chapterId, final int giftId, final Object tag) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                postReward(AccountService.getInstance().rewardAuthor(bookId, chapterId, giftId), tag);
            }
        });
    }

    private void postReward(RewardInfoRespBean resp, Object tag) {
        if (resp.getCode() == 0 && !resp.hasData()) {
            resp.setCode(-1);
        }
        resp.setTag(tag);
        postEvent(resp);
    }

    /**
     * 本机号码: tells the server the masked number the carrier's pre-login found on this device.
     * netType: the carrier; source and step: where in the login it was found.
     */
    public void saveMaskPhone(final int netType, final String phone, final String maskPhone, final int source, final int step) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                postEvent(AccountService.getInstance().saveMaskPhone(netType, phone, maskPhone, source, step));
            }
        });
    }

    /** Told about batch subscribe payments; the download page clears it. */
    private Object batchCallback;

    public void setBatchCallback(Object batchCallback) {
        this.batchCallback = batchCallback;
    }

    /**
     * 获取白名单
     *
     */
    public void getWhiteHost() {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                WhiteHostRespBean resp = AccountService.getInstance().getWhiteHost();
                if (resp.getCode() == 0) {
                    if (!resp.hasData()) {
                        resp.setCode(-1);
                    } else {
                        WhiteHostRespBean.DataBean data = resp.getData();
                        // An empty or missing host list keeps the previously stored hosts. No
                        // event is posted.
                        if (data.getHosts() != null && !data.getHosts().isEmpty()) {
                            User.get().setWhiteHost(data.getHosts());
                        }
                    }
                }
            }

        });
    }

    /**
     * 获取用户信息
     *
     */
    public void getInfo(final Object tag) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                getInfoSync(tag);
            }
        });
    }

    /**
     * Runs the request on the calling thread. The event is posted on failure too, carrying tag so
     * the listener can match it.
     */
    @WorkerThread
    public void getInfoSync(Object tag) {
        AccountInfoRespBean resp = AccountService.getInstance().getInfo();
        if (resp.getCode() == 0) {
            if (!resp.hasData()) {
                resp.setCode(-1);
            } else {
                processAccountInfo(resp.getData());
            }
        }
        resp.setTag(tag);
        postEvent(resp);
    }

    /**
     * 签到
     *
     */
    public void checkin() {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                SignRespBean resp = AccountService.getInstance().checkin();
                if (resp.getCode() == 0) {
                    if (!resp.hasData()) {
                        resp.setCode(-1);
                    } else {
                        Setting.get().setLastSignTime(System.currentTimeMillis());
                        // The server delay is in seconds and is stored in milliseconds. For
                        // example, 3600 becomes 3,600,000.
                        Setting.get().setSignLimitDuration(resp.getData().getDelay() * 1000);
                        Setting.get().setSignEnable(resp.getData().isEnable());
                    }
                }
                postEvent(resp);
            }
        });
    }

    /**
     * 检查签到状态
     *
     */
    public void checkinStatus() {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                CheckinStatusRespBean resp = AccountService.getInstance().checkinStatus();
                if (resp.getCode() == 0) {
                    if (!resp.hasData()) {
                        resp.setCode(-1);
                    }
                }
                postEvent(resp);
            }
        });
    }

    /**
     * 上传头像
     *
     */
    public void uploadAvatar(final String src) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                UploadAvatarRespBean resp = AccountService.getInstance().uploadAvatar(src);
                if (resp.getCode() == 0) {
                    if (!resp.hasData()) {
                        resp.setCode(-1);
                    }
                }
                postEvent(resp);
            }
        });

    }


    /**
     * 意见反馈
     *
     */
    public void feedbackAdd(final String type, final String resume) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {

                BaseRespBean resp = AccountService.getInstance().feedbackAdd(type, resume);
                // Posted without a data check. The tag sets feedback apart from the other
                // BaseRespBean events, such as those from chargeCancel, setSex and setDhid.
                resp.setTag("FeedBack");

                postEvent(resp);
            }
        });
    }

    /**
     * 意见反馈 with the contact the user left: posted like feedbackAdd, tagged "FeedBack".
     */
    public void addFeedback(final String content, final String identifier, final String contact) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BaseRespBean resp = AccountService.getInstance().feedbackAdd(identifier, content, contact);
                resp.setTag("FeedBack");
                postEvent(resp);
            }
        });
    }

    /**
     * 获取充值档位信息
     *
     */
    public void getChargeValueType(final Object tag) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                ChargeValueTypeResBean resp = AccountService.getInstance().getChargeValueType();
                if (resp.getCode() == 0) {
                    if (!resp.hasData()) {
                        resp.setCode(-1);
                    } else {
                        ChargeValueTypeResBean.DataBean data = resp.getData();
                        Setting.get().setChargeValueType(data);
                    }
                }
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }


    /**
     * 获取自动购买列表
     *
     */
    public void autoBuyList(final int chapterOffset, final int chapterLimit) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BookListRespBean resp = AccountService.getInstance().
                        autoBuyList(chapterOffset, chapterLimit);
                if (resp.getCode() == 0) {
                    if (!resp.hasData()) {
                        resp.setCode(-1);
                    }
                }
                postEvent(resp);
            }
        });
    }


    /**
     * 充值
     *
     */
    public void charge(final String payway, final double money, final boolean auto_buy, final int book_id, final int source, final String sign,
                       final Object tag) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                ChargeRespBean resp = AccountService.getInstance().
                        charge(payway, money, auto_buy, book_id, source, sign);
                if (resp.getCode() == 0) {
                    if (!resp.hasData()) {
                        resp.setCode(-1);
                    }
                }
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }

    /**
     * 充值下单 of the VIP and sign-in screens: the full order below without action type and fast pay.
     */
    public void charge(String payway, double money, boolean autoBuy, int itemId, int source, String sign, String signinDate,
                       Object tag, int optionType, int buyVip, int activityType, String voucherId, int chargeSourceId) {
        charge(payway, money, autoBuy, itemId, source, sign, signinDate, tag, optionType, buyVip, activityType, 0,
                voucherId, chargeSourceId, 0, 0, 0L);
    }

    /**
     * 充值下单: the order with the charge item, the sign-in date being made up, the coupon (voucherId) and the
     * fast-pay flags. The answer is posted with the tag.
     */
    public void charge(final String payway, final double money, final boolean autoBuy, final int itemId, final int source,
                       final String sign, final String signinDate, final Object tag, final int optionType, final int buyVip,
                       final int activityType, final int actionType, final String voucherId, final int chargeSourceId,
                       final int isQuickPay, final int fastPayDiscountId, final long lastOrderId) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                ChargeRespBean resp = AccountService.getInstance().charge(payway, money, autoBuy, itemId, source, sign,
                        signinDate, optionType, buyVip, activityType, actionType, voucherId, chargeSourceId, isQuickPay,
                        fastPayDiscountId, lastOrderId);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }

    /**
     * 充值记录
     *
     */
    public void chargeHistory(final int offset, final int limit, final boolean needCache) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // Passes 24 * 3600 = 86400 when needCache is set, otherwise 0.
                ChargeHistoryRespBean resp = AccountService.getInstance().cache(needCache ? 24 * 3600 : 0).chargeHistory(offset,
                        limit);
                if (resp.getCode() == 0) {
                    if (!resp.hasData()) {
                        resp.setCode(-1);
                    }
                }
                postEvent(resp);
            }
        });
    }


    /**
     * startTime is taken on the pool thread, so the checking window starts when the task runs, not
     * when this method is called.
     */
    public void downloadActivityOrderCheck(final String payWay, final long orderNo, final Object tag){
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                ChargeCheckRespBean resp = checkOrderForThreeSeconds(payWay, orderNo, startTime);
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }

    /**
     * The same check for an order that may buy VIP (buyVip 1): a paid one also keeps the VIP state
     * the check answers in the stored account.
     */
    public void downloadActivityOrderCheck(final String payWay, final long orderNo, final Object tag, final int buyVip) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                ChargeCheckRespBean resp = checkOrderForThreeSeconds(payWay, orderNo, System.currentTimeMillis());
                if (buyVip == 1 && resp.getCode() == 0 && resp.getData().getState() == 2) {
                    User.get().setVipInfo(resp.getData().getVip_info());
                }
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }

    /** The check again of a pay-check dialog, the VIP flag before the tag. */
    public void downloadActivityOrderCheck(String payWay, long orderNo, int buyVip, Object tag) {
        downloadActivityOrderCheck(payWay, orderNo, tag, buyVip);
    }

    /**
     * Checks repeatedly while less than 1000 ms have passed since startTime, and returns the last
     * response. With instant replies, checks run at about 0, 200, 400, 600, 800 and 1000 ms, six
     * in all.
     */
    private ChargeCheckRespBean checkOrderForThreeSeconds(final String payWay, final long orderNo, final long startTime) {
        ChargeCheckRespBean resp = AccountService.getInstance().
                orderCheck(payWay, orderNo);
        if (resp.getCode() == 0) {
            if (!resp.hasData()) {
                resp.setCode(-1);
            }
        }
        // 订单状态 2 表示支付成功
        if (resp.getCode() == 0 && resp.getData().getState() == 2) {
            //刷新Account.json
            User.UserAccount account = User.get().getUserAccount();
            // Only a paid order updates the stored account. Balance, coupon and charge_get_double
            // are copied before the account is saved again.
            account.balance = resp.getData().getBalance();
            account.coupon  = resp.getData().getCoupon();
            account.charge_get_double  = resp.getData().getCharge_get_double();
            WKRson json = new WKRson();
            User.get().setAccount(json.toJson(account));
        }else if (System.currentTimeMillis() - startTime < 1000) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            resp = checkOrderForThreeSeconds(payWay, orderNo, startTime);
        }
        return resp;
    }

    /**
     * 充值取消
     *
     */
    public void chargeCancel(final long orderno) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BaseRespBean resp = AccountService.getInstance().
                        chargeCancel(orderno);
                if (resp.getCode() == 0) {
                    if (!resp.hasData()) {
                        resp.setCode(-1);
                    }
                }
                postEvent(resp);
            }
        });
    }


    /**
     * 消费记录
     *
     */
    public void payHistory(final int offset, final int limit, final boolean needCache) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                PayHistoryRespBean resp = AccountService.getInstance().cache(needCache?24 * 3600:0).payHistory(offset,
                        limit);
                if (resp.getCode() == 0) {
                    if (!resp.hasData()) {
                        resp.setCode(-1);
                    }
                }
                postEvent(resp);
            }
        });
    }

    /**
     * 关于
     *
     */
    public void getAboutCache() {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // A negative cache value, unlike the positive ones used by the other calls.
                AboutRespBean resp = AccountService.getInstance().cache(-24 * 3600).getAbout();
                if (resp.getCode() == 0) {
                    if (!resp.hasData()) {
                        resp.setCode(-1);
                    }
                }
                postEvent(resp);
            }
        });
    }


    /**
     * After the caches are cleared: the account kept on this device is asked from the server again
     * and replaces the stored one, posted with tag as getInfo posts it.
     */
    public void resetCache(Object tag) {
        getInfo(tag);
    }

    /** The cache-cleaning screen's name for resetCache. */
    public void clearUserCache(Object tag) {
        resetCache(tag);
    }

    /**
     * 我的背景
     *
     */
    public void getBackgroundCache() {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // 12 * 3600 = 43200, half the value the history calls pass.
                BackgroundRespBean resp = AccountService.getInstance().cache(12 * 3600).getBackground();
                if (resp.getCode() == 0) {
                    if (!resp.hasData()) {
                        resp.setCode(-1);
                    }
                }
                postEvent(resp);
            }
        });
    }

    public void checkVersion(Context context) {
        final AuthReqBean req = new AuthReqBean();
        req.setPlatform("android");
        req.setVersion("g_NSqq.g1.3.3.8474b81dc.20200619114608");
        req.setVersionCode(200618);

        req.setInfo(DeviceUtils.getDeviceInfo(context, StorageManager.getAndroidIdFilePath()));
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                VersionRespBean resp = AccountService.getInstance().cache(0).checkVersion(req);
                if (resp.getCode() == 0) {
                    if (!resp.hasData()) {
                        resp.setCode(-1);
                        postEvent(resp);
                    }else {
                        postEvent(resp);
                    }
                }else {
                    postEvent(resp);
                }
            }
        });
    }

    /**
     * 充值方式接口
     */
    public void chargeWay(final int groupBy, final String sign, final Object tag) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                ChargeWayRespBean resp = AccountService.getInstance().chargeWay(groupBy, sign);
                if (resp.getCode() == 0) {
                    if (!resp.hasData()) {
                        resp.setCode(-1);
                    }
                }
                // A null tag leaves the bean's existing tag unchanged.
                if(tag != null) {
                    resp.setTag(tag);
                }
                postEvent(resp);
            }
        });
    }

    /**
     * 充值方式 of a charge page: the one above with whether a sign-in is being made up, the page
     * (1 the charge page, 2 the new one), its style and where it was opened from.
     */
    public void chargeWay(final int groupBy, final String sign, final Object tag, final int isSupplement, final int page,
                          final int style, final int from) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                ChargeWayRespBean resp = AccountService.getInstance().chargeWay(groupBy, sign, isSupplement, page, style, from);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }

    /**
     * 退出登录接口
     */
    public void logout(String tag) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                AccountInfoRespBean resp = AccountService.getInstance().logout();
                if (resp.getCode() == 0) {
                    // Success also requires the account in the response to pass
                    // processAccountInfo. That check may switch users and clear local data.
                    if (!resp.hasData() || !processAccountInfo(resp.getData())) {
                        resp.setCode(-1);
                    }
                }
                if (resp != null && resp.getCode() == 0 && resp.hasData() && resp.getData().getCustomer_service() != null) {
                    SPUtils.setCustomerService(resp.getData().getCustomer_service(), SPUtils.FROM_AUTH);
                }
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }

    /**
     * 上传用户性别
     */
    public void setSex(final int sex) {
        // Offline, nothing is sent and no event is posted, so listeners receive nothing.
        if (!NetUtils.isConnected(WKRApplication.get())) {
            return;
        }
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BaseRespBean resp = AccountService.getInstance().setSex(sex);
                if (resp.getCode() == 0) {
                    if (!resp.hasData()) {
                        resp.setCode(-1);
                        // The failure stat is recorded only for code 0 without data. Server error
                        // codes are not reported.
                        Stat.getInstance().setSexFailed(resp.getMessage());
                    }
                }
                postEvent(resp);
            }
        });
    }

    /**
     * setSex from a caller that names itself; no screen reads the tag of that result.
     */
    public void uploadSex(int sex, Object tag) {
        setSex(sex);
    }

    /**
     * 上传dhid
     */
    public void setDhid(final String dhid) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BaseRespBean resp = AccountService.getInstance().setDhid(dhid);
                //上传dhid 目前是后台异步操作 无需处理
                postEvent(resp);
            }
        });
    }


    /**
     * Returns false and stores nothing when id is not positive. A different positive previous id
     * clears the user database, books and book databases, and posts UserSwitchEvent before the new
     * account is saved. A previous id of 0 clears nothing.
     */
    private boolean processAccountInfo(AccountInfoRespBean.DataBean bean) {
        if (bean.getId() <= 0) {
            return false;
        }
        long newUserId = bean.getId();
        long oldUserId = User.get().getUserAccount().id;
        if (oldUserId > 0 && newUserId != oldUserId) {
            UserDbHelper.getInstance().clearData();
            StorageManager.clearBooks();
            StorageManager.clearBookDbs();
            // 再此处通知数据库清空，完全退出登录或者更换用户时会走到这里
            postEvent(new UserSwitchEvent());
        }
        // Must run before setAccount, because it compares against the stored count that setAccount
        // replaces.
        if (bean.getMsg_count() > User.get().getUserAccount().msg_count) {
            User.get().setHasNewMessage(true);
        }
        User.get().setAccount(bean.toJson());
        // The other version's screens (its settings) hear of the account the server gave on this channel.
        LiveDataBus.get().with("login_ready", UserInfo.class).postValue(new WKRson().fromJson(bean.toJson(), UserInfo.class));
        Setting.get().setSignEnable(bean.getSign_enable() == 1);
        return true;
    }

    /**
     * 使用授权码登录
     */
    public void checkWkAuthCode(final String tag, Context context, final String authCode, final boolean isAuto) {
        checkWkAuthCode(tag, context, authCode, isAuto, false, 0);
    }

    /**
     * The same sign-in, telling the server whether it was asked from the splash (isLaunch) and by
     * which entry of the login page (fromType). Screens hear of it by LoginEvent: status 0 as it
     * starts, status 1 with the answer's code once the account is stored.
     */
    public void checkWkAuthCode(final String tag, Context context, final String authCode, final boolean isAuto,
                                boolean isLaunch, int fromType) {
        final AccountLoginReqBean req = new AccountLoginReqBean();
        req.setApp("wifi");
        req.setAuthCode(authCode);
        req.setIs_auto(isAuto);
        req.setIs_launch(isLaunch);
        req.setFrom_type(fromType);
        postEvent(new LoginEvent(0, 0));
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                AccountInfoRespBean resp = AccountService.getInstance().login(req);
                if (resp.getCode() == 0) {
                    if (!resp.hasData() || !processAccountInfo(resp.getData())) {
                        resp.setCode(-1);
                    }
                }
                if (resp != null && resp.getCode() == 0 && resp.hasData() && resp.getData().getCustomer_service() != null) {
                    SPUtils.setCustomerService(resp.getData().getCustomer_service(), SPUtils.FROM_AUTH);
                }
                resp.setTag(tag);
                postEvent(resp);
                postEvent(new LoginEvent(1, resp.getCode()));
            }
        });
    }

    public void postAdExpose(final String estr) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                AccountService.getInstance().postAdExpose(estr);
            }
        });
    }

    /**
     * 通过 book 设置性别
     */
    public void setSexByBook(final int bookId ) {
        // A non-zero raw sex means it was set locally. Only an unset sex is asked from the server,
        // and the result is stored without posting an event.
        if (User.get().getRawAccountSex() != 0) {
            //本地设置了性别，则不需要再设置
            return;
        }
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BookSexRespBean resp = AccountService.getInstance().getSexByBook(bookId);
                if (resp.getCode() == 0) {
                    if (resp.hasData()) {
                        int sex = resp.getData().getSex();
                        User.get().setAccountSex(sex);
                    }
                }
            }
        });
    }

    /**
     * 优惠券明细展示
     */
    public void getCoupons(final int page, final int count) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                CouponHistoryRespBean respBean = AccountService.getInstance().getCoupons(page,count);
                if (respBean.getCode() == 0 && !respBean.hasData()) {
                    respBean.setCode(-1);
                }
                postEvent(respBean);
            }
        });
    }

}
