/*
 * Response whose data is typed Object, so no shape is imposed on that payload.
 */
package com.zennora.reader.mvp.model.RespBean;

public class BackgroundRespBean extends BaseRespBean<Object> {

}
