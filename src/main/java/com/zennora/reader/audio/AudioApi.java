/*
 * Plays audiobook chapters one at a time and tells listeners what happens, keeping all its state
 * in static fields that are touched only on the main thread. The flow runs from play, which looks
 * up the chapter on the shared pool, back to the main handler, then into startPlayer, which
 * streams the chapter's URL into a fresh MediaPlayer. Once it is prepared, the once-a-second
 * ticker runs and drives progress, free time and the countdown timer. State callbacks hear about
 * playing, pausing, buffering and errors, while bound connections carry the progress and timer
 * listeners. When a chapter completes, the next one plays unless a type 1 timer ends it.
 */
package com.zennora.reader.audio;

import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.audio.callback.AudioStateCallback;
import com.zennora.reader.audioreader.model.AudioInfo;
import com.zennora.reader.audioreader.model.AudioServiceConnection;
import com.zennora.reader.audioreader.model.TimerOption;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.User;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.livedata.AudioVoiceRepository;
import com.zennora.reader.mvp.model.RespBean.AudioVoiceNameBean;
import com.zennora.reader.mvp.presenter.BookDownloadPresenter;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.receiver.AudioCustomReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The audiobook player: plays one chapter at a time through a MediaPlayer streaming the chapter's
 * audio from the app's server, and tells the bound pages and listeners what happens. Call on the
 * main thread.
 */
public class AudioApi {

    /**
     * Playback state: IDLE only before the first play, PREPARING from play until the player is
     * prepared, and STOPPED after completion or an error.
     */
    private static final int IDLE = 0;
    private static final int PREPARING = 1;
    private static final int PLAYING = 2;
    private static final int PAUSED = 3;
    private static final int STOPPED = 4;

    /**
     * Main-thread handler that runs the ticker and brings chapter lookups back from the pool, so
     * the state fields are changed only on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lists iterate over a snapshot, so a listener that adds or removes itself
     * during a dispatch loop throws no ConcurrentModificationException.
     */
    private static final List<AudioStateCallback> callbacks = new CopyOnWriteArrayList<>();
    private static final List<AudioServiceConnection> connections = new CopyOnWriteArrayList<>();

    /**
     * Null between releasePlayer and the next startPlayer; a new instance is built for every
     * chapter and every voice switch.
     */
    private static MediaPlayer player;
    private static AudioInfo currentAudio;
    private static int state = IDLE;
    private static boolean pausedManually;
    private static boolean seeking;
    /**
     * Playback speed in quarters of normal speed: 4 is 1.0x and 6 is 1.5x.
     */
    private static int speedQuarters = 4;
    /**
     * The voice the user last chose; while it is empty, play picks the first voice the chapter
     * offers.
     */
    private static String voiceType = "";
    private static long freeTimeRemaining;
    /**
     * Type 1 stops after the current chapter completes, and type 2 counts timerRemaining down in
     * ms while audio plays.
     */
    private static TimerOption timerOption;
    private static long timerRemaining;
    /** Hears the media buttons and headset changes once the player first plays. */
    private static AudioCustomReceiver mediaReceiver;

