/*
 * Fetches switch settings from the server on background threads and applies them to app-wide state
 * instead of posting events. The SDK switch sets the auto-login toggle and always hands the model
 * to WKRApplication.switchPush, failed or not. The timer switch sets the bookshelf looper period
 * and the splash duration.
 */
package com.zennora.reader.mvp.presenter;

import com.zennora.reader.application.BookshelfLooper;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.mvp.model.SDKSwitchModel;
import com.zennora.reader.mvp.model.TimerSwitchModel;
import com.zennora.reader.network.service.SwitcherService;

/**
 * 切量业务逻辑
 */
public class SwitcherPresenter extends BasePresenter {
    private static final String TAG = "SwitcherPresenter";
    private static SwitcherPresenter switcherPresenter = null;

    public static synchronized SwitcherPresenter getInstance() {

        if (switcherPresenter == null) {

            switcherPresenter = new SwitcherPresenter();
        }

        return switcherPresenter;
    }

    private SwitcherPresenter() {

    }

    public void getSDKSwitch() {

        runOnBackground(new Runnable() {
            @Override
            public void run() {

                SDKSwitchModel sdkSwitchModel = SwitcherService.getInstance().getSdk();
                // Demoting a data-less success to -1 keeps the success branch below from reading
                // missing data.
                if (sdkSwitchModel.getCode() == 0 && !sdkSwitchModel.hasData()) {
                    sdkSwitchModel.setCode(-1);
                }

                if (sdkSwitchModel.getCode() == 0) {
                    // Auto-login is on only when auto_login is exactly 1; any other value turns it
                    // off.
                    Setting.get().setToggleAutoLogin(sdkSwitchModel.getData().getAuto_login() == 1);
                }
                // Called for every outcome, including -1, so switchPush must itself check the
                // code.
                WKRApplication.get().switchPush(sdkSwitchModel);
            }
        });
    }

    public void getTimerSwitch() {

        runOnBackground(new Runnable() {
            @Override
            public void run() {

                TimerSwitchModel timerSwitchModel = SwitcherService.getInstance().getTimer();
                if (timerSwitchModel.getCode() == 0 && !timerSwitchModel.hasData()) {
                    timerSwitchModel.setCode(-1);
                }

                // The bookshelf value from the server is applied as the looper period whenever the
                // call succeeds with data.
                if (timerSwitchModel.getCode() == 0 && timerSwitchModel.getData() != null) {
                    BookshelfLooper.getInstance().setPeriod(timerSwitchModel.getData().getBookshelf());
                }

                // Only positive splash durations are saved; zero or a negative value keeps the
                // current setting.
                if (timerSwitchModel.getCode() == 0 && timerSwitchModel.getData().getSplash_duration() > 0) {
                    Setting.get().setSplashDuration(timerSwitchModel.getData().getSplash_duration());

                }

            }
        });
    }

}
