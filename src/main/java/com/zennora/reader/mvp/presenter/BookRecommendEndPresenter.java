package com.zennora.reader.mvp.presenter;

import com.zennora.reader.mvp.model.RespBean.RecommendBookRespBean;
import com.zennora.reader.network.service.RecommendBookService;

/**
 * Singleton that loads end-of-book recommendations on a background thread.
 */
public class BookRecommendEndPresenter extends BasePresenter
{
    private static final String TAG = "BookRecommendEndPresenter";

    private static BookRecommendEndPresenter mBookRecommendEndPresenter = null;

    public static synchronized BookRecommendEndPresenter getInstance()
    {
        if (mBookRecommendEndPresenter == null)
        {
            mBookRecommendEndPresenter = new BookRecommendEndPresenter();
        }
        return mBookRecommendEndPresenter;
    }

    private BookRecommendEndPresenter()
    {
    }

    public void getRecommendInfo(final int bookId)
    {
        runOnBackground(new Runnable()
        {
            @Override
            public void run()
            {
                RecommendBookRespBean recommendDataRespBean =
                        RecommendBookService.getInstance().cache(0).getRecommendInfo(bookId);
                // Only a successful but empty response becomes -1. Server error codes are posted
                // as they are.
                if (recommendDataRespBean.getCode() == 0 && !recommendDataRespBean.hasData())
                {
                    recommendDataRespBean.setCode(-1);
                }
                postEvent(recommendDataRespBean);
            }
        });
    }
}
