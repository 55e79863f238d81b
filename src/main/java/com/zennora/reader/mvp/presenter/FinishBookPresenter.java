package com.zennora.reader.mvp.presenter;

import com.zennora.reader.mvp.model.RespBean.FinishBookListRespBean;
import com.zennora.reader.network.service.BookService;

/**
 * 完本: loads a page of finished books of a tab and posts it as FinishBookListRespBean.
 */
public class FinishBookPresenter extends BasePresenter {
    private static FinishBookPresenter finishBookPresenter = null;

    public static synchronized FinishBookPresenter getInstance() {
        if (finishBookPresenter == null) {
            finishBookPresenter = new FinishBookPresenter();
        }
        return finishBookPresenter;
    }

    private FinishBookPresenter() {
    }

    /**
     * Asks the server; a stored answer up to a day old stands in when the network fails.
     */
    public void loadFromNetwork(String tabKey, int offset, int limit) {
        load(-24 * 3600, tabKey, offset, limit);
    }

    /**
     * Takes a stored answer up to a day old, else asks the server.
     */
    public void loadFromCache(String tabKey, int offset, int limit) {
        load(24 * 3600, tabKey, offset, limit);
    }

    private void load(final int cache, final String tabKey, final int offset, final int limit) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                FinishBookListRespBean resp = BookService.getInstance().cache(cache).getFinishBookList(tabKey, offset, limit);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                postEvent(resp);
            }
        });
    }
}
