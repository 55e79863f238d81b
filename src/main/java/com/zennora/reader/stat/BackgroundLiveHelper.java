/*
 * Sends the "wkr270107" custom stat event at most once per local calendar day while the process
 * runs. A single Timer thread checks every 30 minutes and compares today's date with the date of
 * the last send. start schedules the check, and the first run happens at once.
 */
package com.zennora.reader.stat;

import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class BackgroundLiveHelper {
    private static BackgroundLiveHelper instance;
    private long lastRecordTime = 0;
    /**
     * 1000 × 60 × 30 = 1,800,000 ms, so a day holds 48 checks.
     */
    private static final long PERIOD = 1000 * 60 * 30;//每30分钟执行一次
    private Timer timer;
    private TimerTask task;

    {
        // Instance initializer: one Timer thread per helper, reused by every start call.
        timer = new Timer();
    }

    private BackgroundLiveHelper() {
    }


    public static BackgroundLiveHelper getInstance() {
        if (instance == null) {
            synchronized (BackgroundLiveHelper.class) {
                if (instance == null) {
                    instance = new BackgroundLiveHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so two start calls cannot leave two tasks running. lastRecordTime survives a
     * restart, so restarting on the same day does not send the event again.
     */
    public synchronized void start() {
        if (task != null) {
            task.cancel();
        }
        task = new RecordTask();
        timer.scheduleAtFixedRate(task, 0, PERIOD);
    }

    private class RecordTask extends TimerTask {
        @Override
        public void run() {
            Calendar nowCalendar = Calendar.getInstance(Locale.getDefault());
            int nowTimeYear = nowCalendar.get(Calendar.YEAR);
            int nowTimeMonth = nowCalendar.get(Calendar.MONTH);
            int nowTimeDay = nowCalendar.get(Calendar.DAY_OF_MONTH);

            Calendar oldCalendar = Calendar.getInstance(Locale.getDefault());
            // lastRecordTime starts at 0, the epoch, whose date never matches today, so the first
            // check always sends.
            oldCalendar.setTimeInMillis(lastRecordTime);

            int oldTimeYear = oldCalendar.get(Calendar.YEAR);
            int oldTimeMonth = oldCalendar.get(Calendar.MONTH);
            int oldTimeDay = oldCalendar.get(Calendar.DAY_OF_MONTH);

            // Compares date fields, not elapsed time: a last send at 23:50 and a check at 00:20
            // the next day sends again after 30 minutes.
            if (nowTimeYear != oldTimeYear || nowTimeMonth != oldTimeMonth || nowTimeDay != oldTimeDay) {
                NewStat.getInstance().onCustomEvent(null, null, null, "wkr270107", -1, null, System.currentTimeMillis(), null);
                // Updated only after the event is sent, so a check with no new day leaves the
                // stored date unchanged.
                lastRecordTime = nowCalendar.getTimeInMillis();
            }
        }
    }
}
