/*
 * Mutable holder of a tag and an order id, each set through its setter.
 */
package com.zennora.reader.event;

public class NewChargeSuccessEvent {

    private Object tag;

    private long orderId;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
