/*
 * Requests in-chapter ads from BookService on background threads: a chapter buy-page ad, which
 * sends the reader's progress percent, and text-link ads keyed by chapter and position. Two
 * in-flight lists stop duplicate requests, chapter ids for buy-page ads and "chapterId_position"
 * keys for text links; each list is locked on itself, a key is added before its request starts and
 * removed when it ends. Both lists are cleared when the device is offline or clear() is called.
 * Results are stored in ChapterBuyPageAdHelper or TxtLinkHelper, and code 101898 sets their no-ad
 * state. Only the buy-page path posts its response as an event.
 */
package com.zennora.reader.mvp.presenter;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.engine.ad.helper.ChapterBuyPageAdHelper;
import com.zennora.reader.engine.ad.helper.TxtLinkHelper;
import com.zennora.reader.mvp.model.RespBean.ChapterBuyPageAdRespBean;
import com.zennora.reader.network.service.BookService;
import com.zennora.reader.util.NetUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TxtLinkPresenter extends BasePresenter {

    private final static String TAG = "TxtLinkPresenter";
    private static TxtLinkPresenter instance = null;
    private final DecimalFormat PROGRESS_DECIMAL_FORMAT = new DecimalFormat("#0.0");
    /**
     * Chapter ids whose buy-page ad request is in flight.
     */
    private ArrayList<String> request = new ArrayList<>();
    /**
     * Keys of the form "chapterId_position" whose text-link request is in flight.
     */
    private ArrayList<String> requestTxtAd = new ArrayList<>();

    public static TxtLinkPresenter getInstance() {
        if (instance == null) {
            synchronized (TxtLinkPresenter.class) {
                if (instance == null) {
                    instance = new TxtLinkPresenter();
                }
            }
        }

        return instance;
    }

    private TxtLinkPresenter() {
    }

    /**
     * Returns without a request when the helper reports no ads, the device is offline, or the
     * chapter is already in flight or already has a banner; otherwise fetches on a background
     * thread after an optional delay.
     */
    public void getChapterBuyPageAd(final int bookId, final int chapterId, int chapterPosition, int chaptersAll, long delayTime, final Object tag) {
        final long delay = delayTime;
        // Percent of chapters reached, to one decimal: chapter 3 of 8 gives 37.5. Commas are
        // replaced because locales with a comma decimal separator format 37,5, which Float.valueOf
        // cannot parse. On failure the percent stays 0.
        float progress = 0;
        try {
            progress = Float.valueOf(PROGRESS_DECIMAL_FORMAT.format(((float) (chapterPosition * 1.0f / chaptersAll) * 100)).replace(",", "."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final float percent = progress;
        // The percent is computed before this check but is only sent when a request is made.
        if (ChapterBuyPageAdHelper.getInstance().isNoAd()) {
            return;
        }
        // Going offline empties the in-flight list so chapters can be requested again once
        // connected; nothing is posted.
        if (!NetUtils.isConnected(WKRApplication.get())) {
            synchronized (request) {
                request.clear();
            }
            return;
        }
        synchronized (request) {
            // Checking and adding under one lock means two callers asking for the same chapter
            // cannot both start a request.
            if (request.contains(String.valueOf(chapterId)) || ChapterBuyPageAdHelper.getInstance().isContainBanner(chapterId)) {
                return;
            }
            request.add(String.valueOf(chapterId));
        }

        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The delay is in milliseconds; an interrupted sleep is logged and the request
                // still goes ahead.
                if (delay != 0) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                ChapterBuyPageAdRespBean respBean = BookService.getInstance().getChapterAd(bookId, chapterId, 2, percent);
                if (respBean.getCode() == 0) {
                    // Success with no data is demoted to -1; real data is stamped with book and
                    // chapter ids before the helper stores it.
                    if (!respBean.hasData()) {
                        respBean.setCode(-1);
                    } else {
                        respBean.getData().setChapterId(chapterId);
                        respBean.getData().setBookId(bookId);
                        ChapterBuyPageAdHelper.getInstance().AddAd(respBean.getData());
                    }
                    // The tag is attached only on the success-code path, including the demoted -1,
                    // so failed responses reach subscribers without it.
                    if (tag != null) {
                        respBean.setTag(tag);
                    }
                } else if (respBean.getCode() == 101898) {
                    ChapterBuyPageAdHelper.getInstance().setNoAD();
                }
                // The key is removed whatever the outcome, so a failed chapter can be requested
                // again.
                synchronized (request) {
                    request.remove(String.valueOf(chapterId));
                }
                postEvent(respBean);
            }
        });
    }


    /**
     * Same guard and in-flight pattern as the buy-page ad, but with no delay, no progress percent
     * and no posted event; the result is only stored in TxtLinkHelper.
     */
    public void getTxtAd(final int bookId, final int chapterId, final int position, final Object tag) {
        if (!NetUtils.isConnected(WKRApplication.get())) {
            synchronized (requestTxtAd) {
                requestTxtAd.clear();
            }
            return;
        }
        synchronized (requestTxtAd) {
            // For chapter 12 and position 3 the key is "12_3"; isNoLink is checked by position
            // alone, not by chapter.
            if (TxtLinkHelper.getInstance().isNoLink(position) || requestTxtAd.contains(String.valueOf(chapterId + "_" + position))) {
                return;
            }
            requestTxtAd.add(String.valueOf(chapterId + "_" + position));
        }
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The position is sent as the third argument with a progress percent of 0.
                ChapterBuyPageAdRespBean respBean = BookService.getInstance().getChapterAd(bookId, chapterId, position, 0);
                if (respBean.getCode() == 0) {
                    if (!respBean.hasData()) {
                        respBean.setCode(-1);
                    } else {
                        respBean.getData().setChapterId(chapterId);
                        respBean.getData().setBookId(bookId);
                        respBean.getData().setPosition(position);
                        TxtLinkHelper.getInstance().setTxtLink(respBean.getData());
                    }
                    if (tag != null) {
                        respBean.setTag(tag);
                    }
                } else if (respBean.getCode() == 101898) {
                    // On 101898 only this position is marked as having no link.
                    TxtLinkHelper.getInstance().setNoLink(position);
                }
                // The key is removed on every outcome, so the same chapter and position can be
                // requested again.
                synchronized (requestTxtAd) {
                    if (requestTxtAd.contains(String.valueOf(chapterId + "_" + position))) {
                        requestTxtAd.remove(String.valueOf(chapterId + "_" + position));
                    }
                }
            }
        });
    }

    /**
     * Sends the exposure report on a background thread; the response is ignored.
     */
    public void postTextLinkAdExpose(final String estr, final int type) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BookService.getInstance().postTextLinkAdExpose(estr, type);
            }
        });
    }

    /**
     * Requests already running still store or post their results, but the same chapters and
     * positions can be requested again at once.
     */
    public void clear() {
        if (request != null) {
            synchronized (request) {
                request.clear();
            }
        }
        if (requestTxtAd != null) {
            synchronized (requestTxtAd) {
                requestTxtAd.clear();
            }
        }
    }
}
