package com.zennora.reader.mvp.model.RespBean;

import com.zennora.reader.mvp.model.BookReadModel;

public class BookReadRespBean extends BaseRespBean<BookReadModel> {

    /** Its listeners read the tag as text. */
    @Override
    public String getTag() {
        return super.getTag() == null ? null : super.getTag().toString();
    }
}
