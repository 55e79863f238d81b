package com.zennora.reader.mvp.model;

import com.zennora.reader.mvp.model.RespBean.BaseRespBean;

/**
 * Server timings: how often the shelf is refreshed and how long the splash stays.
 */
public class TimerSwitchModel extends BaseRespBean<TimerSwitchModel.DataBean> {

    public static class DataBean {
        /** shelf refresh period */
        private int bookshelf;
        /** splash duration, used only when positive */
        private long splash_duration;

        public int getBookshelf() {
            return bookshelf;
        }

        public long getSplash_duration() {
            return splash_duration;
        }
    }
}
