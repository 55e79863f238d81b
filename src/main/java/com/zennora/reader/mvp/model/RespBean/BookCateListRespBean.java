/*
 * Response with data typed Object; the payload's shape isn't fixed by this type.
 */
package com.zennora.reader.mvp.model.RespBean;

public class BookCateListRespBean extends BaseRespBean<Object> {

}
