package com.zennora.reader.mvp.model.RespBean;

public class NewStatRespBean extends BaseRespBean<Object> {

}
