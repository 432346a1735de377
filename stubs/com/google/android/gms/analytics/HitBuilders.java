/*
 * Local stand-in for Google Play services (Google Analytics v4), NOT the real library: Google
 * Play services is not on Maven Central, so this file only lets the project build and run.
 * EventBuilder collects category, action and label into a plain map for Tracker.send to log.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of analytics hits; only the event builder is needed.
 */
public class HitBuilders
{
    public static class EventBuilder
    {
        private String category;
        private String action;
        private String label;

        public EventBuilder()
        {
        }

        public EventBuilder setCategory(String category)
        {
            this.category = category;
            return this;
        }

        public EventBuilder setAction(String action)
        {
            this.action = action;
            return this;
        }

        public EventBuilder setLabel(String label)
        {
            this.label = label;
            return this;
        }

        public Map<String, String> build()
        {
            // The real builder keys these as "&ec", "&ea" and "&el" and adds hit type "event";
            // here the keys are plain names.
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("category", category);
            hit.put("action", action);
            hit.put("label", label);
            return hit;
        }
    }
}
