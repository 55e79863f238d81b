/*
 * Response with data typed Object, so no payload structure is declared for it.
 */
package com.zennora.reader.mvp.model.RespBean;

public class BookMarkRespBean extends BaseRespBean<Object> {

}
