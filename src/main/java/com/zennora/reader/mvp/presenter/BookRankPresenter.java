/*
 * Fetches rank data from RankService on background threads and posts each answer as an event.
 * Answers from the rank and rank-list calls that have no data become code -1, and list answers
 * carry the caller's tag. getRank asks the service directly, the cached variants use cache(86400)
 * and getRankList uses cache(-86400).
 */
package com.zennora.reader.mvp.presenter;

import com.zennora.reader.mvp.model.RespBean.RankListRespBean;
import com.zennora.reader.mvp.model.RespBean.RankRespBean;
import com.zennora.reader.mvp.model.RespBean.RewardRankRespBean;
import com.zennora.reader.network.service.RankService;

public class BookRankPresenter extends BasePresenter
{
    private static final String TAG = "BookRankPresenter";

    private RankRespBean.DataBean randBean;
    private RankListRespBean.DataBean randListBean;
    private static BookRankPresenter bookRankPresenter = null;

    /**
     * Synchronized on the class, so every call takes the lock; this builds a single instance.
     */
    public static synchronized BookRankPresenter getInstance()
    {
        if (bookRankPresenter == null)
        {
            bookRankPresenter = new BookRankPresenter();
        }
        return bookRankPresenter;
    }

    private BookRankPresenter()
    {
    }

    public void getRank()
    {
        runOnBackground(new Runnable()
        {
            @Override
            public void run()
            {
                RankRespBean rankRespBean = RankService.getInstance().getRank();
                // Missing data becomes -1 whatever code the server sent.
                if (!rankRespBean.hasData())
                {
                    rankRespBean.setCode(-1);
                }
                postEvent(rankRespBean);
            }
        });
    }

    public void getRankCache()
    {
        runOnBackground(new Runnable()
        {
            @Override
            public void run()
            {
                RankRespBean rankRespBean = RankService.getInstance().cache(86400).getRank();
                if (!rankRespBean.hasData())
                {
                    rankRespBean.setCode(-1);
                }
                postEvent(rankRespBean);
            }
        });
    }

    public void getRankList(final int channel_id, final String keyword, final int offset, final int limit,
                            final int period, final Object tag)
    {
        runOnBackground(new Runnable()
        {
            @Override
            public void run()
            {
                RankListRespBean rankListRespBean =
                        RankService.getInstance().cache(-86400)
                                .getRankList(channel_id, keyword, offset, limit, period);
                if (!rankListRespBean.hasData())
                {
                    rankListRespBean.setCode(-1);
                }
                rankListRespBean.setTag(tag);
                postEvent(rankListRespBean);
            }
        });
    }

    public void getRankListCache(final int channel_id, final String keyword, final int offset,
                                 final int limit, final int period, final Object tag)
    {
        // A null or empty keyword posts no event at all, so the caller gets no answer.
        if (keyword == null || keyword.isEmpty())
        {
            return;
        }
        runOnBackground(new Runnable()
        {
            @Override
            public void run()
            {
                RankListRespBean rankListRespBean =
                        RankService.getInstance().cache(86400)
                                .getRankList(channel_id, keyword, offset, limit, period);
                if (!rankListRespBean.hasData())
                {
                    rankListRespBean.setCode(-1);
                }
                rankListRespBean.setTag(tag);
                postEvent(rankListRespBean);
            }
        });
    }

    /**
     * A reward rank (RewardRankConstant type) of the book, or of all books with book id 0, posted
     * with tag.
     */
    public void getRewardRank(final int bookId, final int type, final Object tag)
    {
        runOnBackground(new Runnable()
        {
            @Override
            public void run()
            {
                RewardRankRespBean resp = RankService.getInstance().getRewardRank(bookId, type);
                // Only a code 0 answer without data becomes -1; server error codes are kept.
                if (resp.getCode() == 0 && !resp.hasData())
                {
                    resp.setCode(-1);
                }
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }
}
