/*
 * Stand-in for the Logan log library (com.scorenet.sncomponent.loglib, not served): writes through
 * android.util.Log. Debug lines are dropped once init turned logging off.
 */
package com.scorenet.sncomponent.loglib;

import android.util.Log;

public final class Logan {
    private static volatile boolean sDebug = true;

    private Logan() {
    }

    /**
     * @param debug  whether debug lines are written
     * @param level  kept for the caller's form; every level above debug is always written
     * @param tags   kept for the caller's form
     */
    public static void init(boolean debug, int level, String[] tags) {
        sDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
