/*
 * Keeps decoded ad bitmaps in memory for the reader engine, reachable through one shared instance.
 * getAdBitmap decodes up to three images from local file paths on first use and reuses them
 * afterwards. Once a fourth path is added, it evicts and recycles the oldest entry. The default
 * getters each decode one app drawable only while their field is null or recycled. After recycle()
 * frees everything, the next call to a getter simply decodes again.
 */
package com.zennora.reader.engine.ad.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zennora.reader.R;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.util.StringUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdBitmapHelper {
    private static final int bitmapMaxSize = 3;
    /**
     * The default constructor leaves access order off, so this map keeps insertion order and
     * reading an entry does not protect it from eviction. When removeEldestEntry returns true
     * after a put, the eldest entry is dropped, and its bitmap is recycled first so its pixel
     * memory is released at once. Example: with paths a, b and c cached, putting d makes the size
     * 4 > 3, so a's bitmap is recycled and a is removed.
     */
    private LinkedHashMap<String, Bitmap> adBitmapMap = new LinkedHashMap<String, Bitmap>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            boolean iscontains = size() > bitmapMaxSize;
            if (iscontains) {
                // 清楚最旧数据前回收bitmap
                Bitmap bmp = eldest.getValue();
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
            return size() > bitmapMaxSize;
        }
    };

    private Bitmap adDefBitmap = null;
    private Bitmap adVipDefBitmap = null;
    private Bitmap chapterAdBitmap = null;
    private Bitmap pageBannerAdBitmap = null;
    private Bitmap netErrorBitmap = null;
    private Bitmap pageSingleAdSDKSmall;
    private Bitmap pageSingleAdSDKBig;

    public static AdBitmapHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialized, and the instance created, the first time getInstance reads
     * INSTANCE.
     */
    private static class SingletonHolder {
        private static final AdBitmapHelper INSTANCE = new AdBitmapHelper();
    }

    private AdBitmapHelper() {
    }

    public Bitmap getAdBitmap(String imgUrl) {
        Bitmap bitmap = null;
        if (StringUtils.isEmpty(imgUrl)) {
            return bitmap;
        }
        // Rebuilds the map with the same three-entry eviction rule if the field is null.
        if (adBitmapMap == null) {
            adBitmapMap = new LinkedHashMap<String, Bitmap>() {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
                    boolean iscontains = size() > bitmapMaxSize;
                    if (iscontains) {
                        // 清楚最旧数据前回收bitmap
                        Bitmap bmp = eldest.getValue();
                        if (bmp != null && !bmp.isRecycled()) {
                            bmp.recycle();
                        }
                    }
                    return size() > bitmapMaxSize;
                }
            };
        }

        if (adBitmapMap.containsKey(imgUrl)) {
            bitmap = adBitmapMap.get(imgUrl);
            // A cached value can be null when an earlier decode failed, or recycled by a caller.
            // It is decoded again only if the file still exists; otherwise the stored value is
            // returned as is. Removing before putting moves the path to the newest position, so it
            // is not the next one evicted.
            if ((bitmap == null || bitmap.isRecycled())) {
                File fimg = new File(imgUrl);
                if (fimg.exists()) {
                    bitmap = BitmapFactory.decodeFile(imgUrl);
                    adBitmapMap.remove(imgUrl);
                    adBitmapMap.put(imgUrl, bitmap);
                }
            }
        } else {
            File fimg = new File(imgUrl);
            // A missing file returns null and caches nothing. A failed decode caches null under
            // the path, which the branch above retries on a later call.
            if (fimg.exists()) {
                bitmap = BitmapFactory.decodeFile(imgUrl);
                adBitmapMap.put(imgUrl, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Frees every cached and default bitmap and nulls the default fields, so each default getter
     * decodes its drawable again on its next call.
     */
    public void recycle(){
        if(adBitmapMap != null){
            for(Map.Entry<String, Bitmap> entry : adBitmapMap.entrySet()){
                if(entry.getValue() != null && !entry.getValue().isRecycled()){
                    entry.getValue().recycle();
                }
            }
            adBitmapMap.clear();
        }
        if(adDefBitmap != null && !adDefBitmap.isRecycled()){
            adDefBitmap.recycle();
        }
        adDefBitmap = null;
        if(adVipDefBitmap != null && !adVipDefBitmap.isRecycled()){
            adVipDefBitmap.recycle();
        }
        adVipDefBitmap = null;
        if(chapterAdBitmap != null && !chapterAdBitmap.isRecycled()){
            chapterAdBitmap.recycle();
        }
        chapterAdBitmap = null;
        if(pageBannerAdBitmap != null && !pageBannerAdBitmap.isRecycled()){
            pageBannerAdBitmap.recycle();
        }
        pageBannerAdBitmap = null;
        if (pageSingleAdSDKSmall != null && !pageSingleAdSDKSmall.isRecycled()) {
            pageSingleAdSDKSmall.recycle();
        }
        pageSingleAdSDKSmall = null;
        if (pageSingleAdSDKBig != null && !pageSingleAdSDKBig.isRecycled()) {
            pageSingleAdSDKBig.recycle();
        }
        pageSingleAdSDKBig = null;
    }

    /**
     * Decodes the same drawable as defaultPageAdBitmap but holds it in its own field, so the two
     * are separate bitmap instances.
     */
    public Bitmap defaultChapterAdBitmap(){
        if(chapterAdBitmap == null || chapterAdBitmap.isRecycled()){
            chapterAdBitmap = BitmapFactory.decodeResource(WKRApplication.get().getResources(), R.drawable.default_page_ad);
        }
        return chapterAdBitmap;
    }

    public Bitmap defaultPageBannerAdBitmap(){
        if(pageBannerAdBitmap == null || pageBannerAdBitmap.isRecycled()){
            pageBannerAdBitmap = BitmapFactory.decodeResource(WKRApplication.get().getResources(), R.drawable.default_page_banner_ad);
        }
        return pageBannerAdBitmap;
    }

    public Bitmap defaultPageAdBitmap(){
        if(adDefBitmap == null || adDefBitmap.isRecycled()){
            adDefBitmap = BitmapFactory.decodeResource(WKRApplication.get().getResources(), R.drawable.default_page_ad);
        }
        return adDefBitmap;
    }

    public Bitmap defaultPageSingleAdBySDKImageSmall() {
        if(pageSingleAdSDKSmall == null || pageSingleAdSDKSmall.isRecycled()){
            pageSingleAdSDKSmall = BitmapFactory.decodeResource(WKRApplication.get().getResources(), R.drawable.ic_ad_sdk_default_small);
        }
        return pageSingleAdSDKSmall;
    }

    public Bitmap defaultPageSingleAdBySDKImageBig() {
        if(pageSingleAdSDKBig == null || pageSingleAdSDKBig.isRecycled()){
            pageSingleAdSDKBig = BitmapFactory.decodeResource(WKRApplication.get().getResources(), R.drawable.ic_ad_sdk_default);
        }
        return pageSingleAdSDKBig;
    }
}
