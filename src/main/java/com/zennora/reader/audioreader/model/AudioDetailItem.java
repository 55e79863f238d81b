package com.zennora.reader.audioreader.model;

/**
 * A row of the audiobook detail list: its view type and the object it shows.
 */
public class AudioDetailItem {
    private final int type;
    private final Object data;

    public AudioDetailItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
