/*
 * Carries the welcome session id given at construction; its getter returns it unchanged.
 */
package com.zennora.reader.event;

public class StartDownLoadAdEvent {

    private String welcome_session_id;

    public StartDownLoadAdEvent(String welcome_session_id) {
        this.welcome_session_id = welcome_session_id;
    }

    public String getWelcome_session_id() {
        return welcome_session_id;
    }
}
