/*
 * Ad video slot settings: closeable and slot_id are read through getters, while prize_type and
 * prize_num are public fields.
 */
package com.zennora.reader.mvp.model.RespBean;

public class AdVideoConfInfo {

    private int closeable;
    public int prize_type;
    public int prize_num;
    private int slot_id;

    public int getCloseable() {
        return closeable;
    }

    public int getSlot_id() {
        return slot_id;
    }
}
