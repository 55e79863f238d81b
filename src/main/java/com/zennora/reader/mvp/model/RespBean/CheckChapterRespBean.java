/*
 * Reply payload with the previous sequence id and the next chapter and sequence ids; all are ints
 * that read 0 when the reply leaves them out.
 */
package com.zennora.reader.mvp.model.RespBean;

public class CheckChapterRespBean extends BaseRespBean<CheckChapterRespBean.DataBean> {


    public static class DataBean {

        private int prev_seq_id;
        private int next_chapter_id;
        private int next_seq_id;

        public int getPrev_seq_id() {
            return prev_seq_id;
        }

        public int getNext_chapter_id() {
            return next_chapter_id;
        }

        public int getNext_seq_id() {
            return next_seq_id;
        }
    }
}
