package com.zennora.reader.mvp.model.RespBean;

public class BookShelfDeleteRespBean extends BaseRespBean<Object> {

}
