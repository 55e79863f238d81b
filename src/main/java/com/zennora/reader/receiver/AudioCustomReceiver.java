/*
 * Turns headset media-button presses and wired or Bluetooth headset connection changes into pause
 * or resume calls on AudioApi. Creating the receiver registers this class with AudioManager as the
 * app's media-button receiver, and unregisterMediaButtonReceiver removes it again. On disconnect,
 * playback pauses with a false flag. On connect, playback resumes only if AudioApi does not report
 * a manual pause and nothing is playing.
 */
package com.zennora.reader.receiver;

import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.zennora.reader.audio.AudioApi;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.util.LogUtils;

/**
 * 听书模块自定义广播接收者
 */
public class AudioCustomReceiver extends BroadcastReceiver {
    /**
     * Every construction re-registers, including when the system instantiates the receiver to
     * deliver a broadcast.
     */
    public AudioCustomReceiver() {
        registerMediaButtonReceiver();
    }

    /**
     * 注册应用media button event
     */
    public void registerMediaButtonReceiver() {
        // Does nothing until the application instance exists, because the package name and
        // AudioManager come from it.
        if (WKRApplication.getInstance() == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) WKRApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        // The component is named by this class, so media-button intents are delivered back to this
        // receiver.
        audioManager.registerMediaButtonEventReceiver(new ComponentName(WKRApplication.getInstance().getPackageName(), AudioCustomReceiver.class.getName()));
    }

    /**
     * 取消注册media button event
     */
    public void unregisterMediaButtonReceiver() {
        if (WKRApplication.getInstance() == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) WKRApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        // Builds the same ComponentName as registration so the same receiver is removed.
        audioManager.unregisterMediaButtonEventReceiver(new ComponentName(WKRApplication.getInstance().getPackageName(), AudioCustomReceiver.class.getName()));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (keyEvent == null) {
                return;
            }
            // Only key-up is handled, so one press toggles playback once instead of once for down
            // and again for up.
            if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                return;
            }
            int keyCode = keyEvent.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
                    keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                // Without a player there is nothing to toggle, so the press is ignored.
                if (AudioApi.getPlayer() == null) {
                    return;
                }
                if (AudioApi.isPlaying()) {
                    // The button path passes true, while the disconnect paths pass false. The
                    // connect paths resume only when isPausedManually is false.
                    AudioApi.pause(true);
                } else {
                    AudioApi.resumePlayback();
                }
            }
        } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            if (intent.hasExtra("state")) {
                // A missing extra reads as -1 and is skipped. Only 0 (unplugged) and 1 (plugged)
                // act, and any other value is ignored.
                int state = intent.getIntExtra("state", -1);
                if (state >= 0) {
                    if (state == 0) {
                        LogUtils.d("hanji", "AudioCustomReceiver--->耳机拔出");
                        //耳机拔出
                        if (AudioApi.isPlaying()) {
                            AudioApi.pause(false);
                        }
                    } else if (state == 1) {
                        LogUtils.d("hanji", "AudioCustomReceiver--->耳机插入");
                        //耳机插入
                        if (!AudioApi.isPausedManually() && !AudioApi.isPlaying()) {
                            AudioApi.resumePlayback();
                        }
                    }
                }
            }
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // Only the connected and disconnected states act; intermediate states such as
            // connecting fall through with no effect.
            int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
            if (state == BluetoothHeadset.STATE_DISCONNECTED) {
                LogUtils.d("hanji", "AudioCustomReceiver--->蓝牙耳机断开");
                //蓝牙断开
                if (AudioApi.isPlaying()) {
                    AudioApi.pause(false);
                }
            } else if (state == BluetoothHeadset.STATE_CONNECTED) {
                LogUtils.d("hanji", "");
                //蓝牙打开
                if (!AudioApi.isPausedManually() && !AudioApi.isPlaying()) {
                    AudioApi.resumePlayback();
                }
            }
        }
    }
}
