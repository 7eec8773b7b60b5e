// Stand-in for Google Analytics' Tracker (analytics cannot be reached here).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends hits to its {@link GoogleAnalytics}, which keeps them in memory. Each hit carries the
 * tracker's current screen name under "&cd".
 */
public class Tracker {

    private final GoogleAnalytics analytics;
    private String screenName;

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        analytics.record(hit);
    }

    /**
     * With true, installs an {@link ExceptionReporter} wrapping the current default uncaught
     * exception handler as the new default; one already installed there is replaced, so an
     * exception is recorded once.
     */
    public void enableExceptionReporting(boolean enable) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // False changes nothing here, while the SDK restores the handler its reporter wrapped.
        if (enable) {
            if (current instanceof ExceptionReporter) {
                current = ((ExceptionReporter) current).getWrappedHandler();
            }
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(this, current));
        }
    }
}
