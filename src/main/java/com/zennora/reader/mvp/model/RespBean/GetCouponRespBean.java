/*
 * Response with an untyped Object payload and no fields or methods of its own.
 */
package com.zennora.reader.mvp.model.RespBean;

public class GetCouponRespBean extends BaseRespBean<Object> {

}
