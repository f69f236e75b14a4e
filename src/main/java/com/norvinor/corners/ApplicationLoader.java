/*
 * Keeps one lazily built analytics Tracker per TrackerName and turns each game event into a map of
 * string fields sent through the APP_TRACKER one. Every send goes through getTracker, so the first
 * event sent is what creates the tracker.
 */
package com.norvinor.corners;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the analytics trackers, one per TrackerName, and sends the app's events through them.
 */
public class ApplicationLoader extends Application {

    public enum TrackerName {APP_TRACKER}

    private final Map<TrackerName, Tracker> trackers = new HashMap<>();

    /**
     * Synchronized, so two threads asking at once cannot each build a tracker for the same name.
     */
    public synchronized Tracker getTracker(TrackerName name) {
        if (!trackers.containsKey(name)) {
            trackers.put(name, new Tracker());
        }
        return trackers.get(name);
    }

    public void trackEvent(String event, String difficulty) {
        getTracker(TrackerName.APP_TRACKER).send(eventHit(event, difficulty));
    }

    public void trackEventWithValue(String event, String difficulty, String playerColor, long value) {
        // The extra fields go on top of event and difficulty, and the long value is sent as its
        // decimal string.
        Map<String, String> hit = eventHit(event, difficulty);
        hit.put("color", playerColor);
        hit.put("value", String.valueOf(value));
        getTracker(TrackerName.APP_TRACKER).send(hit);
    }

    private Map<String, String> eventHit(String event, String difficulty) {
        Map<String, String> hit = new HashMap<>();
        hit.put("event", event);
        hit.put("difficulty", difficulty);
        return hit;
    }
}
