/*
 * Response with an untyped Object payload; the book id sits beside it on the response itself.
 */
package com.zennora.reader.mvp.model.RespBean;

public class AddShelfCodeRespBean extends BaseRespBean<Object> {

    private int bookId;

    public int getBookId() {
        return bookId;
    }
}
