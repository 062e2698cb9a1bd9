/*
 * Stand-in for the IM kit's RongUtils (kit forked as io.rong.imkit1, can't be had).
 */
package io.rong.imkit1.utils;

import android.content.res.Resources;

public class RongUtils {
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
