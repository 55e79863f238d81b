/*
 * Decides whether to fetch a chapter-end banner from BookService. If so, it fetches on a
 * background thread, passes the data to ChapterEndRecommendHelper and posts the response bean as
 * an event. One shared instance holds the throttling state: the request Vector marks keys in
 * flight, requestNum counts finished fetches, and pageReqCount plus the open-by flags record how
 * the reader reached the page. getChapterBanner keys its work by chapter id, while
 * getPreChapterBanner keys it by book id plus "pre" and fetches only when the page count and flags
 * match one of its cases. resetRequestCount clears the counters so fetching can start again.
 */
package com.zennora.reader.mvp.presenter;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.engine.ad.helper.ChapterEndRecommendHelper;
import com.zennora.reader.mvp.model.RespBean.ChapterBannerRespBean;
import com.zennora.reader.network.service.BookService;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.NetUtils;

import java.util.Vector;

public class ChapterBannerPresenter extends BasePresenter {
    private static final String TAG = "TagForChapterRecommend";
    private static ChapterBannerPresenter instance = null;

    /**
     * Net page turns since the last reset: plus one for each forward direction and minus one for
     * each backward one, unchanged for zero direction or seek-bar opens.
     */
    private int pageReqCount;
    /**
     * Finished fetches. A success sets it to 2 before the increment, so it ends at 3, and both
     * requestNum checks block further fetches until reset.
     */
    private int requestNum;
    /**
     * Stays true until a pre-chapter fetch returns data, and gates the second pre-chapter case.
     */
    private boolean bFirstFailed = true;
    private boolean openByShelfChapter = false;
    private boolean openBySeekBar = false;
    private boolean openByScroll = false;
    private boolean isHasCache = false;

    /**
     * Keys of fetches in flight, either the chapter id as text or the book id followed by "pre".
     * Each key is added before its background task starts and removed when the task ends.
     */
    private Vector<String> request = new Vector<String>();

    private ChapterBannerPresenter() {
        super();
    }

    /**
     * Created on first call, with the null check repeated inside the class lock.
     */
    public static ChapterBannerPresenter getInstance() {
        if (instance == null) {
            synchronized (ChapterBannerPresenter.class) {
                if (instance == null) {
                    instance = new ChapterBannerPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * @param tag       携带参数
     */
    public void getChapterBanner(final int bookId, final int chapterId, final float percent, final Object tag) {
        // Once the helper is flagged as having no banner, for example after code 201099, every
        // call ends here.
        if (ChapterEndRecommendHelper.getInstance().isNoBanner()) {
            LogUtils.e(TAG, "服务器关闭了banner");
            return;
        }

        if (request.contains(chapterId + "")) {
            return;
        }

        // When a banner is already cached, only content preparation runs, off the calling thread,
        // and only when the helper asks for it.
        if (ChapterEndRecommendHelper.getInstance().isContainBanner(chapterId)) {
            if (ChapterEndRecommendHelper.getInstance().shouldPrepareContent(chapterId)) {
                runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        ChapterEndRecommendHelper.getInstance().prepareContent(chapterId);
                    }
                });
            }

            return;
        }

        if (! NetUtils.isConnected(WKRApplication.get())) {
            LogUtils.e("无网络环境，不请求banner");
            return;
        }

        // Example: one failed fetch leaves requestNum at 1, which allows one more try; a second
        // failure makes it 2 and stops fetching.
        if (requestNum < 2) {
            this.requestChapterBannerData(bookId, chapterId, percent, tag);
        }
    }

    private void requestChapterBannerData(final int bookId, final int chapterId, final float percent, final Object tag) {
        // Marked before the task starts so that a repeat call for the same chapter returns at the
        // contains check.
        request.add(chapterId + "");

        runOnBackground(new Runnable() {
            @Override
            public void run() {
                ChapterBannerRespBean bannerRespBean;
                bannerRespBean = BookService.getInstance().getChapterBanner(bookId, chapterId, percent);
                LogUtils.e(TAG, "Resp Code = " + bannerRespBean.getCode());
                if (bannerRespBean.getCode() == 0) {
                    // A success without data is turned into code -1 so that subscribers see it as
                    // a failure.
                    if (! bannerRespBean.hasData()) {
                        bannerRespBean.setCode(- 1);
                    } else {
                        // Stamps the data with the requested book, chapter and progress before it
                        // is cached.
                        bannerRespBean.getData().setShowChapterId(chapterId);
                        bannerRespBean.getData().setShowProgress(percent);
                        bannerRespBean.getData().setShowBookId(bookId);

                        ChapterEndRecommendHelper.getInstance().prepareBanner(bannerRespBean.getData(), chapterId);
                        requestNum = 2;
                    }

                    if (tag != null) {
                        bannerRespBean.setTag(tag);
                    }
                } else if (bannerRespBean.getCode() == 201099) {
                    ChapterEndRecommendHelper.getInstance().setNoBanner();
                }

                // Removed on every response code so the chapter can be requested again while
                // requestNum allows.
                request.remove(chapterId + "");

                requestNum++;

                // The bean is posted for every response code, and subscribers tell results apart
                // by code and tag.
                postEvent(bannerRespBean);
            }
        });
    }


    public void getPreChapterBanner(final String bookId, final int chapterId, final float percent, final Object tag, final int direction) {
        if (ChapterEndRecommendHelper.getInstance().isNoBanner()) {
            LogUtils.e("服务器关闭了banner");
            return;
        }

        if (request.contains(bookId + "pre")) {
            return;
        }

        if (ChapterEndRecommendHelper.getInstance().isContainBanner(bookId)) {
            if (ChapterEndRecommendHelper.getInstance().shouldPrepareContent(bookId)) {
                runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        ChapterEndRecommendHelper.getInstance().prepareContent(bookId);
                    }
                });
            }

