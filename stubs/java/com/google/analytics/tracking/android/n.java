package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Google Analytics' activity tracker. There is no analytics service here: activity
 * starts and stops are only logged.
 */
public final class n {

    private static final n instance = new n();

    public static n a() {
        return instance;
    }

    public void a(Activity activity) {
        Log.d("AnalyticsStub", "activity start: " + activity.getClass().getSimpleName());
    }

    public void b(Activity activity) {
        Log.d("AnalyticsStub", "activity stop: " + activity.getClass().getSimpleName());
    }
}
