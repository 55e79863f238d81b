/*
 * Fetches the server's ad slots through four GET endpoints, and each one returns a WFADRespBean.
 * Each public method hands a lambda to the inherited execute. execute applies the per-key request
 * limit, runs the Retrofit call synchronously on the calling thread and turns any failure into an
 * error bean. The Cache-Control header and the limit are read from the shared singleton's
 * settings. A caller must therefore chain cache() or requestLimit() after getInstance() and before
 * the ad method.
 */
package com.zennora.reader.network.service;

import android.support.annotation.WorkerThread;

import com.zennora.reader.bean.BottomBubbleAdConfBean;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The app server's own ads (reader page, insertion, bubble and reward video ads). Result codes as
 * in BaseService.execute: 1 limit refused, -1 error, -2 empty body, -3 network.
 */
public class AdService extends BaseService<AdService> {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built service.
     */
    private static volatile AdService instance = null;

    private Api api;

    public static AdService getInstance() {
        if (instance == null) {
            synchronized (AdService.class) {
                if (instance == null) {
                    instance = new AdService();
                }
            }
        }
        // Runs on every call, not just the first, so settings chained by an earlier caller fall
        // back to 0: header "no-cache" and no request limit.
        instance.clearCacheAndRequestLimitConfig();
        return instance;
    }

    private AdService() {
        // One Retrofit proxy per service, built once in the private constructor and reused by
        // every ad call.
        this.api = ServiceGenerator.createService(Api.class);
    }

    public interface Api {
        /**
         * Every endpoint takes the Cache-Control header first, and the service methods fill it
         * from getCacheControl; for example, cache(60) gives "max-stale=60".
         */
        @GET("/v1/ad/page")
        Call<WFADRespBean> getPageAd(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId, @Query("chapter_id") int chapterId,
                                     @Query("chapter_sequence") int chapterSequence, @Query("num") int num, @Query("slot_id") int slotId,
                                     @Query("ext_source_id") String extSourceId, @Query("trigger") String trigger, @Query("charge_chapter") int chargeChapter);

        @GET("/v1/ad/insertion")
        Call<WFADRespBean> getInsertionAD(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId, @Query("chapter_id") int chapterId,
                                          @Query("page_number") int pageNumber, @Query("first_show") int firstShow, @Query("ext_source_id") String extSourceId,
                                          @Query("strategy") String strategy, @Query("buy_status") int buyStatus);

        @GET("/v1/ad/bubble")
        Call<WFADRespBean> getBubbleAd(@Header("Cache-Control") String cacheControl, @Query("count") int count,
                                       @Query("position_id") String positionId, @Query("page_code") String pageCode);

        @GET("/v1/ad/encouragevideo")
        Call<WFADRespBean> getEncourageVideoAd(@Header("Cache-Control") String cacheControl, @Query("req_id") String reqId, @Query("num") int num,
                                               @Query("slot_id") int slotId, @Query("book_id") int bookId, @Query("chapter_id") int chapterId,
                                               @Query("charge_chapter") int chargeChapter);
    }

    @WorkerThread
    public WFADRespBean getPageAd(final int bookId, final int chapterId, final int chapterSequence, final int num, final int slotId,
                                  final String extSourceId, final String trigger, final int chargeChapter) {
        // A lambda rather than a ready Call, because a Retrofit Call runs only once and execute
        // builds a fresh one when it repeats the request after a re-auth. The limit key is the
        // method name alone, so with requestLimit(5) a page ad for another chapter within 5
        // seconds is refused with code 1.
        return execute("getPageAd", WFADRespBean.class, () -> api.getPageAd(getCacheControl(), bookId, chapterId, chapterSequence, num, slotId,
                extSourceId, trigger, chargeChapter));
    }

    @WorkerThread
    public WFADRespBean getInsertionAD(final int bookId, final int chapterId, final int pageNumber, final int firstShow,
                                       final String extSourceId, final String strategy, final int buyStatus) {
        return execute("getInsertionAD", WFADRespBean.class, () -> api.getInsertionAD(getCacheControl(), bookId, chapterId, pageNumber, firstShow,
                extSourceId, strategy, buyStatus));
    }

    @WorkerThread
    public WFADRespBean getBubbleAd(final int count, final BottomBubbleAdConfBean adConf, final String pageCode) {
        // adConf is read inside the lambda, so a null adConf throws within execute's try. It comes
        // back as code -1 with the exception's message or class name instead of escaping to the
        // caller.
        return execute("getBubbleAd", WFADRespBean.class, () -> api.getBubbleAd(getCacheControl(), count, adConf.getPositionId(), pageCode));
    }

    @WorkerThread
    public WFADRespBean getEncourageVideoAd(final String reqId, final int num, final int slotId, final int bookId, final int chapterId,
                                            final int chargeChapter) {
        // Retrofit leaves a null @Query value out of the URL, so a null reqId sends no req_id
        // parameter.
        return execute("getEncourageVideoAd", WFADRespBean.class, () -> api.getEncourageVideoAd(getCacheControl(), reqId, num, slotId, bookId,
                chapterId, chargeChapter));
    }
}
