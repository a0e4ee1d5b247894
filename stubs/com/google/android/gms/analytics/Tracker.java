// Stand-in for play-services-analytics' Tracker (its dependencies do not resolve): each hit, with
// the tracker's own parameters, goes to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final String name;
    private final Map<String, String> params = new HashMap<>();

    Tracker(String name) {
        this.name = name;
    }

    public void set(String key, String value) {
        params.put(key, value);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(params);
        all.putAll(hit);
        Log.i("GoogleAnalytics", name + " " + all);
    }
}
