/*
 * The outer class is empty and only groups DataBean, one voice entry. The constructor sets its
 * type, cp and name, and no setters exist, so an entry never changes after it is built.
 */
package com.zennora.reader.mvp.model.RespBean;

public class AudioVoiceNameBean {


    public static class DataBean {

        private String voice_type;
        private String voice_cp;
        private String voice_name;

        public DataBean(String voiceType, String voiceCp, String voiceName) {
            this.voice_type = voiceType;
            this.voice_cp = voiceCp;
            this.voice_name = voiceName;
        }

        public String getVoice_type() {
            return voice_type;
        }

        public String getVoice_cp() {
            return voice_cp;
        }

        public String getVoice_name() {
            return voice_name;
        }
    }
}
