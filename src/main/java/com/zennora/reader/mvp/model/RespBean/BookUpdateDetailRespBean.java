/*
 * Response whose data is one BookshelfBookDetailBean, the single-item form of the batch response.
 */
package com.zennora.reader.mvp.model.RespBean;

public class BookUpdateDetailRespBean extends BaseRespBean<BookshelfBookDetailBean> {

}