    /** Once a second while playing: progress, free time and the countdown timer. */
    private static final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // The loop ends by itself once playback is no longer PLAYING, and pause and
            // releasePlayer also remove any pending tick.
            if (state != PLAYING) {
                return;
            }
            if (freeTimeRemaining > 0) {
                // Clamped at zero: 2500 goes to 1500, then 500, then 0.
                freeTimeRemaining = Math.max(0, freeTimeRemaining - 1000);
            }
            if (!seeking) {
                long position = getPosition();
                long duration = getDuration();
                // Position 45000 of duration 180000 gives 25, computed in long; a duration of 0
                // (nothing loaded) gives 0 rather than a division by zero.
                int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
                for (AudioServiceConnection c : connections) {
                    if (c.getProgressListener() != null) {
                        c.getProgressListener().onProgress(progress, position, duration);
                    }
                }
            }
            // The countdown only ticks while PLAYING, so time spent paused does not use up the
            // timer.
            if (timerOption != null && timerOption.getType() == 2) {
                timerRemaining = Math.max(0, timerRemaining - 1000);
                for (AudioServiceConnection c : connections) {
                    if (c.getTimerListener() != null) {
                        c.getTimerListener().onTimerTick(timerOption, timerRemaining);
                    }
                }
                if (timerRemaining == 0) {
                    // Timer listeners hear onFinish before the pause; pause(false) marks it as
                    // automatic, and returning without reposting ends the loop.
                    finishTimer();
                    pause(false);
                    return;
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    public static void addListener(AudioStateCallback callback) {
        // Null and duplicate callbacks are ignored, so one callback never hears an event twice.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static void removeListener(AudioStateCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Binds the page to the audio service and registers its listeners until unbindService.
     */
    public static AudioServiceConnection bindService(AudioStateCallback callback, AudioProgressListener progressListener, AudioTimerListener timerListener) {
        // The connection keeps all three listeners; the state callback also joins callbacks, and
        // unbindService removes it from there again.
        AudioServiceConnection connection = new AudioServiceConnection(callback, progressListener, timerListener);
        connections.add(connection);
        addListener(callback);
        Context context = WKRApplication.get();
        // BIND_AUTO_CREATE creates AudioService if it is not already running.
        context.bindService(new Intent(context, AudioService.class), connection, Context.BIND_AUTO_CREATE);
        return connection;
    }

    public static void unbindService(AudioServiceConnection connection) {
        if (connection == null) {
            return;
        }
        connections.remove(connection);
        removeListener(connection.getCallback());
        WKRApplication.get().unbindService(connection);
    }

    public static MediaPlayer getPlayer() {
        return player;
    }

    public static AudioInfo getCurrentAudio() {
        return currentAudio;
    }

    public static boolean isPlaying() {
        return state == PLAYING;
    }

    public static boolean isPaused() {
        return state == PAUSED;
    }

    public static boolean isPausedManually() {
        return pausedManually;
    }

    /**
     * Plays the chapter of info (the book's first audio chapter when its chapter id is 0). The
     * chapter that is already loading or playing is not restarted.
     */
    public static void play(final AudioInfo info) {
        if (info == null) {
            return;
        }
        // Compared by identity: a new AudioInfo for the same chapter does restart, but a repeated
        // tap with the same object does not.
        if (info == currentAudio && (state == PREPARING || state == PLAYING)) {
            return;
        }
        // Set up on the first play only, so the receiver is registered once.
        if (mediaReceiver == null) {
            // Constructing it registers it for the media buttons; headset and Bluetooth changes
            // reach only a receiver registered at run time.
            mediaReceiver = new AudioCustomReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            WKRApplication.get().registerReceiver(mediaReceiver, filter);
        }
        // currentAudio is set before the pool work starts, so the lookup's result can later be
        // checked against it and dropped if another play has begun.
        releasePlayer();
        currentAudio = info;
        pausedManually = false;
        state = PREPARING;
        for (AudioStateCallback c : callbacks) {
            c.onBufferingStart(info);
        }
        // The lookup may download the chapter list synchronously, so it runs on the pool and not
        // on the main thread.
        WKRApplication.get().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final BookChapterModel chapter = findChapter(info.getBookId(), info.getChapterId());
                final List<AudioInfo.VoiceInfo> voices = chapter == null ? null : AudioVoiceRepository.load(info.getBookId(), chapter.id);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When two plays are started quickly, only the later info gets past this
                        // check; the earlier lookup's result is discarded.
                        if (currentAudio != info) {
                            return;
                        }
                        if (chapter == null) {
                            // A chapter that cannot be found is reported to the callbacks as
                            // MEDIA_ERROR_UNKNOWN and leaves the state STOPPED.
                            onPlayerError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                            return;
                        }
                        info.setChapterModel(chapter);
                        info.setVoiceInfos(voices != null ? voices : voiceInfos());
                        if (info.getVoiceType() == null) {
                            // Until a voice is chosen, the chapter is read in the first it offers.
                            info.setVoiceType(voiceType.isEmpty() && voices != null && !voices.isEmpty() ? voices.get(0).getVt() : voiceType);
                        }
                        for (AudioStateCallback c : callbacks) {
                            c.onAudioChanged(info);
                        }
                        startPlayer(info, 0);
                    }
                });
            }
        });
    }

    /** The stored chapter row, after fetching the chapter list when none is stored yet. */
    private static BookChapterModel findChapter(int bookId, int chapterId) {
        List<BookChapterModel> list = BookPresenter.getInstance().getLocalBookChapterList(bookId);
        if (list == null || list.isEmpty()) {
            // Only when nothing is stored; the list is then read again, and a null result makes
            // play report an error.
            BookDownloadPresenter.getInstance().downloadChapterListSync(bookId);
            list = BookPresenter.getInstance().getLocalBookChapterList(bookId);
        }
        if (list == null) {
            return null;
        }
        // Neighbours not filled in yet are taken from the chapters around it in the list.
        BookChapterModel found = null;
        BookChapterModel previous = null;
        for (BookChapterModel chapter : list) {
            // Rows whose type is not 0 are skipped both as the match and as neighbours.
            if (chapter == null || chapter.type != 0) {
                continue;
            }
            // The first type 0 row after the match fills a missing next_chapter_id, then the loop
            // stops.
            if (found != null) {
                if (found.next_chapter_id == 0) {
                    found.next_chapter_id = chapter.id;
                }
                break;
            }
            // A chapterId of 0 matches the first type 0 row. For ids 10 (type 0), 11 (type 1), 12
            // (type 0) and chapterId 10, the result is 10 with prev 0 and next 12.
            if (chapterId == 0 || chapter.id == chapterId) {
                found = chapter;
                if (found.prev_chapter_id == 0 && previous != null) {
                    found.prev_chapter_id = previous.id;
                }
            }
            previous = chapter;
        }
        return found;
    }

    private static List<AudioInfo.VoiceInfo> voiceInfos() {
        List<AudioInfo.VoiceInfo> infos = new ArrayList<>();
        List<AudioVoiceNameBean.DataBean> voices = AudioVoiceRepository.getVoiceNames().getValue();
        if (voices != null) {
            for (AudioVoiceNameBean.DataBean voice : voices) {
                infos.add(new AudioInfo.VoiceInfo(voice.getVoice_type()));
            }
        }
        return infos;
    }

    private static void startPlayer(AudioInfo info, final long startMillis) {
        // Releasing first stops the old player's listeners and the ticker from acting on the new
        // chapter.
        releasePlayer();
        state = PREPARING;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (startMillis > 0) {
                    // Non-zero only for a voice switch, which resumes at the position reached in
                    // the old voice.
                    mp.seekTo((int) startMillis);
                }
                // A new player starts at normal speed, so the stored speed is applied before
                // start.
                applySpeed();
                mp.start();
                state = PLAYING;
                for (AudioStateCallback c : callbacks) {
                    c.onBufferingEnd();
                    c.onPlay();
                }
                // Removing before posting keeps a single ticker loop running.
                handler.removeCallbacks(ticker);
                handler.post(ticker);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = STOPPED;
                for (AudioStateCallback c : callbacks) {
                    c.onCompleted();
                }
                // A type 1 timer ends at the chapter's end: the timer is cleared and playback
                // stays stopped instead of moving on.
                if (timerOption != null && timerOption.getType() == 1) {
                    finishTimer();
                    return;
                }
                playNext();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onPlayerError(what, extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion and start the next chapter.
                return true;
            }
        });
        try {
            Map<String, String> headers = new HashMap<>();
            // Missing device ids or tokens are sent as empty header values rather than skipped.
            headers.put("X-Device-Id", User.get().getDeviceId() == null ? "" : User.get().getDeviceId());
            headers.put("X-Token", User.get().getToken() == null ? "" : User.get().getToken());
            player.setDataSource(WKRApplication.get(), Uri.parse(audioUrl(info)), headers);
            player.prepareAsync();
        } catch (Exception e) {
            // A failure in setDataSource or prepareAsync is reported like a playback error.
            onPlayerError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /** The server path that streams a chapter read in the given voice. */
    public static String audioUrl(AudioInfo info) {
        String url = Setting.getApiBaseUrl() + "v1/book/audio?book_id=" + info.getBookId() + "&chapter_id=" + info.getChapterId();
        if (info.getVoiceType() != null && !info.getVoiceType().isEmpty()) {
            // The voice is URL-encoded, so "a b" is sent as vt=a%20b.
            url += "&vt=" + Uri.encode(info.getVoiceType());
        }
        return url;
    }

    private static void onPlayerError(int what, int extra) {
        // After an error the state is STOPPED with no player, so togglePlay replays the chapter
        // from the start.
        releasePlayer();
        state = STOPPED;
        for (AudioStateCallback c : callbacks) {
            c.onError(what, extra);
        }
    }

    private static void releasePlayer() {
        handler.removeCallbacks(ticker);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private static void applySpeed() {
        if (player != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // PlaybackParams exist from API 23 (M) on; below that, speed settings are stored but
            // not applied. For example, 5 quarters gives 1.25x.
            player.setPlaybackParams(new PlaybackParams().setSpeed(speedQuarters * 0.25f));
        }
    }

    /**
     * Pauses playback; manual marks a pause the user asked for, which automatic resumes respect.
     */
    public static void pause(boolean manual) {
        if (state != PLAYING) {
            return;
        }
        // A non-null player is guaranteed here, since PLAYING is set only after a player was
        // prepared.
        player.pause();
        state = PAUSED;
        // Automatic pauses, such as the timer's, pass false, so pausedManually stays false.
        pausedManually = manual;
        handler.removeCallbacks(ticker);
        for (AudioStateCallback c : callbacks) {
            c.onPause();
        }
    }

    /** Resumes a paused playback; does nothing in any other state. */
    public static void resumePlayback() {
        if (state != PAUSED) {
            return;
        }
        // setSpeed only applies the speed while PLAYING, so a speed changed during a pause takes
        // effect here.
        applySpeed();
        player.start();
        state = PLAYING;
        pausedManually = false;
        for (AudioStateCallback c : callbacks) {
            c.onPlay();
        }
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    /** Pauses while playing, resumes while paused, and replays the current chapter once stopped. */
    public static void togglePlay() {
        if (state == PLAYING) {
            pause(true);
        } else if (state == PAUSED) {
            resumePlayback();
        } else if (state != PREPARING && currentAudio != null) {
            AudioInfo info = currentAudio;
            currentAudio = null;
            play(info);
        }
    }

    public static void playNext() {
        int next = currentAudio == null ? 0 : currentAudio.getNextChapterId();
        // An id of 0 or less means there is no next chapter, and listeners are told through
        // onNoNext.
        if (next <= 0) {
            for (AudioStateCallback c : callbacks) {
                c.onNoNext();
            }
            return;
        }
        // Only the book, chapter and cover are carried over, so play works out the voice again.
        play(new AudioInfo.Builder().setBookId(currentAudio.getBookId()).setChapterId(next).setCover(currentAudio.getCover()).build());
    }

    public static void playPrevious() {
        int prev = currentAudio == null ? 0 : currentAudio.getPrevChapterId();
        if (prev <= 0) {
            for (AudioStateCallback c : callbacks) {
                c.onNoPrevious();
            }
            return;
        }
        play(new AudioInfo.Builder().setBookId(currentAudio.getBookId()).setChapterId(prev).setCover(currentAudio.getCover()).build());
    }

    /** Length of the loaded chapter in ms; 0 while nothing is loaded. */
    public static long getDuration() {
        // A player that is still PREPARING is not ready yet, so its duration is not read.
        return player != null && (state == PLAYING || state == PAUSED) ? player.getDuration() : 0;
    }

    public static long getPosition() {
        return player != null && (state == PLAYING || state == PAUSED) ? player.getCurrentPosition() : 0;
    }

    public static long progressToPosition(int progress) {
        // The inverse of the ticker's percentage: progress 25 of a 180000 ms chapter gives 45000.
        return getDuration() * progress / 100;
    }

    /** Progress reports stop while the user drags the seek bar. */
    public static void startSeek() {
        // The ticker keeps counting down free time and the timer; only progress reports are held
        // back.
        seeking = true;
    }

    public static void endSeek() {
        seeking = false;
    }

    public static void seekTo(long millis) {
        // Ignored while preparing or stopped.
        if (player != null && (state == PLAYING || state == PAUSED)) {
            player.seekTo((int) millis);
        }
    }

    /** Speed in quarters of normal speed (4 is 1.0x). */
    public static void setSpeed(int quarters) {
        speedQuarters = quarters;
        // When not PLAYING, the value is only stored; onPrepared or resumePlayback applies it.
        if (state == PLAYING) {
            applySpeed();
        }
    }

    /** Reads on in the given voice from the same position of the current chapter. */
    public static void setVoiceType(String type) {
        // Stored even when nothing is playing, so the next play uses it.
        voiceType = type;
        if (currentAudio == null || type.equals(currentAudio.getVoiceType())) {
            return;
        }
        currentAudio.setVoiceType(type);
        // While the chapter lookup is still running, the new type is already on currentAudio and
        // is kept when the lookup returns; a player that is still preparing restarts from position
        // 0.
        if (state == PLAYING || state == PAUSED || (state == PREPARING && player != null)) {
            long position = getPosition();
            for (AudioStateCallback c : callbacks) {
                c.onAudioChanged(currentAudio);
                c.onBufferingStart(currentAudio);
            }
            startPlayer(currentAudio, position);
        }
    }

    public static void setTimer(TimerOption option) {
        // A null option or type 0 turns the timer off; otherwise the countdown starts from the
        // option's duration in ms.
        timerOption = option == null || option.getType() == 0 ? null : option;
        timerRemaining = timerOption == null ? 0 : timerOption.getDuration();
        for (AudioServiceConnection c : connections) {
            if (c.getTimerListener() != null) {
                c.getTimerListener().onTimerChanged(timerOption);
            }
        }
    }

    /**
     * Clears the timer and tells timer listeners; it does not change playback itself.
     */
    private static void finishTimer() {
        timerOption = null;
        timerRemaining = 0;
        for (AudioServiceConnection c : connections) {
            if (c.getTimerListener() != null) {
                c.getTimerListener().onFinish();
            }
        }
    }

    public static TimerOption getTimerOption() {
        return timerOption;
    }

    public static long getTimerRemaining() {
        return timerRemaining;
    }

    /** Free listening time left in ms; it runs down while audio plays. */
    public static void setFreeTime(long millis) {
        // In ms; the ticker lowers it by 1000 each second while audio plays, never below 0.
        freeTimeRemaining = millis;
    }

    public static long getFreeTimeRemaining() {
        return freeTimeRemaining;
    }

    /** The audio that was playing, if any, when a page asks where playback came from. */
    public static AudioInfo getPlaySource() {
        return currentAudio;
    }
}
