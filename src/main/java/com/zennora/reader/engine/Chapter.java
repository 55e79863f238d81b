/*
 * Represents one chapter of an open book: it holds the laid-out pages, purchase and ad state, and
 * the chapter's bookmarks, and acts as the Page.ChapterHelper that each page asks about titles,
 * bookmarks, purchase status and chapter-end banners. The constructor loads bookmarks from
 * BookPresenter. setPages then attaches pages, numbers them and assigns their layout types, and
 * release detaches them and frees their ads. Page-list and bookmark changes are guarded by
 * pagesLock, while the getters and the ad-state setters are not.
 */
package com.zennora.reader.engine;

import android.graphics.Canvas;

import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.database.model.BookmarkModel;
import com.zennora.reader.engine.ad.Ad;
import com.zennora.reader.engine.ad.helper.ChapterEndAdHelper;
import com.zennora.reader.engine.ad.helper.ChapterEndRecommendHelper;
import com.zennora.reader.mvp.model.BookReadModel;
import com.zennora.reader.mvp.model.RewardAdInfo;
import com.zennora.reader.mvp.model.RewardAdUnlockFreeModel;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.stat.StatHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Chapter implements Page.ChapterHelper {
    private int bookId;

    private String bookName;

    public int chapterId;// 章节id

    private int chapterSeqId;// 章节的编号从1开始，增序
    private String chapterName;// 章节名称

    /**
     * Keeps one decimal place; it turns the chapter's position in the book into the percent passed
     * to the end-of-chapter banner helpers.
     */
    private final DecimalFormat PROGRESS_DECIMAL_FORMAT = new DecimalFormat("#0.0");
    private int pageCount;

    private int contentPageCount;// 广告页面不计算在内

    private List<Page> pages = new ArrayList<Page>();

    /**
     * Guards pages and bookmarks in setPages, release and the bookmark edits; getPages and
     * hasBookmark read without it.
     */
    private final Object pagesLock = new Object();

    private int bookChapterCount;// 书的章节总数

    private int vip;// 0=非vip，1=vip

    private boolean isLimitFree;

    private int buy;// 0=未订阅，1=订阅

    private int chapterPrice;// 章节价格

    private int boughtByAd = 0;// 是否通过广告解锁章节: 1=是，0=否

    private boolean isShowNativeBanner;// 是否显示banner

    /**
     * Bookmarks of this chapter, filled in the constructor and kept in step by addBookmark and
     * removeBookmark; pages test them by text offset.
     */
    private List<BookmarkModel> bookmarks = null;

    private boolean isNormalTextChapter;

    private RewardAdUnlockFreeModel rewardAdUnlockFreeModel; // 激励视频解锁免费阅读model

    private RewardAdInfo reward_ad_info;// 激励视频奖励信息

    private String adBookFrom;// 图书来源

    private List<Integer> flowId;// 分流id
    private int subscribeType = 0;// 订阅类型
    private BookReadModel.PageAdInfo pageAdInfo;// 页面广告
    private BookReadModel.ChapterAdInfo chapterAdInfo;// 章节广告
    private int chapterAdStatus = 0;// 插屏广告状态
    private StatHelper statHelper = null;
    public RewardAdInfo getReward_ad_info() {
        return reward_ad_info;
    }

    private boolean rewardFree;// 奖励广告免广告标识位

    /**
     * 设置激励视频解锁免费阅读model
     * @param rewardAdUnlockFreeModel
     */
    public void setRewardAdUnlockFreeModel(RewardAdUnlockFreeModel rewardAdUnlockFreeModel) {
        this.rewardAdUnlockFreeModel = rewardAdUnlockFreeModel;
    }

    /**
     * 设置激励视频奖励信息
     * @param reward_ad_info
     */
    public void setReward_ad_info(RewardAdInfo reward_ad_info) {
        this.reward_ad_info = reward_ad_info;
    }

    /**
     * 是否展示banner
     * @return
     */
    public boolean isShowNativeBanner() {
        return isShowNativeBanner;
    }

    /**
     * 设置是否展示banner
     * @param showNativeBanner
     */
    public void setShowNativeBanner(boolean showNativeBanner) {
        isShowNativeBanner = showNativeBanner;
    }

    /**
     * 设置章节序号
     * @param chapterSeqId
     */
    public void setChapterSeqId(int chapterSeqId) {
        this.chapterSeqId = chapterSeqId;
    }

    public boolean isRewardFree() {
        return rewardFree;
    }

    /**
     * 设置激励视频免广告标识
     * @param rewardFree
     */
    public void setRewardFree(boolean rewardFree) {
        this.rewardFree = rewardFree;
    }

    /**
     * 是否是正常文本章节
     * @return
     */
    public boolean isNormalTextChapter() {
        // Requires both the flag given at construction and isBought, so a locked chapter never
        // counts as a normal text chapter.
        return isNormalTextChapter && isBought();
    }



    /**
     * A null model yields a placeholder chapter with seq 1, an empty name, price 0 and id, vip and
     * buy all 0, so isBought treats it as free unless the unlock view shows. A book total of 0 or
     * less is stored as 1, which keeps the progress division in the banner methods from dividing
     * by zero.
     */
    public Chapter(BookChapterModel chapterModel, int bookId,
                   String bookName, boolean isLimitFree, int bookChapterTotal, boolean isNormalTextChapter) {
        if (chapterModel == null) {
            chapterSeqId = 1;
            chapterName = "";
            chapterPrice = 0;
        } else {
            chapterId = chapterModel.id;
            chapterName = chapterModel.name;
            chapterSeqId = chapterModel.seq_id;
            vip = chapterModel.vip;
            buy = chapterModel.buy;
            chapterPrice = chapterModel.price;
        }
        this.bookId = bookId;
        this.bookName = bookName;
        this.bookChapterCount = bookChapterTotal > 0 ? bookChapterTotal : 1;
        this.isLimitFree = isLimitFree;
        this.isNormalTextChapter = isNormalTextChapter;
        // Runs after chapterId is set, so a null model looks up bookmarks for chapter 0.
        bookmarks = BookPresenter.getInstance().getChapterBookmarks(bookId, chapterId);
    }

    /**
     * 设置章节页面列表
     * @param list
     * @param drawHelper
     */
    public void setPages(List<Page> list, Page.DrawHelper drawHelper) {
        // The old pages are detached first so they stop calling back into this chapter or the old
        // draw helper.
        synchronized (pagesLock) {
            if (pages != null) {
                for (Page page : pages) {
                    page.setDrawHelper(null);
                    page.setChapterHelper(null);
                }
            }

            // The list is kept by reference, not copied; release later clears this same list in
            // place.
            pages = list;

            if (pages != null && !pages.isEmpty()) {

                pageCount = pages.size();
                contentPageCount = pageCount;

                // A final page of type 4 is left out of contentPageCount, so 10 pages ending in
                // one report 10 in total and 9 content pages.
                Page page = pages.get(pageCount - 1);
                if (page != null && (page.pageType == 4)) {
                    contentPageCount--;
                }

                for (int i = 0; i < pageCount; ++i) {
                    Page page1 = pages.get(i);
                    page1.setDrawHelper(drawHelper);
                    page1.setChapterHelper(this);
                    // Page indices handed to pages are 1-based.
                    page1.pageIndex = i + 1;
                    page1.pageCount = pageCount;
                    page1.contentPageCount = contentPageCount;

                    // Types -1, 0, 4 and 5 are set elsewhere and kept; every other page is retyped
                    // by its position.
                    if (page1.pageType == -1
                            || page1.pageType == 0
                            || page1.pageType == 4
                            || page1.pageType == 5) {
                        // special pages keep their type
                        continue;
                    }

                    // Index 0 gets type 1, the last content page gets 3 and the rest get 2; with
                    // 10 pages and a type-4 tail, index 8 gets 3. A single-page chapter matches
                    // index 0 first, so its page gets 1, not 3.
                    if (i == 0) {
                        page1.setPageType(1);
                    } else if (i == contentPageCount - 1) {
                        page1.setPageType(3);
                    } else {
                        page1.setPageType(2);
                    }

                }
            } else {
                // A null or empty list resets both counts to 0.
                pageCount = 0;
                contentPageCount = 0;
            }
        }
    }

    /**
     * 获取当前章节的页面列表
     * @return
     */
    public List<Page> getPages() {
        // Returns the live list without taking the lock.
        return pages;
    }

    /**
     * 释放页面资源
     */
    public void release() {
        // Clears bookmarks and pages in place and releases any ad held by a page; the chapter has
        // no pages until setPages is called again.
        synchronized (pagesLock) {
            if (bookmarks != null) {
                bookmarks.clear();
            }
            if (pages != null) {
                for (Page page : pages) {
                    page.setDrawHelper(null);
                    page.setChapterHelper(null);
                    final Ad ad = page.getAd();
                    if (ad != null) {
                        ad.release();
                    }
                }
                pages.clear();
            }
            pageCount = 0;
            contentPageCount = 0;
        }
    }

    /**
     * Removes each bookmark whose offset lies in the closed range [startPos, endPos]; calls for
     * another chapter id are ignored.
     */
    public void removeBookmark(int chapterId, int startPos, int endPos) {
        synchronized (pagesLock) {
            if (this.chapterId != chapterId) {
                return;
            }
            if (bookmarks == null || bookmarks.isEmpty()) {
                return;
            }

            Iterator<BookmarkModel> iterator = bookmarks.iterator();
            while (iterator.hasNext()) {
                BookmarkModel bookmarkTmp = iterator.next();
                if (bookmarkTmp.offset >= startPos && bookmarkTmp.offset <= endPos) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Accepts only bookmarks for this chapter id and creates the list on first use; duplicates are
     * not checked.
     */
    public void addBookmark(BookmarkModel bookmarkModel) {
        synchronized (pagesLock) {
            if (bookmarkModel == null || bookmarkModel.chapter_id != this.chapterId) {
                return;
            }
            if (bookmarks == null) {
                bookmarks = new ArrayList<BookmarkModel>();
            }
            bookmarks.add(bookmarkModel);
        }
    }

    @Override
    public String getChapterName() {
        return chapterName;
    }

    @Override
    public String getBookName() {
        return bookName;
    }

    @Override
    public boolean hasBookmark(int start, int end) {
        // True when any bookmark offset lies in [start, end], inclusive at both ends, the same
        // test removeBookmark uses.
        BookmarkModel has = null;
        if (bookmarks != null) {
            for (BookmarkModel temp : bookmarks) {
                if (temp.offset >= start && temp.offset <= end) {
                    has = temp;
                    break;
                }
            }
        }
        return has != null;
    }

    @Override
    public boolean isShowUnlockFreeView() {
        // True only when the global reward-video config exists, its read-page unlock entry has
        // is_show 1 and an unlock model was set on this chapter.
        return GlobalConfigManager.getInstance().getRvConfig() != null && GlobalConfigManager.getInstance().getRvConfig().getRead_page_unlock_free() != null
                && GlobalConfigManager.getInstance().getRvConfig().getRead_page_unlock_free().getIs_show() == 1 && getRewardAdUnlockFreeModel() != null;
    }

    // 是否已购买
    @Override
    public boolean isBought() {
        // The unlock view takes priority: while it shows, the chapter counts as not bought even if
        // free or purchased. Otherwise non-VIP chapters are readable, and VIP ones need a
        // purchase, limited-free status, an ad unlock or reward-free.
        boolean isBought = false;
        if (isShowUnlockFreeView()){
            isBought = false;
        }else{
            if (vip == 0) {// 非VIP章节
                isBought = true;
            } else {// VIP章节
                if (buy == 1 || isLimitFree || boughtByAd == 1 || rewardFree) {// 已经订阅
                    isBought = true;
                } else {// 未订阅
                    isBought = false;
                }
            }
        }
        return isBought;
    }

    @Override
    public int buyStatus() {
        // Gives 1 for a purchased VIP chapter, 2 for an ad unlock and 0 otherwise; a purchase wins
        // when both hold, and a non-VIP chapter with buy set gets 0 unless ad-unlocked.
        int status = 0;
        if (vip > 0 && buy > 0) {
            status = 1;
        } else if (boughtByAd == 1) {
            status = 2;
        }
        return status;
    }

    @Override
    public int getChapterAdFrequency() {
        // Without chapter ad info both frequency and duration report 0.
        if (chapterAdInfo == null){
            return 0;
        }
        return chapterAdInfo.getAd_frequency();
    }

    @Override
    public int getChapterAdDuration() {
        if (chapterAdInfo == null){
            return 0;
        }
        // Integer division by 1000, so a stored 15500 gives 15.
        return chapterAdInfo.getAd_duration() / 1000;
    }

    @Override
    public int getChapterSeqId() {
        return chapterSeqId;
    }

    @Override
    public int getChapterCount() {
        return bookChapterCount;
    }

    @Override
    public int getChapterPrice() {
        return chapterPrice;
    }

    @Override
    public RewardAdUnlockFreeModel getRewardAdUnlockFreeModel() {
        return rewardAdUnlockFreeModel;
    }

    @Override
    public void onChapterPageChanged(int pageNum, int statPageByUser, int bannerStyle) {
        // This gate checks only vip, buy and boughtByAd plus the unlock view, not isLimitFree or
        // rewardFree as isBought does.
        if ((vip == 1 && buy == 0 && boughtByAd == 0) || isShowUnlockFreeView()) {
            // no need banner if not buy!
            return;
        }
        // Progress is seq / total * 100 at one decimal, e.g. seq 7 of 40 gives 17.5. The format
        // follows the default locale, where the separator may be a comma, so it is swapped for a
        // dot before parsing; if parsing still fails, progress stays 0.
        float chapterProgress = 0;
        try {
            chapterProgress = Float.valueOf(
                    PROGRESS_DECIMAL_FORMAT.format((1.0f * chapterSeqId / bookChapterCount) * 100).replace(",", "."));
        }catch (Exception e){
            e.printStackTrace();
        }

        // Requests the recommendation banner and then the banner ads, passing the stat helper's
        // source id only when a helper was set.
        ChapterEndRecommendHelper.getInstance().getChapterBanner(bookId, chapterId, chapterProgress, null, bannerStyle);
        String extSourceId = statHelper != null ? statHelper.extSourceId() : null;
        ChapterEndAdHelper.getInstance().getBannerAds(bookId, chapterId, 0, extSourceId, adBookFrom, buyStatus());
    }

    @Override
    public int onArriveLastPage(float add, float totalPadding, Canvas canvas, boolean isNight, int bannerStyle) {
        // Same percent as in onChapterPageChanged, e.g. seq 1 of 3 gives 33.3. On failure the
        // progress stays 0.
        float chapterProgress = 0;
        try {
            chapterProgress = Float.valueOf(
                    PROGRESS_DECIMAL_FORMAT.format((1.0f * chapterSeqId / bookChapterCount) * 100).replace(",", "."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String extSourceId = statHelper != null ? statHelper.extSourceId() : null;
        // Drawing is left to the recommend helper with the chapter's purchase, subscription and
        // page ad state; has_ad is 0 when no page ad info was set, and drawBanner's result is
        // returned as is.
        return ChapterEndRecommendHelper.getInstance().drawBanner(canvas, add, totalPadding, bookId, chapterId, chapterProgress, isNight, bannerStyle, vip, extSourceId, buyStatus(), subscribeType,pageAdInfo == null ?0 : pageAdInfo.getHas_ad(), adBookFrom, isLimitFree);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    @Override
    public int getVip() {
        return vip;
    }

    @Override
    public int boughtByAd() {
        return boughtByAd;
    }

    @Override
    public boolean rewardFree() {
        return rewardFree;
    }


    @Override
    public com.zennora.reader.mvp.model.RewardAdInfo getRewardAdInfo() {
        return getReward_ad_info();
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getBuy() {
        return buy;
    }

    public void setBuy(int buy) {
        this.buy = buy;
    }

    public int getBoughtByAd() {
        return boughtByAd;
    }

    public void setBoughtByAd(int boughtByAd) {
        this.boughtByAd = boughtByAd;
    }

    @Override
    public String getAdBookFrom() {
        return adBookFrom;
    }

    public void setAdBookFrom(String adBookFrom) {
        this.adBookFrom = adBookFrom;
    }

    @Override
    public List<Integer> getFlowId() {
        return flowId;
    }
    public void setFlowId(List<Integer> flowId) {
        this.flowId = flowId;
    }

    @Override
    public int getSubscribeType() {
        return subscribeType;
    }

    public void setSubscribeType(int subscribeType) {
        this.subscribeType = subscribeType;
    }

    public BookReadModel.PageAdInfo getPageAdInfo() {
        return pageAdInfo;
    }

    public void setPageAdInfo(BookReadModel.PageAdInfo pageAdInfo) {
        this.pageAdInfo = pageAdInfo;
    }

    public BookReadModel.ChapterAdInfo getChapterAdInfo() {
        return chapterAdInfo;
    }

    public void setChapterAdInfo(BookReadModel.ChapterAdInfo chapterAdInfo) {
        this.chapterAdInfo = chapterAdInfo;
    }

    @Override
    public int getChapterAdStatus() {
        return chapterAdStatus;
    }

    public void setChapterAdStatus(int chapterAdStatus) {
        this.chapterAdStatus = chapterAdStatus;
    }

    public void setStatHelper(StatHelper statHelper) {
        this.statHelper = statHelper;
    }
}
