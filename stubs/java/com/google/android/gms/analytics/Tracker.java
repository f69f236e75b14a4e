/*
 * Stand-in for the analytics Tracker. No network: each hit is written to the log with the screen
 * name that was set last.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    public static final String TAG = "Tracker";

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i(TAG, screenName + " " + hit);
    }
}
