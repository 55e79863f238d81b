package com.zennora.reader.jinshu.lib_common.utils;

import android.media.MediaPlayer;

/**
 * Plays one short sound of the app's raw resources at a time.
 */
public class GlobalMediaPlayer {
    private static final GlobalMediaPlayer INSTANCE = new GlobalMediaPlayer();
    private MediaPlayer player;

    public static GlobalMediaPlayer getInstance() {
        return INSTANCE;
    }

    /** Plays the raw sound; onCompletion (may be null) runs when it has ended. */
    public synchronized void play(int rawRes, final MediaPlayer.OnCompletionListener onCompletion) {
        stop();
        player = MediaPlayer.create(Utils.getApp(), rawRes);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
                if (onCompletion != null) {
                    onCompletion.onCompletion(mp);
                }
            }
        });
        player.start();
    }

    public synchronized void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
