package com.zennora.reader.mvp.model;

import com.zennora.reader.mvp.model.RespBean.BaseRespBean;

/**
 * Free listening time left for audio books.
 */
public class AudioBookFreeTimeBean extends BaseRespBean<AudioBookFreeTimeBean.DataBean> {

    public static class DataBean {
        /** seconds of free listening left */
        private int remain_duration;
        /** page explaining how to get more free time */
        private String hint_url;

        public int getRemain_duration() {
            return remain_duration;
        }

        public String getHint_url() {
            return hint_url;
        }
    }
}
