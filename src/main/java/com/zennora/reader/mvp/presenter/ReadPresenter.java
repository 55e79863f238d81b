package com.zennora.reader.mvp.presenter;

/**
 * 阅读页 presenter: holds the reader page's callback; the page clears it when it is destroyed.
 */
public class ReadPresenter extends BasePresenter {

    public interface Callback {
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
