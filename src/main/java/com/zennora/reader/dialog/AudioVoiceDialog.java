package com.zennora.reader.dialog;

import android.content.Context;

import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.AudioVoiceNameBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Choice of the voice that reads the audiobook; each row shown is reported by index.
 */
public class AudioVoiceDialog extends AudioListDialog {

    public interface OnVoiceListener {
        void onVoiceSelected(AudioVoiceNameBean.DataBean item);

        void onVoiceShow(int index);

        void onCloseClick();
    }

    private final List<AudioVoiceNameBean.DataBean> voices = new ArrayList<>();
    private OnVoiceListener listener;

    public AudioVoiceDialog(Context context) {
        super(context, R.string.audio_voice_title);
    }

    public void setOnVoiceListener(OnVoiceListener listener) {
        this.listener = listener;
    }

    public void setData(AudioVoiceNameBean.DataBean current, List<AudioVoiceNameBean.DataBean> list) {
        voices.clear();
        voices.addAll(list);
        refresh(voices.indexOf(current));
    }

    @Override
    int getCount() {
        return voices.size();
    }

    @Override
    CharSequence getLabel(int position) {
        AudioVoiceNameBean.DataBean voice = voices.get(position);
        return voice.getVoice_cp() + " · " + voice.getVoice_name();
    }

    @Override
    void onItemShow(int position) {
        if (listener != null) {
            listener.onVoiceShow(position);
        }
    }

    @Override
    void onItemClick(int position) {
        if (listener != null) {
            listener.onVoiceSelected(voices.get(position));
        }
    }

    @Override
    void onCloseClick() {
        if (listener != null) {
            listener.onCloseClick();
        }
    }
}
