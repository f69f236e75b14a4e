/*
 * Stand-in for the Play services availability check under its obfuscated name: it asks the
 * device's PackageManager whether the Play services package is installed.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class c {
    public static final String PACKAGE = "com.google.android.gms";
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private static final c INSTANCE = new c();

    /** getInstance */
    public static c a() {
        return INSTANCE;
    }

    /** isGooglePlayServicesAvailable */
    public int a(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
    }
}
