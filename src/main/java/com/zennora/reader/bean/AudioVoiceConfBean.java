package com.zennora.reader.bean;

import java.util.List;

/**
 * Server lists of the audiobook voice types to offer (white list) and to hide (black list).
 */
public class AudioVoiceConfBean {
    private List<String> white_list;
    private List<String> black_list;

    public List<String> getWhite_list() {
        return white_list;
    }

    public List<String> getBlack_list() {
        return black_list;
    }
}
