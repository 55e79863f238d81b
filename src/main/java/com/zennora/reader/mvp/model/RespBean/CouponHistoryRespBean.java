package com.zennora.reader.mvp.model.RespBean;

public class CouponHistoryRespBean extends BaseRespBean<Object> {

}
