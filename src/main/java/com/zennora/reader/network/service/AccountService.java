/*
 * Exposes the account, check-in, charge, voucher, red-packet, reward, level and sign-in endpoints
 * as blocking calls for worker threads. The nested Retrofit interface Api declares each endpoint.
 * All public methods except applyCancelAccount and applyLogout pass BaseService.execute a name,
 * the response class and a lambda that builds the Call, leaving error codes and request limits to
 * the base class. Bodies are org.json objects or request beans passed through encode; the
 * exceptions are deviceAuth, which writes its bean as plain JSON, and uploadAvatar, which sends
 * the file itself. Each Call takes its Cache-Control header from getCacheControl when its lambda
 * runs.
 */
package com.zennora.reader.network.service;

import android.support.annotation.WorkerThread;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.StorageManager;
import com.zennora.reader.mvp.model.ReqBean.AccountLoginReqBean;
import com.zennora.reader.mvp.model.ReqBean.AuthReqBean;
import com.zennora.reader.mvp.model.RespBean.AboutRespBean;
import com.zennora.reader.mvp.model.RespBean.AccountInfoRespBean;
import com.zennora.reader.mvp.model.RespBean.ApplyCancelAccountBean;
import com.zennora.reader.mvp.model.RespBean.ActivityCheckRespBean;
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
import com.zennora.reader.mvp.model.RespBean.UploadAvatarRespBean;
import com.zennora.reader.mvp.model.RespBean.VersionRespBean;
import com.zennora.reader.mvp.model.RespBean.WhiteHostRespBean;
import com.zennora.reader.mvp.model.RespBean.GainVoucherRespBean;
import com.zennora.reader.mvp.model.RespBean.SplashRespBean;
import com.zennora.reader.mvp.model.RespBean.VoucherListByFieldRespBean;
import com.zennora.reader.mvp.model.RespBean.GetRightBean;
import com.zennora.reader.mvp.model.RespBean.MessageRespBean;
import com.zennora.reader.mvp.model.RespBean.RedPacketDetailRespBean;
import com.zennora.reader.mvp.model.RespBean.RedPacketHistoryRespBean;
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
import com.zennora.reader.mvp.model.RespBean.LotteryRespBean;
import com.zennora.reader.mvp.model.RespBean.NickNameRespBean;
import com.zennora.reader.mvp.model.RespBean.PayDiscountOrderInfoRespBean;
import com.zennora.reader.mvp.model.RespBean.RewardInfoRespBean;
import com.zennora.reader.mvp.model.RespBean.SaveAvatarNicknameRespBean;
import com.zennora.reader.mvp.model.RespBean.SaveMobileRespBean;
import com.zennora.reader.mvp.model.RespBean.SignInDetailRespBean;
import com.zennora.reader.mvp.model.RespBean.SignInIndexRespBean;
import com.zennora.reader.mvp.model.RespBean.UserLevelRespBean;
import com.zennora.reader.mvp.model.RespBean.VipListRespBean;
import com.zennora.reader.util.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Device auth, account info, check-in, charge orders and account settings. Result codes as in
 * BaseService.execute: 1 limit refused, -1 error, -2 empty body, -3 network.
 */
public class AccountService extends BaseService<AccountService> {
    /**
     * volatile, so a thread that sees the field set also sees the finished constructor's work,
     * including api.
     */
    private static volatile AccountService instance = null;

    /**
     * Built once in the constructor and reused by every call.
     */
    private Api api;

    /**
     * Lazily creates the single instance under the class lock with a second null check.
     */
    public static AccountService getInstance() {
        if (instance == null) {
            synchronized (AccountService.class) {
                if (instance == null) {
                    instance = new AccountService();
                }
            }
        }
        // Runs on every call, not only the first, so each caller that fetches the instance
        // triggers it before getting the service back.
        instance.clearCacheAndRequestLimitConfig();
        return instance;
    }

    private AccountService() {
        // ServiceGenerator supplies the Retrofit proxy; every endpoint below is called through it.
        this.api = ServiceGenerator.createService(Api.class);
    }

