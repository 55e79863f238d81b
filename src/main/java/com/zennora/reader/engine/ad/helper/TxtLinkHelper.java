package com.zennora.reader.engine.ad.helper;

import com.zennora.reader.mvp.model.RespBean.ChapterBuyPageAdRespBean;
import com.zennora.reader.mvp.presenter.TxtLinkPresenter;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The reader's text link ads, kept by chapter and position (6: top right of a page, 7: end of a
 * chapter). A position the server said has no link is not asked for again.
 */
public class TxtLinkHelper {
    private static TxtLinkHelper instance;

    private final Map<String, ChapterBuyPageAdRespBean.DataBean> links = new ConcurrentHashMap<>();
    private final Set<Integer> noLinkPositions = Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());

    public static synchronized TxtLinkHelper getInstance() {
        if (instance == null) {
            instance = new TxtLinkHelper();
        }
        return instance;
    }

    private TxtLinkHelper() {
    }

    public void setTxtLink(ChapterBuyPageAdRespBean.DataBean data) {
        links.put(key(data.getChapterId(), data.getPosition()), data);
    }

    public ChapterBuyPageAdRespBean.DataBean getTxtLink(int chapterId, int position) {
        return links.get(key(chapterId, position));
    }

    public boolean isNoLink(int position) {
        return noLinkPositions.contains(position);
    }

    public void setNoLink(int position) {
        noLinkPositions.add(position);
    }

    /**
     * Asks the server for the chapter's link at the position unless it is held already.
     */
    public void checkInventory(int bookId, int chapterId, int position) {
        if (getTxtLink(chapterId, position) == null) {
            TxtLinkPresenter.getInstance().getTxtAd(bookId, chapterId, position, null);
        }
    }

    private static String key(int chapterId, int position) {
        return chapterId + "_" + position;
    }
}
