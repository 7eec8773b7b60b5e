/*
 * Splits a millisecond count into hours, minutes and seconds and picks one of three string
 * resources by the total length.
 */
package com.elridor.doublemill.util;

import android.content.Context;

import com.elridor.doublemill.R;

/**
 * Formats durations for display.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * E.g. "42 s", "3 min 5 s" or "1 h 2 min 3 s"; milliseconds are dropped.
     */
    public static String createDurationString(Context context, long millis) {
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        // Minutes and seconds wrap at 60 while hours do not; 3725000 ms gives 3725 s, so 1 h, 2
        // min and 5 s.
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;
        // Below a minute only seconds are shown; 59999 ms gives 59 s.
        if (totalSeconds < 60) {
            return context.getString(R.string.finish_stats_value_time_seconds, seconds);
        } else if (totalSeconds < 3600) {
            return context.getString(R.string.finish_stats_value_time_minutes_seconds, minutes, seconds);
        }
        return context.getString(R.string.finish_stats_value_time_hours_minutes_seconds, hours, minutes, seconds);
    }
}
