package com.zennora.reader.mvp.model.RespBean;

import com.zennora.reader.mvp.model.BookReadModel;

public class BookReadRespBean extends BaseRespBean<BookReadModel> {

}
