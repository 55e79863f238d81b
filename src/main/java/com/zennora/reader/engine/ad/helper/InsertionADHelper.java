/*
 * Keeps a queue of interstitial ads whose images are already decoded, plus a small bitmap map
 * keyed by URL. cacheAD downloads an ad's image on a worker thread, stores the bitmap and queues
 * the ad. getCouldUseInsertionAD takes the oldest queued ad, marks it current and asks ADPresenter
 * for another, so each take triggers a refill. Callers fetch the image with getDrawable using the
 * ad's insert image URL. clear empties everything, but only for the listener registered last.
 */
package com.zennora.reader.engine.ad.helper;

import android.graphics.Bitmap;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.mvp.presenter.ADPresenter;

import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

public class InsertionADHelper {


    private static volatile InsertionADHelper instance;
    private WFADRespBean.DataBean.AdsBean curAd;
    private InsertionADListener listener;
    /**
     * Vector, because cacheAD appends from a worker thread while getCouldUseInsertionAD reads and
     * removes.
     */
    private Vector<WFADRespBean.DataBean.AdsBean> adList = new Vector<WFADRespBean.DataBean.AdsBean>();
    /**
     * Bitmaps keyed by image URL; putDrawable trims the map to the current ad's image plus the
     * newest one.
     */
    private HashMap<String, Bitmap> drawableList = new HashMap<String, Bitmap>();
    private int screenWidth, pictureWidth, pictureHeight;

    public void setListener(InsertionADListener listener) {
        this.listener = listener;
    }

    /**
     * Has no methods; it serves only as the token that clear compares against the registered
     * listener.
     */
    public interface InsertionADListener {

    }

    private InsertionADHelper() {
        screenWidth = WKRApplication.get().getResources().getDisplayMetrics().widthPixels;
        // The image is 328/360 of the screen width, with height 360/648 of that width: a
        // 1080-pixel screen gives 984 x 546, the cast truncating 546.67.
        pictureWidth = (int) (screenWidth * 328.0 / 360.0);
        pictureHeight = (int) (pictureWidth * 360.0 / 648.0);
    }

    public boolean hasUseFulInsertionAD() {
        if (adList.size() > 0) {
            return true;
        }
        return false;
    }

    public static InsertionADHelper getInstance() {
        if (instance == null) {
            synchronized (InsertionADHelper.class) {
                if (instance == null) {
                    instance = new InsertionADHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取一个可用的插屏广告
     */
    public WFADRespBean.DataBean.AdsBean getCouldUseInsertionAD(int bookId, int chapterId, String extSourceId, String strategy, int buyStatus) {
        WFADRespBean.DataBean.AdsBean ad = null;
        // With an empty queue this returns null and only starts a fetch, so the caller gets an ad
        // on a later call.
        if (adList.size() == 0) {
            preLoadInsertionAD(bookId, chapterId, 0, 0, extSourceId, strategy, buyStatus);
        } else {
            ad = adList.get(0);
            adList.remove(0);
            // curAd keeps this ad's bitmap in the map through later putDrawable trims.
            curAd = ad;
            preLoadInsertionAD(bookId, chapterId, 0, 0, extSourceId, strategy, buyStatus);

        }
        return ad;
    }

    public synchronized Bitmap getDrawable(String key) {
        if (drawableList.containsKey(key)) {
            return drawableList.get(key);
        }
        return null;
    }

    /**
     * A key already present is left unchanged. Otherwise the map is reset to the current ad's
     * bitmap, if stored, plus the new one: with curAd's image A held and B arriving, {A, X, Y}
     * becomes {A, B}. Dropped bitmaps are not recycled here.
     */
    private synchronized void putDrawable(String key, Bitmap bitmap) {
        if (!drawableList.containsKey(key)) {
            Bitmap drawable = null;
            //存储当前的一份数据
            if (curAd != null) {
                drawable = drawableList.get(curAd.getInsertIMG());
            }
            drawableList.clear();
            if (drawable != null) {
                drawableList.put(curAd.getInsertIMG(), drawable);
            }
            drawableList.put(key, bitmap);
        }
    }

    @WorkerThread
    public void cacheAD(WFADRespBean.DataBean.AdsBean ad) {
        try {
            final String imageUrl = ad.getInsertIMG();

            if (!TextUtils.isEmpty(imageUrl)) {
                final Bitmap bitmap = Glide.with(WKRApplication.get())
                        .load(imageUrl)
                        .asBitmap()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(pictureWidth, pictureHeight)
                        .get();

                if (bitmap != null) {
                    // The bitmap is stored before the ad is queued and its show reported.
                    putDrawable(imageUrl, bitmap);
                    // Queuing only after storing means a caller that takes this ad can find its
                    // image under the same URL.
                    adList.add(ad);
                    ad.reportShow();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新广告
     */
    public void preLoadInsertionAD(int bookId, int chapterId, int pageNumber, int adFirstShow, String extSourceId, String strategy, int buyStatus) {
        ADPresenter.getInstance().getInsertionAD(bookId, chapterId, pageNumber, adFirstShow, extSourceId, strategy, buyStatus);
    }

    public synchronized void clear(InsertionADListener listener) {
        // Ignored for any listener other than the registered one; passing null when none is
        // registered still clears.
        if (this.listener == listener) {
            curAd = null;
            this.listener = null;
            drawableList.clear();
            adList.clear();
            ADPresenter.getInstance().clear();
        }
    }
}
