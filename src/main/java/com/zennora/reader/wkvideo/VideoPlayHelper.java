package com.zennora.reader.wkvideo;

import com.zennora.reader.util.NetUtils;

/**
 * When a page's video starts by itself.
 */
public class VideoPlayHelper {

    /**
     * Plays at once when the device is online; otherwise the cover stays until a tap.
     */
    public static void startPlay(WkVideoView videoView) {
        if (videoView != null && NetUtils.isConnected(videoView.getContext())) {
            videoView.startVideo();
        }
    }

    /**
     * Resumes a player that was paused when its page went away.
     */
    public static void resumePlay(WkVideoView videoView) {
        if (videoView != null && videoView.currentState == Jzvd.STATE_PAUSE) {
            videoView.startVideo();
        }
    }
}
