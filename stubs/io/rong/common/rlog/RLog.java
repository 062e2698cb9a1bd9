/*
 * Stand-in for the IM SDK's RLog (not served): logs through android.util.Log.
 */
package io.rong.common.rlog;

import android.util.Log;

public class RLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
