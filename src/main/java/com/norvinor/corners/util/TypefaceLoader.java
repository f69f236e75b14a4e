/*
 * Builds its one Typeface from the asset on the first request, using the application context, and
 * then always returns that same object. from is only another name for getInstance.
 */
package com.norvinor.corners.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads the app's font from the assets once and hands out the same Typeface.
 */
public class TypefaceLoader {
    private static TypefaceLoader instance;
    private final Typeface typeface;

    private TypefaceLoader(Context context) {
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
    }

    /**
     * Synchronized, so two first callers cannot each read the asset.
     */
    public static synchronized TypefaceLoader getInstance(Context context) {
        if (instance == null) {
            instance = new TypefaceLoader(context.getApplicationContext());
        }
        return instance;
    }

    public static TypefaceLoader from(Context context) {
        return getInstance(context);
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
