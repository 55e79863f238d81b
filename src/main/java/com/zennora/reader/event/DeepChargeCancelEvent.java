package com.zennora.reader.event;

/**
 * Posted when a deep charge order was cancelled; the data is the order id.
 */
public class DeepChargeCancelEvent extends BaseEvent<Long> {

    public DeepChargeCancelEvent(long orderId) {
        setData(orderId);
    }
}
