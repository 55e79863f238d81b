/*
 * Records one splash ad load in six values set in the constructor and read back through getters.
 * None of them is derived or checked here, so receivers get exactly what the sender passed.
 */
package com.zennora.reader.event;

/**
 * A splash ad is ready (act type 1: load it from the SDK); tag is the start time of the request.
 */
public class SplashAdLoadEvent {

    private String tag;

    private String welcome_session_id;

    private String uniqid;

    private long startTime;

    private boolean preLoad;

    private int splash_act_type;

    /**
     * Arguments are stored as given, with no null checks, so a null tag or session id reaches
     * receivers unchanged.
     */
    public SplashAdLoadEvent(String tag, String welcome_session_id, String uniqid, long startTime, boolean preLoad, int splash_act_type) {
        this.tag = tag;
        this.welcome_session_id = welcome_session_id;
        this.uniqid = uniqid;
        this.startTime = startTime;
        this.preLoad = preLoad;
        this.splash_act_type = splash_act_type;
    }

    public String getTag() {
        return tag;
    }

    public String getWelcome_session_id() {
        return welcome_session_id;
    }

    public String getUniqid() {
        return uniqid;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isPreLoad() {
        return preLoad;
    }

    public int getSplash_act_type() {
        return splash_act_type;
    }
}
