package com.zennora.reader.livedata;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.zennora.reader.audioreader.model.AudioInfo;
import com.zennora.reader.jinshu.lib_common.data.bean.BaseResponse;
import com.zennora.reader.jinshu.lib_common.http.RetrofitClient;
import com.zennora.reader.jinshu.module_reader.audioreader.bean.AudioResp;
import com.zennora.reader.jinshu.module_reader.data.api.BookReaderService;
import com.zennora.reader.mvp.model.RespBean.AudioVoiceNameBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The voices audiobooks can be read in, shared by the player pages. It holds no value until a
 * voice list arrives; observers are called from then on.
 */
public class AudioVoiceRepository {
    private static final MutableLiveData<List<AudioVoiceNameBean.DataBean>> VOICE_NAMES = new MutableLiveData<>();

    public static LiveData<List<AudioVoiceNameBean.DataBean>> getVoiceNames() {
        return VOICE_NAMES;
    }

    /**
     * Asks the server which voices a chapter of an audiobook can be read in and keeps them as the
     * voice names. The request runs on the calling thread: call it off the main thread. Returns
     * the chapter's voices, or null when the server gave none.
     */
    public static List<AudioInfo.VoiceInfo> load(int bookId, int chapterId) {
        try {
            BaseResponse<AudioResp.DataBean> resp = RetrofitClient.getInstance().create(BookReaderService.class)
                    .getAudioChapter(bookId, chapterId, null).execute().body();
            if (resp == null || resp.getCode() != 0 || resp.getData() == null || resp.getData().getAudio_info() == null) {
                return null;
            }
            List<AudioVoiceNameBean.DataBean> names = new ArrayList<>();
            for (AudioInfo.VoiceInfo voice : resp.getData().getAudio_info()) {
                names.add(new AudioVoiceNameBean.DataBean(voice.getVt(), voice.getVoice_cp(), voice.getVoice_name()));
            }
            VOICE_NAMES.postValue(names);
            return resp.getData().getAudio_info();
        } catch (Exception e) {
            return null;
        }
    }
}
