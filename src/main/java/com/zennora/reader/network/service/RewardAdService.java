/*
 * Reports the start and end of reward-video ad playback to the server, and reports a finished
 * reward video so the server grants its prize. It uses the same singleton and response-code scheme
 * as the other ad service: a refused limit check gives 1, a non-200 status -1, an empty body -2, a
 * network exception -3 and other exceptions -1. The two report methods build a JSONObject body
 * inline and retry themselves when needReAuth accepts the reply. postRewardVideoEnd instead hands
 * a call-building lambda to the inherited execute method.
 */
package com.zennora.reader.network.service;

import android.support.annotation.WorkerThread;

import com.zennora.reader.mvp.model.RespBean.RewardEndReportResp;
import com.zennora.reader.mvp.model.RespBean.RewardStartReportResp;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class RewardAdService extends BaseService<RewardAdService> {
    /**
     * Volatile so the unlocked null check in getInstance sees a fully built instance.
     */
    private static volatile RewardAdService instance = null;

    private Api api;

    public static RewardAdService getInstance() {
        if (instance == null) {
            synchronized (RewardAdService.class) {
                if (instance == null) {
                    instance = new RewardAdService();
                }
            }
        }
        // Called on every getInstance, so cache and request-limit settings are reset for each
        // caller.
        instance.clearCacheAndRequestLimitConfig();
        return instance;
    }

    private RewardAdService() {
        this.api = ServiceGenerator.createService(Api.class);
    }

    /**
     * Retrofit interface; each POST sends the caller's Cache-Control header and an encoded JSON
     * body.
     */
    public interface Api {
        /*
         *广告上报开始
         */
        @POST("/v1/ad/girlrewardadstart")
        Call<RewardStartReportResp> postStartReport(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /*
         *广告上报结束
         */
        @POST("/v1/ad/girlrewardadfinish")
        Call<RewardEndReportResp> postEndReport(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /*
         *激励视频播放结束，领取奖励
         */
        @POST("/v1/ad/rewardvideoend")
        Call<RewardEndReportResp> postRewardVideoEnd(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

    }

    /**
     * 激励视频广告上报开始
     */
    @WorkerThread
    public RewardStartReportResp postEncourageVideoStartReport(int configId) {
        // The start and end reports pass the same limit key, so checkRequestLimit cannot tell them
        // apart.
        if (!checkRequestLimit("postIndependentExpose")) {
            RewardStartReportResp errRespBean = new RewardStartReportResp();
            errRespBean.setCode(1);
            return errRespBean;
        }

        RewardStartReportResp apiRespBean;
        try {
            JSONObject objRoot = new JSONObject();
            // A JSONException from put is caught by the handler below, like any other failure.
            objRoot.put("config_id", configId);
            String cacheControl = getCacheControl();
            Call<RewardStartReportResp> call = api.postStartReport(cacheControl, encode(objRoot));
            Response<RewardStartReportResp> restResponse = call.execute();
            if (restResponse.code() != 200) {
                apiRespBean = new RewardStartReportResp();
                apiRespBean.setCode(-1);
            } else {
                apiRespBean = restResponse.body();
                if (apiRespBean == null) {
                    apiRespBean = new RewardStartReportResp();
                    apiRespBean.setCode(-2);
                } else {
                    if (needReAuth(apiRespBean)) {
                        // The retry re-runs the limit check and posts the same config_id again.
                        apiRespBean = postEncourageVideoStartReport(configId);
                    }
                }
            }

            return apiRespBean;
        } catch (Exception e) {
            apiRespBean = new RewardStartReportResp();
            if (isNetworkException(e)) {
                apiRespBean.setCode(-3);
            } else {
                apiRespBean.setCode(-1);
            }
            apiRespBean.setMessage(getThrowableMessage(e));
        }

        return apiRespBean;
    }

    /**
     * 激励视频广告上报结束
     */
    @WorkerThread
    public RewardEndReportResp postEncourageVideoEndReport(int bookId, int seqId, int configId, String token) {
        // Same key as the start report.
        if (!checkRequestLimit("postIndependentExpose")) {
            RewardEndReportResp errRespBean = new RewardEndReportResp();
            errRespBean.setCode(1);
            return errRespBean;
        }

        RewardEndReportResp apiRespBean;
        try {
            JSONObject objRoot = new JSONObject();
            objRoot.put("book_id", bookId);
            objRoot.put("seq_id", seqId);
            objRoot.put("config_id", configId);
            // With org.json, putting a null token removes the key, so a null token sends a body
            // without "token".
            objRoot.put("token", token);
            String cacheControl = getCacheControl();
            Call<RewardEndReportResp> call = api.postEndReport(cacheControl, encode(objRoot));
            Response<RewardEndReportResp> restResponse = call.execute();
            if (restResponse.code() != 200) {
                apiRespBean = new RewardEndReportResp();
                apiRespBean.setCode(-1);
            } else {
                apiRespBean = restResponse.body();
                if (apiRespBean == null) {
                    apiRespBean = new RewardEndReportResp();
                    apiRespBean.setCode(-2);
                } else {
                    if (needReAuth(apiRespBean)) {
                        // The retry resends all four fields unchanged.
                        apiRespBean = postEncourageVideoEndReport(bookId, seqId, configId, token);
                    }
                }
            }

            return apiRespBean;
        } catch (Exception e) {
            apiRespBean = new RewardEndReportResp();
            if (isNetworkException(e)) {
                apiRespBean.setCode(-3);
            } else {
                apiRespBean.setCode(-1);
            }
            apiRespBean.setMessage(getThrowableMessage(e));
        }

        return apiRespBean;
    }

    /**
     * Reports that the reward video ran for time seconds, so the server grants the prize. Body
     * {"book_id", "chapter_id", "uniqid", "session_id", "reward_type", "time", "prize_type",
     * "prize_num", "ext_id"}.
     */
    @WorkerThread
    public RewardEndReportResp postRewardVideoEnd(final int bookId, final int chapterId, final String uniqid, final String sessionId,
                                                  final int rewardType, final int time, final int prizeType, final int prizeNum, final String extId) {
        // Because put throws the checked JSONException, the lambda type that execute accepts must
        // allow checked exceptions. A null uniqid, sessionId or extId drops that key from the
        // body.
        return execute("postRewardVideoEnd", RewardEndReportResp.class, () -> api.postRewardVideoEnd(getCacheControl(),
                encode(new JSONObject().put("book_id", bookId).put("chapter_id", chapterId).put("uniqid", uniqid)
                        .put("session_id", sessionId).put("reward_type", rewardType).put("time", time)
                        .put("prize_type", prizeType).put("prize_num", prizeNum).put("ext_id", extId))));
    }
}
