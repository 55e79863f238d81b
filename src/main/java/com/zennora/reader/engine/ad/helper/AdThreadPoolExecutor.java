package com.zennora.reader.engine.ad.helper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The one background pool the ad helpers fetch their ads on. A queued fetch that has not started
 * can be taken back with remove().
 */
public class AdThreadPoolExecutor extends ThreadPoolExecutor {

    private static final AdThreadPoolExecutor instance = new AdThreadPoolExecutor();

    private AdThreadPoolExecutor() {
        super(2, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        allowCoreThreadTimeOut(true);
    }

    public static AdThreadPoolExecutor getInstance() {
        return instance;
    }
}
