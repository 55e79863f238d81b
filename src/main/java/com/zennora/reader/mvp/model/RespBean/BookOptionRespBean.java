/*
 * Response whose payload is typed Object, leaving only the envelope with a fixed shape.
 */
package com.zennora.reader.mvp.model.RespBean;

public class BookOptionRespBean extends BaseRespBean<Object> {

}
