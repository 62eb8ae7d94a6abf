// Stands in for com.google.android.gms.analytics.GoogleAnalytics (Google Analytics, play-services-
// analytics). The one version the registry serves for the support library (8.4.0) needs
// play-services-basement 8.4.0, which cannot load beside the basement 16 that play-services-tasks
// needs; so it counts as not served. Its trackers accept hits and log them.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
