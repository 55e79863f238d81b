/*
 * Wraps a VideoView in a FrameLayout and tracks a playback state from the STATE_ values. setUp
 * stores the addresses and resets the state to NORMAL. startVideo moves to PREPARING, or straight
 * back to PLAYING from PAUSE, and the prepared, completion and error callbacks move the state on
 * from there. Every change passes through setState to onStateChanged, where subclasses update
 * their controls. A static currentPlayer records the player started last. Starting another player
 * pauses it, and the static lifecycle calls act on it. setUp must come before startVideo, since
 * startVideo does nothing while url is null.
 */
package com.zennora.reader.wkvideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Base of the app's video players: plays one url in a VideoView and keeps the state. One player
 * plays at a time; the static calls act on it.
 */
public class Jzvd extends FrameLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_AUTO_COMPLETE = 6;
    public static final int STATE_ERROR = 7;

    /**
     * Set by startVideo and cleared only by release of that same player; being static, all
     * instances share it.
     */
    private static Jzvd currentPlayer;
    /** State before goOnPlayOnPause, restored by goOnPlayOnResume. */
    private static int stateBeforePause = STATE_NORMAL;

    public interface OnVideoClickListener {
        void onVideoClick(int state, boolean isFullScreen);

        void onReadClick();
    }

    public int currentState = STATE_NORMAL;
    protected int screen;
    protected String url;
    protected String originUrl;
    protected String title;
    protected final VideoView videoView;
    protected OnVideoClickListener onVideoClickListener;
    protected JZUserAction jzUserAction;

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Only a player still PREPARING moves to PLAYING, so a pause or release that came
                // before preparation finished keeps its state.
                if (currentState == STATE_PREPARING) {
                    setState(STATE_PLAYING);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_AUTO_COMPLETE);
                onEvent(JZUserAction.ON_AUTO_COMPLETE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(STATE_ERROR);
                // Returning true marks the error as handled, so the VideoView does not go on to
                // its own error handling.
                return true;
            }
        });
    }

    /**
     * url is what is played (e.g. through a cache proxy), originUrl the video's own address.
     */
    public void setUp(String url, String originUrl, String title, int screen) {
        this.url = url;
        this.originUrl = originUrl;
        this.title = title;
        this.screen = screen;
        setState(STATE_NORMAL);
    }

    public void setOnVideoClickListener(OnVideoClickListener listener) {
        onVideoClickListener = listener;
    }

    public void setJzUserAction(JZUserAction action) {
        jzUserAction = action;
    }

    /**
     * Starts from the beginning, or resumes when paused.
     */
    public void startVideo() {
        if (url == null) {
            return;
        }
        // A different player that is still active is paused before this one takes over.
        if (currentPlayer != null && currentPlayer != this) {
            currentPlayer.pausePlay();
        }
        currentPlayer = this;
        // From PAUSE, playback resumes at the same point without setting the URI again.
        if (currentState == STATE_PAUSE) {
            videoView.start();
            setState(STATE_PLAYING);
            return;
        }
        // Any state other than PAUSE, PLAYING included, sets the URI again and starts over. The
        // state becomes PREPARING before start so that onPrepared can move it to PLAYING.
        videoView.setVideoURI(Uri.parse(url));
        setState(STATE_PREPARING);
        videoView.start();
    }

    public void pausePlay() {
        // Only PLAYING and PREPARING are paused; other states stay as they are, so a second pause
        // changes nothing.
        if (currentState == STATE_PLAYING || currentState == STATE_PREPARING) {
            videoView.pause();
            setState(STATE_PAUSE);
        }
    }

    public void release() {
        videoView.stopPlayback();
        setState(STATE_NORMAL);
        // Releasing a player that is not the current one leaves currentPlayer alone.
        if (currentPlayer == this) {
            currentPlayer = null;
        }
    }

    protected void setState(int state) {
        currentState = state;
        onStateChanged(state);
    }

    /**
     * Subclasses update their controls here.
     */
    protected void onStateChanged(int state) {
    }

    protected void onEvent(int type) {
        if (jzUserAction != null) {
            // Reports originUrl rather than the url that is played, together with the screen value
            // from setUp.
            jzUserAction.onEvent(type, originUrl, screen);
        }
    }

    public static void goOnPlayOnPause() {
        if (currentPlayer != null) {
            // The state is recorded before pausing so that goOnPlayOnResume can tell whether the
            // video was playing.
            stateBeforePause = currentPlayer.currentState;
            currentPlayer.pausePlay();
        }
    }

    public static void goOnPlayOnResume() {
        // Resumes only a player that this pause stopped: a video the user had paused already
        // recorded PAUSE here and stays paused.
        if (currentPlayer != null && currentPlayer.currentState == STATE_PAUSE
                && (stateBeforePause == STATE_PLAYING || stateBeforePause == STATE_PREPARING)) {
            currentPlayer.startVideo();
        }
    }

    /**
     * Players here play only inside their page (no full-screen window), so back is left to the
     * page: returns false.
     */
    public static boolean backPress() {
        return false;
    }

    public static void releaseAllVideos() {
        if (currentPlayer != null) {
            currentPlayer.release();
        }
    }
}
