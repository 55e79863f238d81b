package com.zennora.reader.application;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks the bookshelf's sync task every period seconds on the main thread while started. The
 * period comes from the server's timer switch.
 */
public class BookshelfLooper {

    public interface TaskExecutor {
        void executeTask();
    }

    private static final BookshelfLooper instance = new BookshelfLooper();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TaskExecutor taskExecutor;
    private int periodSeconds = 300;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (taskExecutor != null) {
                taskExecutor.executeTask();
            }
            handler.postDelayed(this, periodSeconds * 1000L);
        }
    };

    public static BookshelfLooper getInstance() {
        return instance;
    }

    public void setTaskExecutor(TaskExecutor taskExecutor) {
        this.taskExecutor = taskExecutor;
    }

    /**
     * A period of zero or less keeps the current one; a running looper uses the new period
     * from its next tick.
     */
    public void setPeriod(int seconds) {
        if (seconds > 0) {
            periodSeconds = seconds;
            if (running) {
                handler.removeCallbacks(tick);
                handler.postDelayed(tick, periodSeconds * 1000L);
            }
        }
    }

    /**
     * Starts ticking one period from now; a running looper goes on unchanged.
     */
    public void start() {
        if (!running) {
            running = true;
            handler.postDelayed(tick, periodSeconds * 1000L);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void destroy() {
        stop();
        taskExecutor = null;
    }
}
