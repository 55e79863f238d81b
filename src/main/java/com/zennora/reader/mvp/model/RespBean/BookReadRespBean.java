package com.zennora.reader.mvp.model.RespBean;

public class BookReadRespBean extends BaseRespBean<Object> {

}
