package com.zennora.reader.audio;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The service the player pages bind to, so the process stays alive while audio plays.
 * Playback itself is driven through AudioApi.
 */
public class AudioService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
