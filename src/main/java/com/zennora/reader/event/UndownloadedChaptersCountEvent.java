package com.zennora.reader.event;

/**
 * Number of chapters of a book not yet downloaded; -1 when unknown.
 */
public class UndownloadedChaptersCountEvent extends BaseEvent<Object> {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
