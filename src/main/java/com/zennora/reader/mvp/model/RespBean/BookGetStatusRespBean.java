/*
 * Response with data typed Object; only the envelope fields have a fixed shape.
 */
package com.zennora.reader.mvp.model.RespBean;

public class BookGetStatusRespBean extends BaseRespBean<Object> {

}
