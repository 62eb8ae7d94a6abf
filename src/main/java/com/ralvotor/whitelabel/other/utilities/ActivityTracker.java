/*
 * Lifecycle callbacks that record the resumed activity on WhitelabelApplication and clear it on
 * pause; the other callbacks do nothing.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps WhitelabelApplication's current activity: the one resumed last, or null once it pauses.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * Each resume overwrites the stored activity. The cast fails if the application is not a
     * WhitelabelApplication.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        ((WhitelabelApplication) activity.getApplication()).setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        WhitelabelApplication application = (WhitelabelApplication) activity.getApplication();
        // Clears only when the pausing activity is still the stored one, so a pause that arrives
        // after another activity's resume keeps that newer activity.
        if (application.getCurrentActivity() == activity) {
            application.setCurrentActivity(null);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
