// Stand-in for com.google.firebase:firebase-crashlytics (not served by Maven Central): messages go
// to the log and nowhere else.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i("FirebaseCrashlytics", message);
    }
}
