package com.zennora.reader.mvp.model.RespBean;

public class LastUpdateChapterInfoBean {

}
