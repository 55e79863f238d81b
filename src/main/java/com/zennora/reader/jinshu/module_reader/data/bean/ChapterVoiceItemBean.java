package com.zennora.reader.jinshu.module_reader.data.bean;

/**
 * A voice package of the user for a book's chapters (v3/voice/mychaptervoices): its name, code
 * and status ("1" can be made, "2" being made, "3" ready).
 */
public class ChapterVoiceItemBean {
    private String voiceName;
    private String voiceCode;
    private String voiceStatus;

    public String getVoiceName() {
        return voiceName;
    }

    public String getVoiceCode() {
        return voiceCode;
    }

    public String getVoiceStatus() {
        return voiceStatus;
    }

    /**
     * How far the package is made, as the voice lists show it: 1 ready, 0 being made or still to
     * be made, -1 failed.
     */
    public int state() {
        return "3".equals(voiceStatus) ? 1 : "2".equals(voiceStatus) || "1".equals(voiceStatus) ? 0 : -1;
    }
}
