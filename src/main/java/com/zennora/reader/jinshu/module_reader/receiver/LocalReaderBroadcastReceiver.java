package com.zennora.reader.jinshu.module_reader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.zennora.reader.jinshu.module_reader.ui.fragment.LocalReadBookFragment;

/**
 * Keeps the local reader's page footer current: the battery level and charging state, and the
 * time each minute.
 */
public class LocalReaderBroadcastReceiver extends BroadcastReceiver {
    private final LocalReadBookFragment fragment;

    public LocalReaderBroadcastReceiver(LocalReadBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        updateIntent(intent);
    }

    /** Applies a battery or time broadcast (null: none yet) to the book on the page. */
    public void updateIntent(Intent intent) {
        if (intent == null || fragment.getLocalBook() == null || !fragment.getLocalBook().isReady()) {
            return;
        }
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            fragment.getLocalBook().updateBattery(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100),
                    intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100), status == BatteryManager.BATTERY_STATUS_CHARGING);
        } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            fragment.getLocalBook().updateTime();
        }
    }
}
