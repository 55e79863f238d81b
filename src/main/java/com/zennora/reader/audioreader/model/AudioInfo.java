package com.zennora.reader.audioreader.model;

import com.zennora.reader.database.model.BookChapterModel;

import java.util.List;

/**
 * One chapter of an audiobook as the player knows it: book, chapter, cover, the stored chapter
 * row (with its neighbours) and the voices the chapter can be read in.
 */
public class AudioInfo {
    private int bookId;
    private int chapterId;
    private String chapterName;
    private String cover;
    private String voiceType;
    private BookChapterModel chapterModel;
    private List<VoiceInfo> voiceInfos;

    public int getBookId() {
        return bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getCover() {
        return cover;
    }

    public String getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(String voiceType) {
        this.voiceType = voiceType;
    }

    public BookChapterModel getChapterModel() {
        return chapterModel;
    }

    /** Also takes the chapter's id and name from the row. */
    public void setChapterModel(BookChapterModel chapterModel) {
        this.chapterModel = chapterModel;
        if (chapterModel != null) {
            chapterId = chapterModel.id;
            chapterName = chapterModel.name;
        }
    }

    public int getPrevChapterId() {
        return chapterModel == null ? 0 : chapterModel.prev_chapter_id;
    }

    public int getNextChapterId() {
        return chapterModel == null ? 0 : chapterModel.next_chapter_id;
    }

    public List<VoiceInfo> getVoiceInfos() {
        return voiceInfos;
    }

    public void setVoiceInfos(List<VoiceInfo> voiceInfos) {
        this.voiceInfos = voiceInfos;
    }

    /**
     * A voice the chapter can be read in; vt is the voice type, voice_cp the kind of reading (AI,
     * standard, real person), voice_status whether a custom voice is made yet.
     */
    public static class VoiceInfo {
        private String vt;
        private String voice_cp;
        private String voice_name;
        private String voice_icon_url;
        private String voice_status;

        public VoiceInfo(String vt) {
            this.vt = vt;
        }

        public VoiceInfo(String vt, String voiceCp, String voiceName) {
            this.vt = vt;
            this.voice_cp = voiceCp;
            this.voice_name = voiceName;
        }

        public String getVt() {
            return vt;
        }

        public String getVoice_cp() {
            return voice_cp;
        }

        public String getVoice_name() {
            return voice_name;
        }

        public String getVoice_icon_url() {
            return voice_icon_url;
        }

        public String getVoice_status() {
            return voice_status;
        }
    }

    public static class Builder {
        private final AudioInfo info = new AudioInfo();

        public Builder setBookId(int bookId) {
            info.bookId = bookId;
            return this;
        }

        public Builder setChapterId(int chapterId) {
            info.chapterId = chapterId;
            return this;
        }

        public Builder setChapterName(String chapterName) {
            info.chapterName = chapterName;
            return this;
        }

        public Builder setCover(String cover) {
            info.cover = cover;
            return this;
        }

        public AudioInfo build() {
            return info;
        }
    }
}
