// Stand-in for Google Analytics' Tracker: no network here; logs the screen name and hit, sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "GoogleAnalytics";

    private final String mTrackingId;
    private String mScreenName;

    Tracker(String trackingId) {
        this.mTrackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.d(TAG, "not sent (" + mTrackingId + "), screen: " + mScreenName + ", hit: " + hit);
    }
}
