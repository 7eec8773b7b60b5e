/*
 * Builds the app's TrackerService: an analytics tracker with exception reporting on, tagged with
 * the build's installation source, whose crash reports are formatted by AnalyticsExceptionParser.
 */
package com.elridor.doublemill.analytics;

import android.content.Context;

import com.elridor.doublemill.BuildConfig;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class TrackerConfiguration {

    private Context context;

    public TrackerConfiguration(Context context) {
        this.context = context;
    }

    public TrackerService createTrackerService() {
        final GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        final Tracker tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);

        TrackerService trackerService = new TrackerService(tracker);
        trackerService.setInstallationSource(BuildConfig.INSTALLATION_SOURCE);

        // Attach a parser that reports thread name and full stack trace
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread
                .getDefaultUncaughtExceptionHandler();
        // Enabling exception reporting above installs the library's ExceptionReporter as the
        // default handler, so this check must follow it; if a different handler is in place, no
        // parser is attached.
        if (uncaughtExceptionHandler instanceof ExceptionReporter) {
            ExceptionReporter exceptionReporter = (ExceptionReporter) uncaughtExceptionHandler;
            exceptionReporter.setExceptionParser(new AnalyticsExceptionParser());
        }
        return trackerService;
    }

}
