/*
 * Local stand-in for Google Play services (Google Analytics v4), NOT the real library: Google
 * Play services is not on Maven Central, so this file only lets the project build and run.
 * send() writes the hit to the debug log (tag "Tracker") and sends nothing over the network.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Logs each hit with the tracking id it was created for.
 */
public class Tracker
{
    private final String trackingId;

    Tracker(String trackingId)
    {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> hit)
    {
        Log.d("Tracker", trackingId + " " + hit);
    }
}
