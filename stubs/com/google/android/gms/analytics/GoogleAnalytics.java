// Stand-in for Google Analytics' GoogleAnalytics (analytics cannot be reached here).
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One instance per process. Its trackers keep every hit they send in memory, in order, where
 * {@link #getHits()} reads them; nothing leaves the machine. While opted out, hits are dropped.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final List<Map<String, String>> hits = Collections.synchronizedList(
            new ArrayList<Map<String, String>>());
    private boolean appOptOut;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }

    public Tracker newTracker(String trackingId) {
        // The tracking id is ignored; the SDK's tracker sends hits under it.
        return new Tracker(this);
    }

    /**
     * The hits sent by all trackers of this process, oldest first. The list is live: a test may
     * clear it.
     */
    public List<Map<String, String>> getHits() {
        return hits;
    }

    void record(Map<String, String> hit) {
        if (!appOptOut) {
            hits.add(hit);
        }
    }
}
