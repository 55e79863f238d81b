/*
 * Adds nothing to BaseRespBean; its data type argument is plain Object.
 */
package com.zennora.reader.mvp.model.RespBean;

public class SubmitPickupBookRespBean extends BaseRespBean<Object> {

}
