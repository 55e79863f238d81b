package com.zennora.reader.operation;

import com.zennora.reader.mvp.model.RespBean.PopOpRespBean;

/**
 * A screen that shows the pop-up operations of its page: it receives the page's operation data
 * and the notice that the data changed (both on EventBus).
 */
public interface OperationCallback {

    void handleOpDataLoaded(PopOpRespBean.DataBean data);

    void handleOpDataUpdated(OpDataUpdateEvent event);
}
