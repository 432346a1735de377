package com.draretra.android.loterie;

/**
 * 
 * Enum used to identify the tracker that needs to be used for tracking.
 * 
 */
public enum TrackerType
{
    /**
     * The only value, so every TrackerType reference is APP_TRACKER.
     */
    APP_TRACKER
}
