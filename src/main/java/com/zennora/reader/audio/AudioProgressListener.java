package com.zennora.reader.audio;

/**
 * Playback position, once a second while playing: progress in percent and the times in ms.
 */
public interface AudioProgressListener {
    void onProgress(int progress, long playedMillis, long totalMillis);
}
