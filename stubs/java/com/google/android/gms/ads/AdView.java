/*
 * Stand-in for the ads SDK's banner AdView: an empty view declared in the layout; loadAd only logs
 * the request, and nothing is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public static final String TAG = "AdView";

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "banner requested");
    }

    /**
     * Ignores the listener; the SDK's AdView calls it when a banner loads.
     */
    public void setAdListener(AdListener adListener) {
    }
}