    /**
     * Each path starts with a slash, so Retrofit resolves it against the root of the base URL's
     * host, not against any path the base URL has.
     */
    public interface Api {
        @POST("/v1/account/auth")
        Call<AuthRespBean> deviceAuth(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        @POST("/v1/account/imei")
        Call<BaseRespBean> updateImei(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /**
         * No query and no body; only the Cache-Control header varies between calls.
         */
        @GET("/v1/account/whitehost")
        Call<WhiteHostRespBean> getWhiteHost(@Header("Cache-Control") String cacheControl);

        /**
         * A GET with no parameters; the server picks the account from the request itself.
         */
        @GET("/v1/account/info")
        Call<AccountInfoRespBean> getInfo(@Header("Cache-Control") String cacheControl);

        @POST("/v1/account/checkin")
        Call<SignRespBean> checkin(@Header("Cache-Control") String cacheControl);

        @GET("/v1/account/checkinstatus")
        Call<CheckinStatusRespBean> checkinStatus(@Header("Cache-Control") String cacheControl);

        /** The body is the image file itself. */
        @POST("/v1/account/avatar")
        Call<UploadAvatarRespBean> uploadAvatar(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        @POST("/v1/account/feedback")
        Call<BaseRespBean> feedbackAdd(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        @GET("/v1/account/chargevaluetype")
        Call<ChargeValueTypeResBean> getChargeValueType(@Header("Cache-Control") String cacheControl);

        /**
         * offset and limit become query parameters, e.g. ?offset=20&limit=10.
         */
        @GET("/v1/account/autobuylist")
        Call<BookListRespBean> autoBuyList(@Header("Cache-Control") String cacheControl, @Query("offset") int offset, @Query("limit") int limit);

        @POST("/v1/account/charge")
        Call<ChargeRespBean> charge(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        @GET("/v1/account/chargehistory")
        Call<ChargeHistoryRespBean> chargeHistory(@Header("Cache-Control") String cacheControl, @Query("offset") int offset, @Query("limit") int limit);

        /**
         * The order id goes in the query string here, while chargeCancel sends it in the body.
         */
        @GET("/v1/account/ordercheck")
        Call<ChargeCheckRespBean> orderCheck(@Header("Cache-Control") String cacheControl, @Query("payway") String payway, @Query("order_id") long orderId);

        @POST("/v1/account/chargecancel")
        Call<BaseRespBean> chargeCancel(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        @GET("/v1/account/payhistory")
        Call<PayHistoryRespBean> payHistory(@Header("Cache-Control") String cacheControl, @Query("offset") int offset, @Query("limit") int limit);

        @GET("/v1/account/about")
        Call<AboutRespBean> getAbout(@Header("Cache-Control") String cacheControl);

        @GET("/v1/account/background")
        Call<BackgroundRespBean> getBackground(@Header("Cache-Control") String cacheControl);

        @POST("/v1/account/version")
        Call<VersionRespBean> checkVersion(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /**
         * Same path as the overload below; this one sends only group_by and sign.
         */
        @GET("/v1/account/chargeway")
        Call<ChargeWayRespBean> chargeWay(@Header("Cache-Control") String cacheControl, @Query("group_by") int groupBy, @Query("sign") String sign);

        /**
         * Adds is_supplement, page, style and from to the query for the same endpoint.
         */
        @GET("/v1/account/chargeway")
        Call<ChargeWayRespBean> chargeWay(@Header("Cache-Control") String cacheControl, @Query("group_by") int groupBy,
                                          @Query("sign") String sign, @Query("is_supplement") int isSupplement,
                                          @Query("page") int page, @Query("style") int style, @Query("from") int from);

        /**
         * A POST with no body that answers with account info, the same type as getInfo and login.
         */
        @POST("/v1/account/logout")
        Call<AccountInfoRespBean> logout(@Header("Cache-Control") String cacheControl);

        @POST("/v1/account/sex")
        Call<BaseRespBean> setSex(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        @POST("/v1/account/dhid")
        Call<BaseRespBean> setDhid(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        @POST("/v1/account/login")
        Call<AccountInfoRespBean> login(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        @POST("/v1/account/adexpose")
        Call<BaseRespBean> postAdExpose(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        @GET("/v1/account/booksex")
        Call<BookSexRespBean> getSexByBook(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId);

        /**
         * Paged by page and count, unlike the offset and limit pairs elsewhere in this interface.
         */
        @GET("/v1/account/coupons")
        Call<CouponHistoryRespBean> getCoupons(@Header("Cache-Control") String cacheControl, @Query("page") int page, @Query("count") int count);

        /** The body is a JSON array of {"pkg", "url"}. */
        @POST("/v1/account/activitycoupon")
        Call<ActivityCheckRespBean> checkActivityCoupon(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /** Body {"agree": 1}: the user accepted the privacy agreement. */
        @POST("/v1/account/privacy")
        Call<BaseRespBean> syncPrivacyAgreement(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /** The splash of the next launch (an ad of the app's own server). */
        @GET("/v1/ad/splash")
        Call<SplashRespBean> getSplashAd(@Header("Cache-Control") String cacheControl, @Query("is_from_permission") int isFromPermission, @Query("sdk_shown") int sdkShown);

        @GET("/v1/account/vouchers")
        Call<VoucherListByFieldRespBean> getVoucherListByField(@Header("Cache-Control") String cacheControl, @Query("field") int field, @Query("book_id") int bookId);

        /** Body {"voucher_id", "book_id", "field"}. */
        @POST("/v1/account/gainvoucher")
        Call<GainVoucherRespBean> gainVoucher(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /**
         * type is sent alongside offset and limit, so each message type is paged on its own.
         */
        @GET("/v1/account/messages")
        Call<MessageRespBean> getMessages(@Header("Cache-Control") String cacheControl, @Query("offset") int offset, @Query("limit") int limit, @Query("type") int type);

        /** Whether cancelling needs a code: data.is_login 1 when the account is signed in. */
        @GET("/v1/account/applycancel")
        Call<ApplyCancelAccountBean> applyCancelAccount(@Header("Cache-Control") String cacheControl);

        /** Body {"code"}: the SMS code that confirms cancelling the account. */
        @POST("/v1/account/applylogout")
        Call<GetRightBean> applyLogout(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /**
         * The red-packet id is a String here and in starRedPacket.
         */
        @GET("/v1/redpacket/detail")
        Call<RedPacketDetailRespBean> getRedPacketDetail(@Header("Cache-Control") String cacheControl, @Query("id") String redPacketId);

        /** Body {"id"}. */
        @POST("/v1/redpacket/star")
        Call<BaseRespBean> starRedPacket(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /** type 0: the red packets got; 1: the withdrawals of their cash. */
        @GET("/v1/redpacket/history")
        Call<RedPacketHistoryRespBean> getRedPacketHistory(@Header("Cache-Control") String cacheControl, @Query("type") int type,
                                                           @Query("offset") int offset, @Query("limit") int limit);

        /** App settings from the server (ad, pay and feature switches). */
        @GET("/v1/account/config")
        Call<ConfigRespBean> getConfig(@Header("Cache-Control") String cacheControl);

        /**
         * rewardAuthor answers with this same response type.
         */
        @GET("/v1/reward/info")
        Call<RewardInfoRespBean> getRewardInfo(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId);

        @POST("/v1/reward/send")
        Call<RewardInfoRespBean> rewardAuthor(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        @GET("/v1/account/avatars")
        Call<AvatarListRespBean> getAvatarList(@Header("Cache-Control") String cacheControl);

        /** Body {"avatar_id", "nickname", "avatar_url"}. */
        @POST("/v1/account/avatarnickname")
        Call<SaveAvatarNicknameRespBean> saveAvatarNickname(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /** Body {"nickname"}. */
        @POST("/v1/account/nickname")
        Call<NickNameRespBean> modifyNickName(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /** Body {"invite_code"}. */
        @POST("/v1/account/bindfriend")
        Call<BindFriendRespBean> bindFriend(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /**
         * getEarnInfo and getUserLevel take only the header.
         */
        @GET("/v1/account/earninfo")
        Call<EarnInfoRespBean> getEarnInfo(@Header("Cache-Control") String cacheControl);

        @GET("/v1/account/level")
        Call<UserLevelRespBean> getUserLevel(@Header("Cache-Control") String cacheControl);

        /** Body {"level", "level_value"}. */
        @POST("/v1/account/levelcoupon")
        Call<GetCouponRespBean> getLevelCoupon(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /**
         * source is a String query parameter; Retrofit leaves a null value out of the URL.
         */
        @GET("/v1/vip/list")
        Call<VipListRespBean> getVipList(@Header("Cache-Control") String cacheControl, @Query("source") String source);

        @GET("/v1/signin/detail")
        Call<SignInDetailRespBean> getSignInDetail(@Header("Cache-Control") String cacheControl);

        /** Body {"date"}. */
        @POST("/v1/signin/sign")
        Call<SignInIndexRespBean> signIn(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /**
         * signInEnd and drawLottery both POST with no body.
         */
        @POST("/v1/signin/end")
        Call<BaseRespBean> signInEnd(@Header("Cache-Control") String cacheControl);

        @POST("/v1/signin/draw")
        Call<LotteryRespBean> drawLottery(@Header("Cache-Control") String cacheControl);

        @GET("/v1/charge/activities")
        Call<ChargeActvitiesRespBean> getChargeActivities(@Header("Cache-Control") String cacheControl);

        /**
         * type and scene together pick which charge activity the server returns.
         */
        @GET("/v1/charge/activity")
        Call<CommonChargeActivityRespBean> getChargeActivity(@Header("Cache-Control") String cacheControl, @Query("type") int type, @Query("scene") int scene);

        @GET("/v1/charge/fastpaylist")
        Call<FastPayListRespBean> getFastPayList(@Header("Cache-Control") String cacheControl);

        /**
         * payway and discount_id go in the query; checkFastPay sends its fields in a body.
         */
        @GET("/v1/charge/fastpayinfo")
        Call<FastPayInfoRespBean> getFastPayInfo(@Header("Cache-Control") String cacheControl, @Query("payway") String payWay, @Query("discount_id") int discountId);

        /** Body {"payway", "order_id", "status"}. */
        @POST("/v1/charge/fastpaycheck")
        Call<FastPayCheckRespBean> checkFastPay(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /**
         * The last order id is sent as a long query value.
         */
        @GET("/v1/charge/discountorder")
        Call<PayDiscountOrderInfoRespBean> getPayDiscountOrderInfo(@Header("Cache-Control") String cacheControl, @Query("last_order_id") long lastOrderId);

        /** Body {"net_type", "phone", "mask_phone", "source", "step"}. */
        @POST("/v1/account/maskphone")
        Call<SaveMobileRespBean> saveMaskPhone(@Header("Cache-Control") String cacheControl, @Body RequestBody body);
    }

    /**
     * Body {"platform", "version", "versionCode", "info"}: the same device description the
     * version check sends. Body and answer are plain JSON (see Rsa).
     */
    @WorkerThread
    public AuthRespBean deviceAuth() {
        // The bean is filled on the calling thread, before execute runs the Call.
        final AuthReqBean req = new AuthReqBean();
        req.setPlatform("android");
        req.setVersion("g_NSqq.g1.3.3.8474b81dc.20200619114608");
        // The version name and code are constants here; checkVersion takes a bean built by its
        // caller instead.
        req.setVersionCode(200618);
        req.setInfo(DeviceUtils.getDeviceInfo(WKRApplication.get(), StorageManager.getAndroidIdFilePath()));
        // Always plain: a key kept from an earlier auth may be unknown to the server.
        return execute("deviceAuth", AuthRespBean.class, () -> api.deviceAuth(getCacheControl(),
                RequestBody.create(JSON_TYPE, wkRson.toJson(req))));
    }

    /** Body {"imei"}. */
    @WorkerThread
    public BaseRespBean updateImei() {
        // The IMEI is read when the lambda runs, inside execute; JSONObject.put may throw
        // JSONException, which the lambda passes on to execute.
        return execute("updateImei", BaseRespBean.class, () -> api.updateImei(getCacheControl(),
                encode(new JSONObject().put("imei", DeviceUtils.getImei(WKRApplication.get())))));
    }

    @WorkerThread
    public WhiteHostRespBean getWhiteHost() {
        // Passes execute the name "getWhiteHost" and the class that the response body is parsed
        // into.
        return execute("getWhiteHost", WhiteHostRespBean.class, () -> api.getWhiteHost(getCacheControl()));
    }

    @WorkerThread
    public AccountInfoRespBean getInfo() {
        // Gets the account info by sending the header alone; the result comes from execute under
        // the name "getInfo".
        return execute("getInfo", AccountInfoRespBean.class, () -> api.getInfo(getCacheControl()));
    }

    @WorkerThread
    public SignRespBean checkin() {
        // A POST without a body; the server acts on the account the request belongs to.
        return execute("checkin", SignRespBean.class, () -> api.checkin(getCacheControl()));
    }

    @WorkerThread
    public CheckinStatusRespBean checkinStatus() {
        // Reads the check-in status through the same header-only GET pattern.
        return execute("checkinStatus", CheckinStatusRespBean.class, () -> api.checkinStatus(getCacheControl()));
    }

    /**
     * src is the path of the image file.
     */
    @WorkerThread
    public UploadAvatarRespBean uploadAvatar(final String src) {
        // The File is read when the request body is written, during the call that execute makes.
        // Nothing here checks that the path exists, and the type is always image/jpeg whatever the
        // file holds.
        return execute("uploadAvatar", UploadAvatarRespBean.class, () -> api.uploadAvatar(getCacheControl(),
                RequestBody.create(MediaType.parse("image/jpeg"), new File(src))));
    }

    /** Body {"type", "resume"}. */
    @WorkerThread
    public BaseRespBean feedbackAdd(final String type, final String resume) {
        // Passes a null contact, so the body holds only type and resume.
        return feedbackAdd(type, resume, null);
    }

    /** Body {"type", "resume", "contact"}: contact is how the user may be answered (left out when null). */
    @WorkerThread
    public BaseRespBean feedbackAdd(final String type, final String resume, final String contact) {
        // putOpt writes contact only when it is non-null, e.g. {"type":"1","resume":"text"} when
        // contact is null.
        return execute("feedbackAdd", BaseRespBean.class, () -> api.feedbackAdd(getCacheControl(),
                encode(new JSONObject().put("type", type).put("resume", resume).putOpt("contact", contact))));
    }

    @WorkerThread
    public ChargeValueTypeResBean getChargeValueType() {
        // Header-only GET parsed into ChargeValueTypeResBean.
        return execute("getChargeValueType", ChargeValueTypeResBean.class, () -> api.getChargeValueType(getCacheControl()));
    }

    @WorkerThread
    public BookListRespBean autoBuyList(final int offset, final int limit) {
        // The paging values go straight into the query string; nothing here checks their range.
        return execute("autoBuyList", BookListRespBean.class, () -> api.autoBuyList(getCacheControl(), offset, limit));
    }

    /** Body {"payway", "amount", "auto_buy" (0/1), "book_id", "source", "sign"}. */
    @WorkerThread
    public ChargeRespBean charge(final String payway, final double money, final boolean autoBuy, final int bookId, final int source, final String sign) {
        // autoBuy is sent as a number: true becomes 1 and false becomes 0. JSONObject.put removes
        // a key whose value is null, so a null payway or sign is left out of the body.
        return execute("charge", ChargeRespBean.class, () -> api.charge(getCacheControl(),
                encode(new JSONObject().put("payway", payway).put("amount", money).put("auto_buy", autoBuy ? 1 : 0)
                        .put("book_id", bookId).put("source", source).put("sign", sign))));
    }

    /** The order of a charge screen: the body above with the charge item, sign-in date, coupon and fast-pay flags. */
    @WorkerThread
    public ChargeRespBean charge(final String payway, final double money, final boolean autoBuy, final int itemId, final int source,
                                 final String sign, final String signinDate, final int optionType, final int buyVip,
                                 final int activityType, final int actionType, final String voucherId, final int chargeSourceId,
                                 final int isQuickPay, final int fastPayDiscountId, final long lastOrderId) {
        // Sends item_id where the short overload sends book_id. A null signinDate or voucherId
        // drops that key, because put removes keys with null values.
        return execute("charge", ChargeRespBean.class, () -> api.charge(getCacheControl(),
                encode(new JSONObject().put("payway", payway).put("amount", money).put("auto_buy", autoBuy ? 1 : 0)
                        .put("item_id", itemId).put("source", source).put("sign", sign).put("signin_date", signinDate)
                        .put("option_type", optionType).put("buy_vip", buyVip).put("activity_type", activityType)
                        .put("action_type", actionType).put("user_voucher_id", voucherId)
                        .put("charge_source_id", chargeSourceId).put("is_quickpay", isQuickPay)
                        .put("discount_id", fastPayDiscountId).put("last_order_id", lastOrderId))));
    }

    @WorkerThread
    public ChargeHistoryRespBean chargeHistory(final int offset, final int limit) {
        // Paged by offset and limit like payHistory and autoBuyList.
        return execute("chargeHistory", ChargeHistoryRespBean.class, () -> api.chargeHistory(getCacheControl(), offset, limit));
    }

    @WorkerThread
    public ChargeCheckRespBean orderCheck(final String payway, final long orderId) {
        // Both values travel in the query string, so this GET has no body.
        return execute("orderCheck", ChargeCheckRespBean.class, () -> api.orderCheck(getCacheControl(), payway, orderId));
    }

    /** Body {"order_id"}. */
    @WorkerThread
    public BaseRespBean chargeCancel(final long orderId) {
        // A long order id written into a JSON body, unlike orderCheck, which puts it in the query.
        return execute("chargeCancel", BaseRespBean.class, () -> api.chargeCancel(getCacheControl(),
                encode(new JSONObject().put("order_id", orderId))));
    }

    @WorkerThread
    public PayHistoryRespBean payHistory(final int offset, final int limit) {
        // Header plus offset and limit; the result comes from execute under the name "payHistory".
        return execute("payHistory", PayHistoryRespBean.class, () -> api.payHistory(getCacheControl(), offset, limit));
    }

    @WorkerThread
    public AboutRespBean getAbout() {
        // getAbout and getBackground both send only the header.
        return execute("getAbout", AboutRespBean.class, () -> api.getAbout(getCacheControl()));
    }

    @WorkerThread
    public BackgroundRespBean getBackground() {
        return execute("getBackground", BackgroundRespBean.class, () -> api.getBackground(getCacheControl()));
    }

    @WorkerThread
    public VersionRespBean checkVersion(final AuthReqBean req) {
        // The caller's AuthReqBean goes through encode, while deviceAuth serializes its bean to
        // plain JSON itself.
        return execute("checkVersion", VersionRespBean.class, () -> api.checkVersion(getCacheControl(), encode(req)));
    }

    @WorkerThread
    public ChargeWayRespBean chargeWay(final int groupBy, final String sign) {
        // Both overloads give execute the same name, "chargeWay", so they share whatever execute
        // keeps under that name.
        return execute("chargeWay", ChargeWayRespBean.class, () -> api.chargeWay(getCacheControl(), groupBy, sign));
    }

    @WorkerThread
    public ChargeWayRespBean chargeWay(final int groupBy, final String sign, final int isSupplement, final int page,
                                       final int style, final int from) {
        // The longer overload forwards all six values into the query string.
        return execute("chargeWay", ChargeWayRespBean.class, () -> api.chargeWay(getCacheControl(), groupBy, sign,
                isSupplement, page, style, from));
    }

    @WorkerThread
    public AccountInfoRespBean logout() {
        // POSTs no body; the response is parsed as account info.
        return execute("logout", AccountInfoRespBean.class, () -> api.logout(getCacheControl()));
    }

    /** Body {"sex"}. */
    @WorkerThread
    public BaseRespBean setSex(final int sex) {
        // The int sex is written as a JSON number.
        return execute("setSex", BaseRespBean.class, () -> api.setSex(getCacheControl(), encode(new JSONObject().put("sex", sex))));
    }

    /** Body {"dhid"}. */
    @WorkerThread
    public BaseRespBean setDhid(final String dhid) {
        // A null dhid drops the key, because put removes it, so the body becomes {}.
        return execute("setDhid", BaseRespBean.class, () -> api.setDhid(getCacheControl(), encode(new JSONObject().put("dhid", dhid))));
    }

    @WorkerThread
    public AccountInfoRespBean login(final AccountLoginReqBean req) {
        // The login bean is encoded as a whole; its fields decide the body.
        return execute("login", AccountInfoRespBean.class, () -> api.login(getCacheControl(), encode(req)));
    }

    /** Body {"estr"}. */
    @WorkerThread
    public BaseRespBean postAdExpose(final String estr) {
        // estr is passed through unchanged as one string field.
        return execute("postAdExpose", BaseRespBean.class, () -> api.postAdExpose(getCacheControl(), encode(new JSONObject().put("estr", estr))));
    }

    @WorkerThread
    public BookSexRespBean getSexByBook(final int bookId) {
        // book_id is sent as a query value.
        return execute("getSexByBook", BookSexRespBean.class, () -> api.getSexByBook(getCacheControl(), bookId));
    }

    @WorkerThread
    public CouponHistoryRespBean getCoupons(final int page, final int count) {
        // page and count become the query parameters of the same names.
        return execute("getCoupons", CouponHistoryRespBean.class, () -> api.getCoupons(getCacheControl(), page, count));
    }

    @WorkerThread
    public ActivityCheckRespBean checkActivityCoupon(final JSONArray packages) {
        // The array is encoded whole, so its entries reach the server in the caller's order.
        return execute("checkActivityCoupon", ActivityCheckRespBean.class, () -> api.checkActivityCoupon(getCacheControl(), encode(packages)));
    }

    @WorkerThread
    public BaseRespBean syncPrivacyAgreement() {
        // agree is always 1; this method has no way to send a refusal.
        return execute("syncPrivacyAgreement", BaseRespBean.class, () -> api.syncPrivacyAgreement(getCacheControl(), encode(new JSONObject().put("agree", 1))));
    }

    @WorkerThread
    public SplashRespBean getSplashAd(final int isFromPermission, final int sdkShown) {
        // Both flags are ints sent in the query string.
        return execute("getSplashAd", SplashRespBean.class, () -> api.getSplashAd(getCacheControl(), isFromPermission, sdkShown));
    }

    @WorkerThread
    public VoucherListByFieldRespBean getVoucherListByField(final int field, final int bookId) {
        // field and book_id go in the query, and gainVoucher sends the same pair in its body.
        return execute("getVoucherListByField", VoucherListByFieldRespBean.class, () -> api.getVoucherListByField(getCacheControl(), field, bookId));
    }

    @WorkerThread
    public GainVoucherRespBean gainVoucher(final String voucherId, final int bookId, final int field) {
        // voucher_id is a String, while book_id and field are JSON numbers.
        return execute("gainVoucher", GainVoucherRespBean.class, () -> api.gainVoucher(getCacheControl(),
                encode(new JSONObject().put("voucher_id", voucherId).put("book_id", bookId).put("field", field))));
    }

    @WorkerThread
    public MessageRespBean getMessages(final int offset, final int limit, final int type) {
        // All three ints go into the query string.
        return execute("getMessages", MessageRespBean.class, () -> api.getMessages(getCacheControl(), offset, limit, type));
    }

    /**
     * Returns null when the request fails (network, non-200), as its screen expects.
     */
    @WorkerThread
    public ApplyCancelAccountBean applyCancelAccount() {
        // Skips execute, so no request limit is checked and no result code is set; the screen gets
        // the raw body or null.
        try {
            // Retrofit's body() is null for a non-2xx response, so that case also returns null
            // without throwing.
            return api.applyCancelAccount(getCacheControl()).execute().body();
        } catch (Exception e) {
            // Any exception, network or parsing, becomes null.
            return null;
        }
    }

    /**
     * Returns null when the request fails (network, non-200), as its screen expects.
     */
    @WorkerThread
    public GetRightBean applyLogout(final String code) {
        // Checks the limit by hand because execute is bypassed; a refusal returns null, the same
        // value as a failure.
        if (!checkRequestLimit("applyLogout")) {
            return null;
        }
        try {
            // A JSONException from put is caught below like a network error.
            return api.applyLogout(getCacheControl(), encode(new JSONObject().put("code", code))).execute().body();
        } catch (Exception e) {
            return null;
        }
    }

    @WorkerThread
    public RedPacketDetailRespBean getRedPacketDetail(final String redPacketId) {
        // The id is a String query value.
        return execute("getRedPacketDetail", RedPacketDetailRespBean.class, () -> api.getRedPacketDetail(getCacheControl(), redPacketId));
    }

    @WorkerThread
    public BaseRespBean starRedPacket(final String redPacketId) {
        // The same red-packet id goes into a JSON body under "id".
        return execute("starRedPacket", BaseRespBean.class, () -> api.starRedPacket(getCacheControl(), encode(new JSONObject().put("id", redPacketId))));
    }

    @WorkerThread
    public RedPacketHistoryRespBean getRedPacketHistory(final int type, final int offset, final int limit) {
        // The name given to execute includes the type, e.g. "getRedPacketHistory1" for
        // withdrawals, so the two histories are handled under separate names.
        return execute("getRedPacketHistory" + type, RedPacketHistoryRespBean.class, () -> api.getRedPacketHistory(getCacheControl(),
                type, offset, limit));
    }

    @WorkerThread
    public ConfigRespBean getConfig() {
        // Header-only GET; the server's settings come back parsed into ConfigRespBean.
        return execute("getConfig", ConfigRespBean.class, () -> api.getConfig(getCacheControl()));
    }

    @WorkerThread
    public RewardInfoRespBean getRewardInfo(final int bookId) {
        // book_id goes in the query string, as in getSexByBook.
        return execute("getRewardInfo", RewardInfoRespBean.class, () -> api.getRewardInfo(getCacheControl(), bookId));
    }

    /** Sends the gift to the author of the book (chapterId -1: not tied to a chapter), paid with points. */
    @WorkerThread
    public RewardInfoRespBean rewardAuthor(final int bookId, final int chapterId, final int giftId) {
        // All three ids are JSON numbers, and chapter_id is sent as given.
        return execute("rewardAuthor", RewardInfoRespBean.class, () -> api.rewardAuthor(getCacheControl(),
                encode(new JSONObject().put("book_id", bookId).put("chapter_id", chapterId).put("gift_id", giftId))));
    }

    @WorkerThread
    public AvatarListRespBean getAvatarList() {
        // Header-only GET for the avatar choices.
        return execute("getAvatarList", AvatarListRespBean.class, () -> api.getAvatarList(getCacheControl()));
    }

    @WorkerThread
    public SaveAvatarNicknameRespBean saveAvatarNickname(final String avatarId, final String nickName, final String avatarUrl) {
        // A null avatarUrl or avatarId is dropped from the body, because put removes keys with
        // null values.
        return execute("saveAvatarNickname", SaveAvatarNicknameRespBean.class, () -> api.saveAvatarNickname(getCacheControl(),
                encode(new JSONObject().put("avatar_id", avatarId).put("nickname", nickName).put("avatar_url", avatarUrl))));
    }

    @WorkerThread
    public NickNameRespBean modifyNickName(final String nickName) {
        // Only the nickname is sent; execute runs the call under the name "modifyNickName".
        return execute("modifyNickName", NickNameRespBean.class, () -> api.modifyNickName(getCacheControl(),
                encode(new JSONObject().put("nickname", nickName))));
    }

    @WorkerThread
    public BindFriendRespBean bindFriend(final String inviteCode) {
        // The invite code is a String field named invite_code.
        return execute("bindFriend", BindFriendRespBean.class, () -> api.bindFriend(getCacheControl(),
                encode(new JSONObject().put("invite_code", inviteCode))));
    }

    @WorkerThread
    public EarnInfoRespBean getEarnInfo() {
        // getEarnInfo and getUserLevel take no arguments beyond the header.
        return execute("getEarnInfo", EarnInfoRespBean.class, () -> api.getEarnInfo(getCacheControl()));
    }

    @WorkerThread
    public UserLevelRespBean getUserLevel() {
        // Fetches the level shown with getLevelCoupon, through the same header-only GET.
        return execute("getUserLevel", UserLevelRespBean.class, () -> api.getUserLevel(getCacheControl()));
    }

    @WorkerThread
    public GetCouponRespBean getLevelCoupon(final int level, final int levelValue) {
        // level and level_value are both JSON numbers.
        return execute("getLevelCoupon", GetCouponRespBean.class, () -> api.getLevelCoupon(getCacheControl(),
                encode(new JSONObject().put("level", level).put("level_value", levelValue))));
    }

    @WorkerThread
    public VipListRespBean getVipList(final String source) {
        // A null source leaves the parameter out, since Retrofit skips null query values.
        return execute("getVipList", VipListRespBean.class, () -> api.getVipList(getCacheControl(), source));
    }

    @WorkerThread
    public SignInDetailRespBean getSignInDetail() {
        // Header-only GET for the sign-in details.
        return execute("getSignInDetail", SignInDetailRespBean.class, () -> api.getSignInDetail(getCacheControl()));
    }

    @WorkerThread
    public SignInIndexRespBean signIn(final String date) {
        // date is sent as the caller gives it, as a String.
        return execute("signIn", SignInIndexRespBean.class, () -> api.signIn(getCacheControl(),
                encode(new JSONObject().put("date", date))));
    }

    @WorkerThread
    public BaseRespBean signInEnd() {
        // POSTs no body; the result is parsed into the base response.
        return execute("signInEnd", BaseRespBean.class, () -> api.signInEnd(getCacheControl()));
    }

    @WorkerThread
    public LotteryRespBean drawLottery() {
        // POSTs no body; the result is parsed into LotteryRespBean.
        return execute("drawLottery", LotteryRespBean.class, () -> api.drawLottery(getCacheControl()));
    }

    @WorkerThread
    public ChargeActvitiesRespBean getChargeActivities() {
        // Header-only GET for the list of charge activities.
        return execute("getChargeActivities", ChargeActvitiesRespBean.class, () -> api.getChargeActivities(getCacheControl()));
    }

    @WorkerThread
    public CommonChargeActivityRespBean getChargeActivity(final int type, final int scene) {
        // type and scene are passed straight through to the query string.
        return execute("getChargeActivity", CommonChargeActivityRespBean.class, () -> api.getChargeActivity(getCacheControl(),
                type, scene));
    }

    @WorkerThread
    public FastPayListRespBean getFastPayList() {
        // Header-only GET for the fast-pay list.
        return execute("getFastPayList", FastPayListRespBean.class, () -> api.getFastPayList(getCacheControl()));
    }

    @WorkerThread
    public FastPayInfoRespBean getFastPayInfo(final String payWay, final int discountId) {
        // A null payWay is left out of the query.
        return execute("getFastPayInfo", FastPayInfoRespBean.class, () -> api.getFastPayInfo(getCacheControl(),
                payWay, discountId));
    }

    @WorkerThread
    public FastPayCheckRespBean checkFastPay(final String payWay, final String orderId, final int status) {
        // orderId is a String here, while orderCheck and chargeCancel take a long.
        return execute("checkFastPay", FastPayCheckRespBean.class, () -> api.checkFastPay(getCacheControl(),
                encode(new JSONObject().put("payway", payWay).put("order_id", orderId).put("status", status))));
    }

    @WorkerThread
    public PayDiscountOrderInfoRespBean getPayDiscountOrderInfo(final long lastOrderId) {
        // lastOrderId goes into the query as last_order_id.
        return execute("getPayDiscountOrderInfo", PayDiscountOrderInfoRespBean.class, () -> api.getPayDiscountOrderInfo(getCacheControl(),
                lastOrderId));
    }

    @WorkerThread
    public SaveMobileRespBean saveMaskPhone(final int netType, final String phone, final String maskPhone, final int source, final int step) {
        // A null phone or maskPhone drops that key from the body, because put removes keys with
        // null values.
        return execute("saveMaskPhone", SaveMobileRespBean.class, () -> api.saveMaskPhone(getCacheControl(),
                encode(new JSONObject().put("net_type", netType).put("phone", phone).put("mask_phone", maskPhone)
                        .put("source", source).put("step", step))));
    }
}
