/*
 * Reply type with an untyped Object payload and no fields of its own.
 */
package com.zennora.reader.mvp.model.RespBean;

public class CommentAddRespBean extends BaseRespBean<Object> {

}
