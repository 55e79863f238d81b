package com.zennora.reader.jinshu.lib_common.data.bean.mine;

import com.zennora.reader.mvp.model.RespBean.AccountInfoRespBean;

/**
 * The signed-in user as the server describes it: the account data of the main version.
 */
public class UserInfo extends AccountInfoRespBean.DataBean {
    /** Ends (seconds) of the user's ad-free reading and ad-free page times; 0 for none. */
    private long free_reader_ad_time;
    private long free_page_ad_time;

    public long getFree_reader_ad_time() {
        return free_reader_ad_time;
    }

    public long getFree_page_ad_time() {
        return free_page_ad_time;
    }
}
