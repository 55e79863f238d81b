/*
 * Plain holder for an error code, a message and an optional tag. setTag returns the same instance,
 * so it can be chained after the two-argument constructor. toString leaves the tag out.
 */
package com.zennora.reader.event;

public class ErrorEvent {

    public int code;
    public String message;


    public Object tag;

    public ErrorEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorEvent(int code, String message, Object tag) {
        this.code = code;
        this.message = message;
        this.tag = tag;
    }

    public ErrorEvent setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public String toString() {
        return "code: "+code+", message: "+message;
    }
}
