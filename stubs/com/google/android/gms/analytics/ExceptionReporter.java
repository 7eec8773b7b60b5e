// Stand-in for Google Analytics' ExceptionReporter (analytics cannot be reached here).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Default uncaught exception handler installed by {@link Tracker#enableExceptionReporting}. It
 * sends an exception hit through its tracker and then passes the exception on to the handler it
 * wraps.
 */
public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler wrappedHandler;
    private ExceptionParser exceptionParser;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler wrappedHandler) {
        this.tracker = tracker;
        this.wrappedHandler = wrappedHandler;
    }

    public void setExceptionParser(ExceptionParser exceptionParser) {
        this.exceptionParser = exceptionParser;
    }

    Thread.UncaughtExceptionHandler getWrappedHandler() {
        return wrappedHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable t) {
        String description = exceptionParser != null
                ? exceptionParser.getDescription(thread.getName(), t) : t.toString();
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "exception");
        hit.put("&exd", description);
        hit.put("&exf", "1");
        tracker.send(hit);
        if (wrappedHandler != null) {
            wrappedHandler.uncaughtException(thread, t);
        }
    }
}
