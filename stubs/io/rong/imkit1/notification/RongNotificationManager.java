/*
 * Stand-in for the IM kit's RongNotificationManager (not served): keeps the notification quiet
 * hours (start time and length in minutes); with none set, notifications are not held back.
 */
package io.rong.imkit1.notification;

import io.rong.imlib.RongIMClient;

public class RongNotificationManager {
    private static final RongNotificationManager INSTANCE = new RongNotificationManager();
    private String quietStart;
    private int quietSpanMinutes;

    public static RongNotificationManager getInstance() {
        return INSTANCE;
    }

    public void setNotificationQuietHours(String startTime, int spanMinutes, RongIMClient.OperationCallback callback) {
        quietStart = startTime;
        quietSpanMinutes = spanMinutes;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void removeNotificationQuietHours(RongIMClient.OperationCallback callback) {
        quietStart = null;
        quietSpanMinutes = 0;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The quiet hours' start ("HH:mm:ss"), or null when none are set. */
    public String getQuietStart() {
        return quietStart;
    }

    public int getQuietSpanMinutes() {
        return quietSpanMinutes;
    }
}
