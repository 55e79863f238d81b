/*
 * Reply payload carrying one book id, which reads 0 when the reply leaves it out.
 */
package com.zennora.reader.mvp.model.RespBean;

public class BuyWholeBookRespBean extends BaseRespBean<BuyWholeBookRespBean.DataBean> {


    public static class DataBean {

        private int book_id;

        public int getBook_id() {
            return book_id;
        }
    }
}
