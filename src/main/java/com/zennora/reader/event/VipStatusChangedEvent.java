/*
 * Wraps one VipInfoBean, stored as given when the event is built.
 */
package com.zennora.reader.event;

import com.zennora.reader.mvp.model.VipInfoBean;

public class VipStatusChangedEvent {

    private VipInfoBean vipInfo;

    public VipStatusChangedEvent(VipInfoBean vipInfo) {
        this.vipInfo = vipInfo;
    }
}
