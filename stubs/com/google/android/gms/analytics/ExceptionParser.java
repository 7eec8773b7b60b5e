// Stand-in for Google Analytics' ExceptionParser (analytics cannot be reached here).
package com.google.android.gms.analytics;

/**
 * Turns an uncaught exception into the description an {@link ExceptionReporter} records.
 */
public interface ExceptionParser {

    String getDescription(String threadName, Throwable t);
}
