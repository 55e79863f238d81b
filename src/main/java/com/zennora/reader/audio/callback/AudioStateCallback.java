/*
 * Gives each player event an empty default, so a page subclasses it and overrides only the events
 * it reacts to; any event it leaves alone is ignored.
 */
package com.zennora.reader.audio.callback;

import android.content.ComponentName;
import android.os.IBinder;

import com.zennora.reader.audioreader.model.AudioInfo;

/**
 * Player state changes, called on the main thread. Override the ones a page needs.
 */
public abstract class AudioStateCallback {

    public void onAudioChanged(AudioInfo info) {
    }

    public void onBufferingStart(AudioInfo info) {
    }

    public void onBufferingEnd() {
    }

    public void onPlay() {
    }

    public void onPause() {
    }

    public void onStopped() {
    }

    public void onCompleted() {
    }

    public void onNoPrevious() {
    }

    public void onNoNext() {
    }

    public void onError(int what, int extra) {
    }

    /**
     * Reached through AudioServiceConnection once the page's binding to the service is made.
     */
    public void onServiceConnected(ComponentName name, IBinder service) {
    }
}
