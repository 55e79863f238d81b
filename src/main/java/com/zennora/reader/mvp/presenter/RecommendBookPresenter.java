package com.zennora.reader.mvp.presenter;

import com.zennora.reader.network.service.RecommendBookService;

/**
 * 三本书推荐通知: reports to the server a click on one of the three recommended books of the
 * notification (by its position) or on its close button.
 */
public class RecommendBookPresenter extends BasePresenter {
    private static RecommendBookPresenter recommendBookPresenter = null;

    public static synchronized RecommendBookPresenter getInstance() {
        if (recommendBookPresenter == null) {
            recommendBookPresenter = new RecommendBookPresenter();
        }
        return recommendBookPresenter;
    }

    private RecommendBookPresenter() {
    }

    public void onBookClick(final int position) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                RecommendBookService.getInstance().reportNotifyClick(position);
            }
        });
    }

    public void onCloseClick() {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                RecommendBookService.getInstance().reportNotifyClose();
            }
        });
    }
}
