/*
 * Formats an uncaught exception for analytics as the thread name followed by its full stack trace
 * text.
 */
package com.elridor.doublemill.analytics;

import android.util.Log;

import com.google.android.gms.analytics.ExceptionParser;

public class AnalyticsExceptionParser implements ExceptionParser {

	@Override
	public String getDescription(String threadName, Throwable throwable) {
		return "Thread: " + threadName + ", Exception: "
				+ Log.getStackTraceString(throwable);
	}
}