            return;
        }

        if (! NetUtils.isConnected(WKRApplication.get())) {
            LogUtils.e("无网络环境，不请求banner");
            return;
        }

        // When opened by seek bar, direction is ignored and the mode flags are forced to seek-bar.
        if (! openBySeekBar) {
            if (direction > 0) {
                pageReqCount++;
            } else if (direction < 0) {
                pageReqCount--;
            } else {
                openByShelfChapter = true;
            }
        } else {
            openByShelfChapter = false;
            openBySeekBar = true;
        }

        // Example: after a reset with no cache, one backward turn makes pageReqCount -1 with
        // requestNum 0, so this fetch runs at once.
        if (!isHasCache && pageReqCount == - 1 && requestNum < 1) {
            //一次都没有请求过的情况下 进入上一页直接启动请求
            this.requestPreChapterBannerData(bookId, chapterId, percent, tag);
        } else if (bFirstFailed && requestNum < 2 && ((pageReqCount == 0 && openByShelfChapter) || (pageReqCount == 1 && openByScroll) || (pageReqCount == 0 && openBySeekBar) || pageReqCount > 2)) {
            // Fetches when no pre-chapter fetch has succeeded yet, fewer than two have finished,
            // and the count fits the mode: 0 for shelf or seek-bar opens, 1 when scrolling, or any
            // count above 2.
            this.requestPreChapterBannerData(bookId, chapterId, percent, tag);
        }
    }

    private void requestPreChapterBannerData(final String bookId, final int chapterId, final float percent, final Object tag) {
        request.add(bookId + "pre");
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                ChapterBannerRespBean bannerRespBean;
                // bookId must parse as an int here, and its text form serves as the in-flight and
                // cache key.
                bannerRespBean = BookService.getInstance().getChapterBanner(Integer.parseInt(bookId), chapterId, percent);
                if (bannerRespBean.getCode() == 0) {
                    if (! bannerRespBean.hasData()) {
                        bannerRespBean.setCode(- 1);
                        bFirstFailed = true;
                    } else {
                        ChapterEndRecommendHelper.getInstance().prepareBanner(bannerRespBean.getData(), bookId);

                        requestNum = 2;
                        bFirstFailed = false;
                    }

                    if (tag != null) {
                        bannerRespBean.setTag(tag);
                    }
                } else if (bannerRespBean.getCode() == 201099) {
                    ChapterEndRecommendHelper.getInstance().setNoBanner();
                    bFirstFailed = true;
                }

                request.remove(bookId + "pre");
                requestNum++;

                postEvent(bannerRespBean);
            }
        });
    }

    /**
     * Starts a new counting round, leaving the open-by flags and the cache flag unchanged.
     */
    public void resetRequestCount() {
        bFirstFailed = true;
        pageReqCount = 0;
        requestNum = 0;
    }

    public void resetOpenByShelfChapter() {
        openByShelfChapter = false;
    }

    /**
     * A true value makes getPreChapterBanner ignore direction and treat a pageReqCount of 0 as a
     * fetch case.
     */
    public void setOpenBySeekBarChapter(boolean val) {
        openBySeekBar = val;
    }

    public boolean getOpenBySeekBarChapter() {
        return openBySeekBar;
    }

    public void setOpenByScroll(boolean val) {
        openByScroll = val;
    }

    /**
     * When true, the immediate fetch on the first backward turn is skipped.
     */
    public void setHasCache(boolean val) {
        isHasCache = val;
    }
}
