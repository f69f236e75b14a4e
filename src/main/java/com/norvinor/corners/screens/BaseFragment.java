/*
 * Base screen for the app's fragments. When a subclass is created, it sends one analytics screen
 * view named after that subclass to the application's tracker. It also gives subclasses an empty
 * hook for purchase events.
 */
package com.norvinor.corners.screens;

import android.app.Fragment;
import android.os.Bundle;

import com.norvinor.corners.ApplicationLoader;
import com.norvinor.corners.billing.PurchaseEvent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackScreen();
    }

    // Sends this screen's class name to the app tracker.
    public void trackScreen() {
        Tracker tracker = ((ApplicationLoader)getActivity().getApplication()).getTracker(ApplicationLoader.TrackerName.APP_TRACKER);
        // getClass() returns the runtime subclass, so a game screen is reported as "GameFragment".
        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Does nothing here. MenuFragment overrides it to hide its ads button.
     */
    public void onPurchaseEvent(PurchaseEvent event) {
    }
}
