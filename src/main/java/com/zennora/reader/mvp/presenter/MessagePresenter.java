/*
 * Fetches one page of messages of the given type off the main thread and posts the answer as an
 * event for the screen to pick up.
 */
package com.zennora.reader.mvp.presenter;

import com.zennora.reader.mvp.model.RespBean.MessageRespBean;
import com.zennora.reader.network.service.AccountService;

/**
 * 消息中心: loads a page of the user's messages of a type and posts it as MessageRespBean.
 */
public class MessagePresenter extends BasePresenter {
    private static MessagePresenter messagePresenter = null;

    public static synchronized MessagePresenter getInstance() {
        if (messagePresenter == null) {
            messagePresenter = new MessagePresenter();
        }
        return messagePresenter;
    }

    private MessagePresenter() {
    }

    public void loadMessages(final int offset, final int limit, final int type) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                MessageRespBean resp = AccountService.getInstance().getMessages(offset, limit, type);
                // A success code with no data is turned into -1, so a subscriber checking only the
                // code sees an empty page as a failure.
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                postEvent(resp);
            }
        });
    }
}
