/*
 * Stand-in for the LianWx ad SDK (com.fentenex.wifi, not served): the description of an ad request.
 */
package com.fentenex.wifi.bases.openbase;

public class AdSlot {
    private String slotId;
    private String userId;
    private int adCount;


    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setSlotId(String slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
