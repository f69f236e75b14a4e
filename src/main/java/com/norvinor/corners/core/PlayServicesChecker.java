/*
 * Reports whether Google Play services can be used, checking GoogleApiAvailability's result for
 * the activity.
 */
package com.norvinor.corners.core;

import android.app.Activity;

import com.google.android.gms.common.GoogleApiAvailability;

public class PlayServicesChecker {
    public static boolean isPlayServicesAvailable(Activity activity) {
        // 0 is the success result code
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == 0;
    }
}
