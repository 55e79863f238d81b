/*
 * Carries a downloaded chapter list as a raw stream with its book id and content length, all set
 * by the caller through setters.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.io.InputStream;

public class ChapterListDownloadRespBean extends BaseRespBean<ChapterListDownloadRespBean.DataBean> {


    public static class DataBean {

        private int bookId;
        /**
         * transient keeps the stream out of Java and Gson serialization; the bean only holds the
         * reference and never reads or closes it.
         */
        private transient InputStream inputStream;
        private long contentLength;

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }

        public int getBookId() {
            return bookId;
        }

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
