package com.zennora.reader.mvp.model.RespBean;

import java.io.InputStream;

public class ChapterSyncRespBean extends BaseRespBean<ChapterSyncRespBean.DataBean> {


    public static class DataBean {

        private long contentLength;
        private transient InputStream inputStream;

        public long getContentLength() {
            return contentLength;
        }

        public void setContentLength(long contentLength) {
            this.contentLength = contentLength;
        }

        public InputStream getInputStream() {
            return inputStream;
        }

        public void setInputStream(InputStream inputStream) {
            this.inputStream = inputStream;
        }
    }
}
