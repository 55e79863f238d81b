/*
 * Fetches the reward-ad configuration and a reward order id, and confirms a reward order. Each
 * outcome becomes a response bean carrying a code instead of an exception. A lazily created
 * singleton holds one Retrofit proxy, and getInstance resets the inherited cache and request-limit
 * settings every time it is called. Each public method follows the same path: a request-limit
 * check, a blocking call, then mapping to a code. A non-200 status gives -1, an empty body -2, a
 * network exception -3 and any other exception -1. When needReAuth accepts the body, the method
 * runs again and returns the retry's result.
 */
package com.zennora.reader.network.service;

import android.support.annotation.WorkerThread;

import com.zennora.reader.mvp.model.ReqBean.RewardOrderReqBean;
import com.zennora.reader.mvp.model.RespBean.RewardConfigRespBean;
import com.zennora.reader.mvp.model.RespBean.RewardOrderIdRespBean;
import com.zennora.reader.mvp.model.RespBean.RewardOrderRespBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class BaseAdService extends BaseService<BaseAdService> {
    /**
     * Volatile so the double-checked null test outside the lock sees a fully constructed instance.
     */
    private static volatile BaseAdService instance = null;

    private Api api;

    public static BaseAdService getInstance() {
        if (instance == null) {
            synchronized (BaseAdService.class) {
                if (instance == null) {
                    instance = new BaseAdService();
                }
            }
        }
        // Runs on every call, not only the first, so each caller gets the base-class cache and
        // request-limit settings cleared before use.
        instance.clearCacheAndRequestLimitConfig();
        return instance;
    }

    private BaseAdService() {
        // One Api proxy is built per singleton and reused by every request.
        this.api = ServiceGenerator.createService(Api.class);
    }

    /**
     * Retrofit interface; every endpoint takes the caller's Cache-Control value as a header.
     */
    public interface Api {

        /*
         *获取奖励广告配置
         */
        @GET("/v1/ad/rewardadconfig")
        Call<RewardConfigRespBean> getRewardAdConfig(@Header("Cache-Control") String cacheControl);

        /*
         *获取奖励订单id
         */
        @GET("/v1/ad/rewardorderid")
        Call<RewardOrderIdRespBean> getRewardOrderId(@Header("Cache-Control") String cacheControl);

        /*
         *确认订单
         */
        @POST("/v1/ad/rewardadorder")
        Call<RewardOrderRespBean> confirmRewardOrder(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

    }

    @WorkerThread
    public RewardConfigRespBean getRewardAdConfig() {
        // A refused limit check returns code 1 at once, with no network call.
        if (!checkRequestLimit("getRewardAdConfig")) {
            RewardConfigRespBean errRespBean = new RewardConfigRespBean();
            errRespBean.setCode(1);
            return errRespBean;
        }

        RewardConfigRespBean apiRespBean;
        try {
            String cacheControl = getCacheControl();
            Call<RewardConfigRespBean> call = api.getRewardAdConfig(cacheControl);
            // execute blocks the calling thread until the response arrives, which is why the
            // method is marked @WorkerThread.
            Response<RewardConfigRespBean> restResponse = call.execute();
            // Only exactly 200 counts as success, so a 204 or 304 also yields code -1.
            if (restResponse.code() != 200) {
                apiRespBean = new RewardConfigRespBean();
                apiRespBean.setCode(-1);
            } else {
                apiRespBean = restResponse.body();
                if (apiRespBean == null) {
                    apiRespBean = new RewardConfigRespBean();
                    apiRespBean.setCode(-2);
                } else {
                    if (needReAuth(apiRespBean)) {
                        // The retry repeats the whole method, including the limit check, and its
                        // result replaces the first body.
                        apiRespBean = getRewardAdConfig();
                    }
                }
            }

            return apiRespBean;
        } catch (Exception e) {
            apiRespBean = new RewardConfigRespBean();
            // Network failures are told apart as -3 so callers can separate them from other
            // errors, which both get -1.
            if (isNetworkException(e)) {
                apiRespBean.setCode(-3);
            } else {
                apiRespBean.setCode(-1);
            }
            apiRespBean.setMessage(getThrowableMessage(e));
        }

        // Reached only after the catch block, since the try path returns early.
        return apiRespBean;
    }

    @WorkerThread
    public RewardOrderIdRespBean getRewardOrderId() {
        // Same limit-then-call pattern as getRewardAdConfig, under its own limit key.
        if (!checkRequestLimit("getRewardOrderId")) {
            RewardOrderIdRespBean errRespBean = new RewardOrderIdRespBean();
            errRespBean.setCode(1);
            return errRespBean;
        }

        RewardOrderIdRespBean apiRespBean;
        try {
            String cacheControl = getCacheControl();
            Call<RewardOrderIdRespBean> call = api.getRewardOrderId(cacheControl);
            Response<RewardOrderIdRespBean> restResponse = call.execute();
            if (restResponse.code() != 200) {
                apiRespBean = new RewardOrderIdRespBean();
                apiRespBean.setCode(-1);
            } else {
                apiRespBean = restResponse.body();
                if (apiRespBean == null) {
                    apiRespBean = new RewardOrderIdRespBean();
                    apiRespBean.setCode(-2);
                } else {
                    if (needReAuth(apiRespBean)) {
                        // Retries by calling itself again, so a second order id is requested, not
                        // the first one reused.
                        apiRespBean = getRewardOrderId();
                    }
                }
            }

            return apiRespBean;
        } catch (Exception e) {
            apiRespBean = new RewardOrderIdRespBean();
            if (isNetworkException(e)) {
                apiRespBean.setCode(-3);
            } else {
                apiRespBean.setCode(-1);
            }
            apiRespBean.setMessage(getThrowableMessage(e));
        }

        return apiRespBean;
    }

    @WorkerThread
    public RewardOrderRespBean confirmRewardOrder(String orderId, int rewardAdConfigId, int bookId, int seqId, int chapterId) {
        // The limit key is the joined string "confi", which differs from the method name used as
        // key by the other two methods.
        if (!checkRequestLimit("conf" + "i")) {
            RewardOrderRespBean errRespBean = new RewardOrderRespBean();
            errRespBean.setCode(1);
            return errRespBean;
        }

        RewardOrderRespBean apiRespBean;
        try {
            // The five arguments are copied into a request bean, which encode turns into the POST
            // body.
            RewardOrderReqBean rewardOrderReqBean = new RewardOrderReqBean();
            rewardOrderReqBean.setOrder_id(orderId);
            rewardOrderReqBean.setReward_ad_config_id(rewardAdConfigId);
            rewardOrderReqBean.setBook_id(bookId);
            rewardOrderReqBean.setSeq_id(seqId);
            rewardOrderReqBean.setChapter_id(chapterId);

            String cacheControl = getCacheControl();
            Call<RewardOrderRespBean> call = api.confirmRewardOrder(cacheControl, encode(rewardOrderReqBean));
            Response<RewardOrderRespBean> restResponse = call.execute();
            if (restResponse.code() != 200) {
                apiRespBean = new RewardOrderRespBean();
                apiRespBean.setCode(-1);
            } else {
                apiRespBean = restResponse.body();
                if (apiRespBean == null) {
                    apiRespBean = new RewardOrderRespBean();
                    apiRespBean.setCode(-2);
                } else {
                    if (needReAuth(apiRespBean)) {
                        // The retry resends the same order id and arguments, so the server sees
                        // the same order again.
                        apiRespBean = confirmRewardOrder(orderId, rewardAdConfigId, bookId, seqId, chapterId);
                    }
                }
            }

            return apiRespBean;
        } catch (Exception e) {
            apiRespBean = new RewardOrderRespBean();
            if (isNetworkException(e)) {
                apiRespBean.setCode(-3);
            } else {
                apiRespBean.setCode(-1);
            }
            apiRespBean.setMessage(getThrowableMessage(e));
        }

        return apiRespBean;
    }
}
