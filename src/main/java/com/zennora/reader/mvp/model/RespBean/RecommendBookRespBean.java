/*
 * Response with an untyped Object payload and no members of its own.
 */
package com.zennora.reader.mvp.model.RespBean;

public class RecommendBookRespBean extends BaseRespBean<Object> {

}
