package com.zennora.reader.mvp.model;

import com.zennora.reader.mvp.model.RespBean.ShareInfoBean;

import java.util.List;

/**
 * Reader settings the server sends with a book: sharing, and the bottom banner ad of the reader.
 */
public class ReadConfigBean {
    public int is_share_show;
    public List<ShareInfoBean> share_conf;

    public static class BannerAdInfo {
        private int is_show;
        private int only_button_click;

        public int getIs_show() {
            return is_show;
        }

        /** 1 when only the button of the banner reacts to a tap */
        public int getOnly_button_click() {
            return only_button_click;
        }
    }
}
