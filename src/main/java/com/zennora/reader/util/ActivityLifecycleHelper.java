/*
 * Counts the app as gone to the background when its last tracked activity stops, and as back when
 * the next one starts, and tells each registered callback of both moves. The set of started
 * activities and the inBackground flag are the shared state. Only the lifecycle callbacks change
 * them, and the application delivers those after getInstance registered the single helper.
 */
package com.zennora.reader.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells registered screens when the whole app goes to the background (e.g. to a pay app) and
 * comes back, by tracking the started activities. Activities started before the helper was
 * created are not tracked, so their stop does not count as leaving the app.
 */
public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {

    public interface ActivityLifecycleCallback {
        void onAppBackground(Activity activity);

        void onAppForeground(Activity activity);
    }

    private static ActivityLifecycleHelper instance;

    /**
     * Copy-on-write, so a callback may register or unregister while the loops below go over the
     * list.
     */
    private final List<ActivityLifecycleCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Set<Activity> started = new HashSet<>();
    private boolean inBackground;

    public static synchronized ActivityLifecycleHelper getInstance(Application application) {
        if (instance == null) {
            instance = new ActivityLifecycleHelper();
            // Registered only when the helper is first made. Later calls return it and leave their
            // application unused.
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void register(ActivityLifecycleCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregister(ActivityLifecycleCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started.add(activity);
        // inBackground starts false, so the first start after creation fires no foreground event.
        if (inBackground) {
            inBackground = false;
            for (ActivityLifecycleCallback callback : callbacks) {
                callback.onAppForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // remove is true only for a tracked activity. For example, with A and B started, stopping
        // A leaves {B} and fires nothing. Stopping B then empties the set and fires background
        // with B, and starting A again fires foreground with A.
        if (started.remove(activity) && started.isEmpty()) {
            inBackground = true;
            for (ActivityLifecycleCallback callback : callbacks) {
                callback.onAppBackground(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
