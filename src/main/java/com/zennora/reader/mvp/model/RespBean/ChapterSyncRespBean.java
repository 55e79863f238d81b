/*
 * Holds a sync reply as a raw stream and its content length, both set by the caller; transient
 * keeps the stream out of serialization, and the bean never reads or closes it.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.io.InputStream;

public class ChapterSyncRespBean extends BaseRespBean<ChapterSyncRespBean.DataBean> {


    public static class DataBean {

        private transient InputStream inputStream;
        private long contentLength;

        public void setInputStream(InputStream inputStream) {
            this.inputStream = inputStream;
        }

        public InputStream getInputStream() {
            return inputStream;
        }

        public void setContentLength(long contentLength) {
            this.contentLength = contentLength;
        }

        public long getContentLength() {
            return contentLength;
        }
    }
}
