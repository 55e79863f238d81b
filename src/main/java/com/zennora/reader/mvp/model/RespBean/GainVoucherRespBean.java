/*
 * Response whose payload is a single CouponBean, with no fields of its own.
 */
package com.zennora.reader.mvp.model.RespBean;

import com.zennora.reader.mvp.model.CouponBean;

public class GainVoucherRespBean extends BaseRespBean<CouponBean> {
}
