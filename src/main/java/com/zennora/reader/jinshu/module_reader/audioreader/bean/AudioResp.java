package com.zennora.reader.jinshu.module_reader.audioreader.bean;

import com.zennora.reader.audioreader.model.AudioInfo;

import java.util.List;

/**
 * The server's answer for one chapter of an audiobook (v3/book/audioChapter): the voices the
 * chapter can be read in.
 */
public class AudioResp {

    public static class DataBean {
        private List<AudioInfo.VoiceInfo> audio_info;

        public List<AudioInfo.VoiceInfo> getAudio_info() {
            return audio_info;
        }
    }
}
