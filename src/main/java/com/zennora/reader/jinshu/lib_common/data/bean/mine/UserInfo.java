package com.zennora.reader.jinshu.lib_common.data.bean.mine;

import com.zennora.reader.mvp.model.RespBean.AccountInfoRespBean;

/**
 * The signed-in user as the server describes it: the account data of the main version.
 */
public class UserInfo extends AccountInfoRespBean.DataBean {
}
