/*
 * Part of the IM kit stand-in (the app's kit fork, can't be had): the time a message shows.
 */
package io.rong.imkit1.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimestampFormatter {
    public static String formatTimestampToHourMinute(long time) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /** The divider above a message: the time today, else the date and time. */
    public static String formatDivider(long time) {
        boolean today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(time))
                .equals(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()));
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
