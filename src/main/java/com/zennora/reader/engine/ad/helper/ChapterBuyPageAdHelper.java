/*
 * Tracks chapter-purchase-page ads for the book being read and asks TxtLinkPresenter to fetch them
 * for the current chapter and its neighbours. getChapterBuyPageAd caches chapter models by
 * sequence number and requests ads. Fetched ads come back through AddAd, which keeps the first ad
 * per chapter id for hasAd and getAd to serve. The registered SynBannerListener doubles as the
 * owner of this state: clear resets the ads, the chapter cache and the no-ad flag only when given
 * that same listener. reportExpose and reportClick record statistics for an ad and forward its
 * estr string when it is present.
 */
package com.zennora.reader.engine.ad.helper;

import android.text.TextUtils;

import com.zennora.reader.database.BookDbFactory;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.mvp.model.RespBean.ChapterBuyPageAdRespBean;
import com.zennora.reader.mvp.presenter.TxtLinkPresenter;
import com.zennora.reader.stat.Stat;

import java.util.HashMap;

import org.json.JSONObject;

public class ChapterBuyPageAdHelper {

    private static ChapterBuyPageAdHelper instance = null;

    /**
     * Set by setNoAD and reset only by clear.
     */
    private boolean isNoAd = false;
    /**
     * Maps chapter id to ad. AddAd never replaces an existing entry, so the first ad stored for a
     * chapter stays until clear.
     */
    private HashMap<Integer, ChapterBuyPageAdRespBean.DataBean> adMap = new HashMap<>();
    // 保存已经获取过广告的章节列表
    private HashMap<Integer, BookChapterModel> chapterMap = new HashMap<>();
    private SynBannerListener listener;

    private ChapterBuyPageAdHelper(){};

    public void setSynBannerListener(SynBannerListener listener){
        this.listener = listener;
    }

    public static ChapterBuyPageAdHelper getInstance(){
        if(instance == null){
            synchronized (ChapterBuyPageAdHelper.class){
                if(instance == null){
                    instance = new ChapterBuyPageAdHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 本书所有广告是否被隐藏
     */
    public boolean isNoAd() {
        return isNoAd;
    }

    /**
     * 本书广告栏隐藏
     */
    public void setNoAD() {
        this.isNoAd = true;
    }

    public synchronized boolean hasAd(int chapterId) {
        return adMap.containsKey(chapterId);
    }

    public synchronized void AddAd(ChapterBuyPageAdRespBean.DataBean ad) {
        if (!adMap.containsKey(ad.getChapterId())) {
            adMap.put(ad.getChapterId(), ad);
        }
    }

    public synchronized ChapterBuyPageAdRespBean.DataBean getAd(int chapterId) {
        return hasAd(chapterId) ? adMap.get(chapterId) : null;
    }

    public boolean isContainBanner(int chapterId) {
        return adMap.containsKey(chapterId) ? true : false;
    }

    /**
     * Looks in chapterMap before the book database. The database result is not stored here;
     * callers put it in the map when it is non-null.
     */
    private BookChapterModel getBookChapterModel(int bookId, int seqId){
        BookChapterModel chapter;
        if (chapterMap.containsKey(seqId)) {
            chapter = chapterMap.get(seqId);
        } else {
            chapter = BookDbFactory.getBookDb(bookId).getChapterBySeqId(seqId);
        }
        return chapter;
    }

    public synchronized void getChapterBuyPageAd(int bookId, int adPosition, BookChapterModel model) {
        if (model != null) {
            chapterMap.put(model.seq_id, model);
            // A VIP chapter not yet bought (vip 1, buy 0) requests its own ad, plus those of the
            // next and previous chapters when they are also unbought VIP chapters. Any other
            // chapter only prefetches the next one. The three requests differ by the values 0, 100
            // and 200. Example: an unbought current chapter with seq_id 1 requests ads for seq 1
            // and 2, and skips the previous chapter because 1 - 1 is not above 0.
            if (model.vip == 1 && model.buy == 0) {
                // 加载当前章节广告
                TxtLinkPresenter.getInstance().getChapterBuyPageAd(bookId, model.id, model.seq_id, adPosition, 0, null);
                // 加载下一章广告
                BookChapterModel chapter = getBookChapterModel(bookId, model.seq_id + 1);
                if(chapter != null) {
                    chapterMap.put(chapter.seq_id, chapter);
                    if(chapter.vip == 1 && chapter.buy == 0){
                        TxtLinkPresenter.getInstance().getChapterBuyPageAd(bookId, chapter.id, model.seq_id, adPosition, 100, null);
                    }
                }
                // 加载前一章广告
                if (model.seq_id - 1 > 0) {
                    chapter = getBookChapterModel(bookId, model.seq_id - 1);
                    if (chapter != null) {
                        chapterMap.put(chapter.seq_id, chapter);
                        if (chapter.vip == 1 && chapter.buy == 0) {
                            TxtLinkPresenter.getInstance().getChapterBuyPageAd(bookId, chapter.id, model.seq_id, adPosition, 200, null);
                        }
                    }
                }
            } else {

                // 加载下一章广告
                BookChapterModel chapter = getBookChapterModel(bookId, model.seq_id + 1);
                if(chapter != null) {
                    chapterMap.put(chapter.seq_id, chapter);
                    if(chapter.vip == 1 && chapter.buy == 0){
                        TxtLinkPresenter.getInstance().getChapterBuyPageAd(bookId, chapter.id, model.seq_id, adPosition, 100, null);
                    }
                }
            }
        }
    }

    public synchronized void clear(SynBannerListener listener) {
        // Compares by reference, so a call with any other listener leaves all state untouched.
        if(this.listener == listener){
            adMap.clear();
            chapterMap.clear();
            isNoAd = false;
            this.listener = null;
        }
    }

    public void reportExpose(ChapterBuyPageAdRespBean.DataBean bean, int bookId, boolean isOrder,
                             int positionId, String wxSourceName, String downloadUrl) {
        // Exposure is reported only for ordered displays at positions 0, 1, 2 and 4; other
        // positions report nothing.
        if(isOrder){
            switch (positionId) {
                case 0:
                case 1:
                case 2:
                case 4:
                    try {
                        JSONObject ob = new JSONObject();
                        ob.put("chapterid", bean.getChapterId());
                        Stat.getInstance().chapterAdShow(bookId, bean.getKey());
                        String estr = bean.getEstr();
                        // estr is forwarded with 0 for an exposure, whereas reportClick forwards
                        // it with 1.
                        if(!TextUtils.isEmpty(estr)){
                            TxtLinkPresenter.getInstance().postTextLinkAdExpose(estr, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    public void reportClick(ChapterBuyPageAdRespBean.DataBean bean, int bookId, String wxSourceName, String downloadUrl) {
        try {
            JSONObject ob = new JSONObject();
            ob.put("chapterid", bean.getChapterId());
            Stat.getInstance().chapterAdClick(bookId, bean.getKey());
            String estr = bean.getEstr();
            if(!TextUtils.isEmpty(estr)){
                TxtLinkPresenter.getInstance().postTextLinkAdExpose(estr, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface SynBannerListener {
        void onRefresh(int bookId, int chapterId);
    }
}
