/*
 * Holds a book's freetime value and a disable_dl flag, both plain fields that default to 0 and
 * false.
 */
package com.zennora.reader.event;

public class BookLeftFreeTimeEvent {

    private long freetime;

    private boolean disable_dl;

    public long getFreetime() {
        return freetime;
    }

    public void setFreetime(long freetime) {
        this.freetime = freetime;
    }

    public boolean isDisable_dl() {
        return disable_dl;
    }

    public void setDisable_dl(boolean disable_dl) {
        this.disable_dl = disable_dl;
    }
}
