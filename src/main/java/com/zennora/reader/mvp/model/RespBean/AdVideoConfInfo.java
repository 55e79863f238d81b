package com.zennora.reader.mvp.model.RespBean;

public class AdVideoConfInfo {

    private boolean closeable;
    public int prize_type;
    public int prize_num;
    private String slot_id;

    public boolean getCloseable() {
        return closeable;
    }

    public String getSlot_id() {
        return slot_id;
    }
}
