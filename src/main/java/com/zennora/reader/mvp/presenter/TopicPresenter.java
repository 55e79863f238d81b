/*
 * Loads topic lists and topic details off the main thread from BookService and posts each answer
 * as an event. The public methods differ only in the cache age they pass to the private loaders: 0
 * for the plain calls and 3600 for the cached ones.
 */
package com.zennora.reader.mvp.presenter;

import com.zennora.reader.mvp.model.RespBean.BookIndexRespBean;
import com.zennora.reader.mvp.model.RespBean.TopicBookListRespbean;
import com.zennora.reader.network.service.BookService;

/**
 * 专题: the list of topics of a tab (TopicBookListRespbean) and the books of one topic
 * (BookIndexRespBean tagged "topic_detail"). The cached variants take a stored answer up to an
 * hour old before asking the server.
 */
public class TopicPresenter extends BasePresenter {
    private static TopicPresenter topicPresenter = null;

    public static synchronized TopicPresenter getInstance() {
        if (topicPresenter == null) {
            topicPresenter = new TopicPresenter();
        }
        return topicPresenter;
    }

    private TopicPresenter() {
    }

    public void loadBookList(int page, int tabKey) {
        // Same path as the cached variant, only with a cache age of 0.
        loadBookList(0, page, tabKey);
    }

    public void loadCachedBookList(int page, int tabKey) {
        loadBookList(3600, page, tabKey);
    }

    private void loadBookList(final int cache, final int page, final int tabKey) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // For example, loadCachedBookList(1, 7) reaches here with cache 3600, page 1 and
                // tabKey 7.
                TopicBookListRespbean resp = BookService.getInstance().cache(cache).getTopicList(page, tabKey);
                // Code 0 without data becomes -1, so an empty list is shown as a failure.
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                postEvent(resp);
            }
        });
    }

    public void loadTopicDetail(int topicId) {
        loadTopicDetail(0, topicId);
    }

    public void loadCachedTopicDetail(int topicId) {
        loadTopicDetail(3600, topicId);
    }

    private void loadTopicDetail(final int cache, final int topicId) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BookIndexRespBean resp = BookService.getInstance().cache(cache).getTopicDetail(topicId);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                // The fixed tag lets a subscriber to BookIndexRespBean recognize a topic-detail
                // answer.
                resp.setTag("topic_detail");
                postEvent(resp);
            }
        });
    }
}
