// Stand-in for com.google.android.gms:play-services-analytics (its dependencies do not resolve):
// hands out trackers whose hits go to the log.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleAnalytics getInstance(Context context) {
        // A new object on each call; the library returns one shared instance.
        return new GoogleAnalytics(context);
    }

    /** configResId: the tracker's XML configuration; its name tags the logged hits. */
    public Tracker newTracker(int configResId) {
        return new Tracker(context.getResources().getResourceEntryName(configResId));
    }
}
