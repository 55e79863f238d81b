/*
 * Fetches one interstitial ad in the background, hands it to InsertionADHelper's cache, and posts
 * the response bean on the EventBus whether or not an ad was cached. getInsertionAD first checks
 * the cache and the network state. It then uses the request vector as an in-flight flag, so a call
 * made while a fetch is running does nothing. The background task waits the optional delay, asks
 * AdService, keeps only the first ad if it is an insertion ad, and turns code 0 into -1 whenever
 * nothing was cached. clear() drops the flag so the next call can request again.
 */
package com.zennora.reader.mvp.presenter;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.engine.ad.helper.InsertionADHelper;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.network.service.AdService;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.NetUtils;

import java.util.Vector;

/**
 * <p>描述：插屏广告请求。</p>
 * <p>请求成功的插屏广告缓存在 {@link com.zennora.reader.engine.ad.helper.InsertionADHelper} 中，
 * 同一时间只允许一个请求进行。</p>
 */
public class ADPresenter extends BasePresenter{
    private static ADPresenter instance = null;
    /**
     * Created on first use; every later call returns the same object.
     */
    public static ADPresenter getInstance(){
        if(null == instance){
            synchronized (ADPresenter.class){
                if(null == instance){
                    instance = new ADPresenter();
                }
            }
        }
        return  instance;
    }

    private ADPresenter() {
    }

//-----------------------------------------------------------------------------------------
    private Vector<String> request = new Vector<>();
    private final static String INSERTION_REQUEST = "insertion_request";

    /**
     * 请求插屏广告，已有可用广告、无网络或已有请求进行中时不请求
     */
    public void getInsertionAD(int bookId, int chapterId, int pageNumber, int delay, String extSourceId, String strategy, int buyStatus){
        if (InsertionADHelper.getInstance().hasUseFulInsertionAD()){
            LogUtils.e("有可用的getInsertionAD，不请求");
            return;
        }
        if (!NetUtils.isConnected(WKRApplication.get())){
            // Offline, the flag is cleared too, so a fetch still marked in flight cannot block the
            // next call once the network is back.
            request.clear();
            LogUtils.e("无网络环境，不请求getInsertionAD");
            return;
        }
        if (!request.contains(INSERTION_REQUEST)){
            request.add(INSERTION_REQUEST);
            runOnBackground(new Runnable() {
                @Override
                public void run() {
                    // The delay is in milliseconds and is slept on the pool thread, so the caller
                    // is never held; a delay of 0 skips the wait.
                    if (delay != 0){
                        try{
                            Thread.sleep(delay);
                        }catch (InterruptedException e){
                            e.printStackTrace();
                        }
                    }

                    WFADRespBean insertionAD = AdService.getInstance().getInsertionAD(bookId,chapterId,pageNumber,1,extSourceId,strategy,buyStatus);
                    // Only the first ad is looked at. A code-0 answer that leaves nothing to cache
                    // becomes -1, so subscribers can read code 0 as "an ad was cached".
                    if (insertionAD.getCode() == 0){
                        if (!insertionAD.hasData()){
                            insertionAD.setCode(-1);
                        }else {
                            if (insertionAD.getData().getAds() != null && insertionAD.getData().getAds().size() > 0){
                                WFADRespBean.DataBean.AdsBean wkrAdsBean = insertionAD.getData().getAds().get(0);
                                if (wkrAdsBean.isInsertAD()){
                                    InsertionADHelper.getInstance().cacheAD(wkrAdsBean);
                                }else {
                                    insertionAD.setCode(-1);
                                }
                            }else {
                                insertionAD.setCode(-1);
                            }
                        }

                    }


                    // The flag is dropped before posting, so a subscriber reacting to the event
                    // can start a new fetch at once.
                    request.remove(INSERTION_REQUEST);

                    postEvent(insertionAD);
                }
            });
        }
    }



//-----------------------------------------------------------------------------------------

    /**
     * 清空进行中的请求标记
     */
    public void clear(){
        if (null != request){
            request.clear();
        }
    }

}
