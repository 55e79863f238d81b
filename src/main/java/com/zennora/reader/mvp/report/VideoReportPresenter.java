/*
 * Sends book-video events to NewStat under one position code, with a distinct item code per event.
 * Show and play-complete go out as show events, the rest as click events. Each call takes source
 * id, page code and query from the ReportBaseModel. It returns without reporting when the model,
 * or the book where one is needed, is null. videoParams builds the shared extras, adding the video
 * URL when a video is present.
 */
package com.zennora.reader.mvp.report;

import com.zennora.reader.bean.ReportBaseModel;
import com.zennora.reader.json.StatParams;
import com.zennora.reader.mvp.model.RespBean.BookDetailRespBean;
import com.zennora.reader.mvp.model.RespBean.VideoModel;
import com.zennora.reader.stat.NewStat;

/**
 * Reports what happens to a book's video (shown, clicked, played through, "read" pressed) with
 * the page's source, page code and query. scene says which page holds the player (5 = book
 * detail).
 */
public class VideoReportPresenter {

    /**
     * Position code common to every video event; the item codes below each name one event within
     * it.
     */
    private static final String POS_VIDEO = "wkr7040";
    private static final String ITEM_SHOW = "wkr704001";
    private static final String ITEM_CLICK = "wkr704002";
    private static final String ITEM_ACTION = "wkr704003";
    private static final String ITEM_COMPLETE = "wkr704004";
    private static final String ITEM_READ = "wkr704005";

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final VideoReportPresenter INSTANCE = new VideoReportPresenter();

    public static VideoReportPresenter getInstance() {
        return INSTANCE;
    }

    public void reportVideoShow(ReportBaseModel model, BookDetailRespBean.DataBean book) {
        if (model == null || book == null) {
            return;
        }
        NewStat.getInstance().onShow(model.getExtsourceid(), model.getPagecode(), POS_VIDEO, ITEM_SHOW, book.getId(),
                model.getQuery(), System.currentTimeMillis(), -1, videoParams(book.getVideo()));
    }

    public void reportVideoClick(int scene, int state, int fullScreen, ReportBaseModel model, int bookId) {
        if (model == null) {
            return;
        }
        // Click extras carry the player scene, its state and the fullscreen flag but no video URL,
        // since only a book id is passed in.
        NewStat.getInstance().onClick(model.getExtsourceid(), model.getPagecode(), POS_VIDEO, ITEM_CLICK, bookId,
                model.getQuery(), System.currentTimeMillis(), -1,
                StatParams.create().put("scene", scene).put("state", state).put("fullscreen", fullScreen));
    }

    public void reportUserAction(int scene, int type, int screen, int bookId, VideoModel video, ReportBaseModel model) {
        if (model == null) {
            return;
        }
        // The video extras come first and scene, action and screen are added after, so a null
        // video still yields these three.
        NewStat.getInstance().onClick(model.getExtsourceid(), model.getPagecode(), POS_VIDEO, ITEM_ACTION, bookId,
                model.getQuery(), System.currentTimeMillis(), -1,
                videoParams(video).put("scene", scene).put("action", type).put("screen", screen));
    }

    public void reportPlayComplete(ReportBaseModel model, BookDetailRespBean.DataBean book) {
        if (model == null || book == null) {
            return;
        }
        NewStat.getInstance().onShow(model.getExtsourceid(), model.getPagecode(), POS_VIDEO, ITEM_COMPLETE, book.getId(),
                model.getQuery(), System.currentTimeMillis(), -1, videoParams(book.getVideo()));
    }

    public void reportReadClick(ReportBaseModel model, BookDetailRespBean.DataBean book) {
        if (model == null || book == null) {
            return;
        }
        NewStat.getInstance().onClick(model.getExtsourceid(), model.getPagecode(), POS_VIDEO, ITEM_READ, book.getId(),
                model.getQuery(), System.currentTimeMillis(), -1, videoParams(book.getVideo()));
    }

    private static StatParams videoParams(VideoModel video) {
        StatParams params = StatParams.create();
        // A null video gives empty extras rather than null, so callers can keep chaining put.
        if (video != null) {
            params.put("video_url", video.getVideo_url());
        }
        return params;
    }
}
