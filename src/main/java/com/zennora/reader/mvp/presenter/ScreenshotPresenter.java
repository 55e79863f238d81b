package com.zennora.reader.mvp.presenter;

import com.zennora.reader.event.BaseEvent;

/**
 * 阅读页截图: tells, as a BaseEvent tagged "screenshot" carrying the file path, that a
 * screenshot of the reader page has been saved.
 */
public class ScreenshotPresenter extends BasePresenter {
    private static final String TAG = "screenshot";
    private static ScreenshotPresenter screenshotPresenter = null;

    public static synchronized ScreenshotPresenter getInstance() {
        if (screenshotPresenter == null) {
            screenshotPresenter = new ScreenshotPresenter();
        }
        return screenshotPresenter;
    }

    private ScreenshotPresenter() {
    }

    public void onScreenshotSaved(String filePath) {
        BaseEvent<String> event = new BaseEvent<>();
        event.setData(filePath);
        event.setTag(TAG);
        postEvent(event);
    }
}
