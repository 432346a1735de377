/*
 * Local stand-in for Google Play services (Google Analytics v4), NOT the real library: Google
 * Play services is not on Maven Central, so this file only lets the project build and run. It
 * hands out Trackers that only log their hits (see Tracker); nothing is sent anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * One instance per process; creates the logging trackers.
 */
public final class GoogleAnalytics
{
    private static GoogleAnalytics instance;

    private GoogleAnalytics()
    {
    }

    /**
     * The context argument is ignored here, unlike the real class, which uses it.
     */
    public static synchronized GoogleAnalytics getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId)
    {
        return new Tracker(trackingId);
    }
}
