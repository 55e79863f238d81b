/*
 * Loads end-of-book recommendations from RecommendBookService on background threads and posts each
 * response as an event. Each method turns a code 0 answer without data into -1 and leaves server
 * error codes as they are, so listeners need only check the code.
 */
package com.zennora.reader.mvp.presenter;

import com.zennora.reader.mvp.model.RespBean.ReadBookEndMoreRespBean;
import com.zennora.reader.mvp.model.RespBean.RecommendBookRespBean;
import com.zennora.reader.mvp.model.RespBean.RecommendBookV2RespBean;
import com.zennora.reader.network.service.RecommendBookService;

public class BookRecommendEndPresenter extends BasePresenter
{
    private static final String TAG = "BookRecommendEndPresenter";

    private static BookRecommendEndPresenter mBookRecommendEndPresenter = null;

    /**
     * Synchronized on the class, so one instance is built even when threads ask at once.
     */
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
                // getRecommendInfo goes through cache(0); the two paging calls ask the service
                // directly.
                RecommendBookRespBean recommendDataRespBean =
                        RecommendBookService.getInstance().cache(0).getRecommendInfo(bookId);
                if (recommendDataRespBean.getCode() == 0 && !recommendDataRespBean.hasData())
                {
                    recommendDataRespBean.setCode(-1);
                }
                postEvent(recommendDataRespBean);
            }
        });
    }

    /**
     * A page of the books recommended at the end of a book, with the book's own state; posted as
     * RecommendBookV2RespBean.
     */
    public void loadMore(final int bookId, final int offset, final int limit)
    {
        runOnBackground(new Runnable()
        {
            @Override
            public void run()
            {
                RecommendBookV2RespBean resp = RecommendBookService.getInstance().getRecommendInfoV2(bookId, offset, limit);
                if (resp.getCode() == 0 && !resp.hasData())
                {
                    resp.setCode(-1);
                }
                postEvent(resp);
            }
        });
    }

    /**
     * The "more" list of one recommendation tab at the end of a book; posted as
     * ReadBookEndMoreRespBean.
     */
    public void loadBookEndMore(final int bookId, final String tabKey, final String favorTag)
    {
        runOnBackground(new Runnable()
        {
            @Override
            public void run()
            {
                // The tab key and favor tag are passed to the service as given, and no tag is set
                // on the posted response.
                ReadBookEndMoreRespBean resp = RecommendBookService.getInstance().getBookEndMore(bookId, tabKey, favorTag);
                if (resp.getCode() == 0 && !resp.hasData())
                {
                    resp.setCode(-1);
                }
                postEvent(resp);
            }
        });
    }
}
