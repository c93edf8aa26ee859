package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Texts of times given in epoch milliseconds.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    /**
     * Short list time: the time of day for today, the date for this year, else the full date.
     */
    public static String format(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern = "yyyy/MM/dd";
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            pattern = now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM/dd";
        }
        return format(pattern, time);
    }

    public static String formatAbsolute(long time) {
        return format("yyyy/MM/dd HH:mm", time);
    }

    /**
     * E.g. "5 minutes ago".
     */
    public static CharSequence formatRelative(Context context, long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
    }

    public static String formatTime(long time) {
        return format("MM/dd HH:mm", time);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
