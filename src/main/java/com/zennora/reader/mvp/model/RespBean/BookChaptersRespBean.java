/*
 * Response whose DataBean declares no fields, so only the inherited envelope values carry
 * information.
 */
package com.zennora.reader.mvp.model.RespBean;

public class BookChaptersRespBean extends BaseRespBean<BookChaptersRespBean.DataBean> {


    public static class DataBean {

    }
}
