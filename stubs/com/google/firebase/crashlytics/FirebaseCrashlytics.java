// Stand-in for Firebase Crashlytics: no network here; no report is kept, so there is nothing to send.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    private static FirebaseCrashlytics sInstance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseCrashlytics();
        }
        return sInstance;
    }

    public void sendUnsentReports() {
        // Nothing kept, nothing to send.
    }
}
