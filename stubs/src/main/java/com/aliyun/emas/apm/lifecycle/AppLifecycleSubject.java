// Small stand-in for part of an outside crash-monitoring SDK that no registry serves: only the members that this tree calls.
package com.aliyun.emas.apm.lifecycle;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks whether any activity of the app is started, from the activity lifecycle callbacks once
 * registered; before that, from the importance the system gives this process.
 */
public final class AppLifecycleSubject implements Application.ActivityLifecycleCallbacks {
    private static final AppLifecycleSubject INSTANCE = new AppLifecycleSubject();
    private int started;
    private boolean registered;

    public static AppLifecycleSubject getInstance() {
        return INSTANCE;
    }

    /** Registers the tracker once with the application. */
    public void register(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
        registered = true;
    }

    /** True while no activity is started (or, unregistered, while the process is not in the foreground). */
    public synchronized boolean isBackground() {
        if (registered) {
            return started <= 0;
        }
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (started > 0) {
            started--;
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
