/*
 * Stand-in for RxHttp's LogUtil (not served): logs to android.util.Log while RxHttp.setDebug(true).
 */
package rxhttp.wrapper.utils;

import android.util.Log;

import okhttp3.Response;

public class LogUtil {
    private static final String TAG = "RxHttp";
    private static boolean debug;

    public static void setDebug(boolean debug) {
        LogUtil.debug = debug;
    }

    public static void log(String msg) {
        if (debug) Log.d(TAG, msg);
    }

    public static void log(Response response, String result) {
        if (debug) Log.d(TAG, response.request().method() + " " + response.request().url()
                + " -> " + response.code() + "\n" + result);
    }
}
