/*
 * Carries a single flag about new messages, fixed at construction.
 */
package com.zennora.reader.event;

public class UserMessageEvent {

    private boolean hasNewMessage;

    public UserMessageEvent(boolean hasNewMessage) {
        this.hasNewMessage = hasNewMessage;
    }
}
