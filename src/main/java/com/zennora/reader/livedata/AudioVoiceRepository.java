package com.zennora.reader.livedata;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.zennora.reader.mvp.model.RespBean.AudioVoiceNameBean;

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
}
