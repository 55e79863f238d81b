/*
 * Lets a page bind to the audio service while carrying its state callback, progress listener and
 * timer listener, which the getters hand out. Of the two binding events, only the connect is
 * forwarded, and it goes to the state callback.
 */
package com.zennora.reader.audioreader.model;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zennora.reader.audio.AudioProgressListener;
import com.zennora.reader.audio.AudioTimerListener;
import com.zennora.reader.audio.callback.AudioStateCallback;

/**
 * A page's binding to the audio service, with the listeners the player calls while it is bound.
 */
public class AudioServiceConnection implements ServiceConnection {
    /**
     * Any of the three may be null; only the callback is checked here before use.
     */
    private final AudioStateCallback callback;
    private final AudioProgressListener progressListener;
    private final AudioTimerListener timerListener;

    public AudioServiceConnection(AudioStateCallback callback, AudioProgressListener progressListener, AudioTimerListener timerListener) {
        this.callback = callback;
        this.progressListener = progressListener;
        this.timerListener = timerListener;
    }

    public AudioStateCallback getCallback() {
        return callback;
    }

    public AudioProgressListener getProgressListener() {
        return progressListener;
    }

    public AudioTimerListener getTimerListener() {
        return timerListener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (callback != null) {
            callback.onServiceConnected(name, service);
        }
    }

    /**
     * Nothing happens on a disconnect; the three listeners stay set.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
