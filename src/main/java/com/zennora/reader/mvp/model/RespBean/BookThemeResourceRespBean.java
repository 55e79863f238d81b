package com.zennora.reader.mvp.model.RespBean;

public class BookThemeResourceRespBean extends BaseRespBean<Object> {

}
