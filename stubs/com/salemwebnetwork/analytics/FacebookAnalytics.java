// Stand-in for the Facebook analytics helper: no network here; logs views and events, sends nothing.
package com.salemwebnetwork.analytics;

import android.content.Context;
import android.util.Log;

public class FacebookAnalytics {

    private static final String TAG = "FacebookAnalytics";

    private static FacebookAnalytics sInstance;

    private FacebookAnalytics() {
    }

    public static synchronized FacebookAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FacebookAnalytics();
        }
        return sInstance;
    }

    public void logView(String viewName) {
        Log.d(TAG, "view: " + viewName);
    }

    public void logEvent(String eventName) {
        Log.d(TAG, "event: " + eventName);
    }
}
