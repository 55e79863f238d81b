package com.zennora.reader.mvp.model.RespBean;

public class WifiAdRespBean extends BaseRespBean<Object> {

    private int retCd;

    public int getRetCd() {
        return retCd;
    }
}
