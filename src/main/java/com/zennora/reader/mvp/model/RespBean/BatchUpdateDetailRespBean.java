/*
 * Response whose data is a list of BookshelfBookDetailBean, the list form of
 * BookUpdateDetailRespBean.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class BatchUpdateDetailRespBean extends BaseRespBean<List<BookshelfBookDetailBean>> {

}
