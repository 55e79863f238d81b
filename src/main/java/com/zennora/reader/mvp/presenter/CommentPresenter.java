/*
 * Runs each request off the calling thread through runOnBackground and hands the response bean to
 * postEvent, so screens learn of results only from the posted beans. The two list loads rewrite
 * code 0 without data to -1, while addComment posts its answer unchanged.
 */
package com.zennora.reader.mvp.presenter;

import com.zennora.reader.mvp.model.RespBean.CommentAddRespBean;
import com.zennora.reader.mvp.model.RespBean.CommentPageRespBean;
import com.zennora.reader.mvp.model.RespBean.NewCommentListRespBean;
import com.zennora.reader.network.service.BookService;

/**
 * 书评: loads the comments of a book and posts a new one. Each answer is posted as its response
 * bean; code 0 without data becomes -1.
 */
public class CommentPresenter extends BasePresenter {
    private static CommentPresenter commentPresenter = null;

    public static synchronized CommentPresenter getInstance() {
        if (commentPresenter == null) {
            commentPresenter = new CommentPresenter();
        }
        return commentPresenter;
    }

    private CommentPresenter() {
    }

    /**
     * needCache lets a stored answer up to an hour old stand in for the server.
     */
    public void loadComments(final int bookId, final int offset, final int limit, final boolean needCache) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                CommentPageRespBean resp = BookService.getInstance().cache(needCache ? 3600 : 0).getCommentPage(bookId, offset, limit);
                // After this rewrite a subscriber can take code 0 to mean data is present.
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                postEvent(resp);
            }
        });
    }

    /**
     * Unlike loadComments, no cache() call is made here, and the answer comes as a
     * NewCommentListRespBean, so subscribers tell the two lists apart by bean type.
     */
    public void requestCommentList(final int bookId, final int offset, final int limit) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                NewCommentListRespBean resp = BookService.getInstance().getCommentList(bookId, offset, limit);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                postEvent(resp);
            }
        });
    }

    /**
     * rating and content go to the server as given; nothing is checked here.
     */
    public void addComment(final int bookId, final int rating, final String content) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // No code rewrite here: an answer with code 0 and no data is still posted as code
                // 0.
                CommentAddRespBean resp = BookService.getInstance().addComment(bookId, rating, content);
                postEvent(resp);
            }
        });
    }
}
