/*
 * Keeps one analytics tracker per TrackerType for the whole process, creating each one on its
 * first request.
 */
package com.draretra.android.loterie;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Application class: hands out the analytics trackers, one per TrackerType, created on first use.
 */
public class MyApplication extends Application
{
    private final HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

    /**
     * synchronized stops two threads that ask for the same new type from building two trackers.
     * Every type gets a tracker for the same tracking id.
     */
    public synchronized Tracker getTracker(TrackerType type)
    {
        Tracker tracker = trackers.get(type);
        if (tracker == null)
        {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
            trackers.put(type, tracker);
        }
        return tracker;
    }
}
