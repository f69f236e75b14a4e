/*
 * Stand-in for the analytics Tracker under its obfuscated name. No network: each hit is written
 * to the log with the screen name that was set last.
 */
package com.google.android.gms.a;

import android.util.Log;

import java.util.Map;

public class i {
    public static final String TAG = "Tracker";

    private String screenName;

    /** setScreenName */
    public void a(String screenName) {
        this.screenName = screenName;
    }

    /** send */
    public void a(Map<String, String> hit) {
        Log.i(TAG, screenName + " " + hit);
    }
}
