/*
 * get reads UnityPlayer.currentActivity on every call. The first time it sees an activity of an
 * application it is not yet tracking, it registers lifecycle callbacks there and clears paused.
 * From then on the callbacks flip paused only on resume or pause of the activity that is current
 * at that moment. isRunning and isPaused both go through get, so calling either one also starts
 * the tracking.
 */
package com.melletia.plugin.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The game's activity (UnityPlayer.currentActivity), and whether it is running and paused, tracked
 * through the application's activity callbacks from the first call on.
 */
public final class CurrentActivity {
    private static Application tracked;
    private static boolean paused;

    private CurrentActivity() {
    }

    public static Activity get() {
        Activity activity = UnityPlayer.currentActivity;
        if (activity != null && tracked != activity.getApplication()) {
            tracked = activity.getApplication();
            paused = false;
            tracked.registerActivityLifecycleCallbacks(new Callbacks());
        }
        return activity;
    }

    public static boolean isRunning() {
        Activity activity = get();
        // An activity that is finishing or already destroyed counts as not running, even though
        // get still returns it.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isPaused() {
        // With no current activity this reports paused, so callers treat a missing activity the
        // same as a paused one.
        return get() == null || paused;
    }

    private static final class Callbacks implements Application.ActivityLifecycleCallbacks {
        @Override public void onActivityResumed(Activity activity) {
            if (activity == UnityPlayer.currentActivity) paused = false;
        }
        @Override public void onActivityPaused(Activity activity) {
            if (activity == UnityPlayer.currentActivity) paused = true;
        }
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}
