/*
 * Standalone bean, not a BaseRespBean, holding only an int retCd.
 */
package com.zennora.reader.mvp.model.RespBean;

public class WifiAdRespBean {

    private int retCd;

    public int getRetCd() {
        return retCd;
    }
}
