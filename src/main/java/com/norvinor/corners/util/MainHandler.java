/*
 * Built when the class loads, so anything posted through it runs later on the main thread, in the
 * order it was posted.
 */
package com.norvinor.corners.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The one Handler on the main looper, for work posted from other threads or after the caller.
 */
public class MainHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return handler;
    }
}
