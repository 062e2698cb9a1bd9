package com.im.framework.util.statusbar;

import android.content.Context;
import android.content.res.Resources;

/**
 * 状态栏、导航栏的高度
 */
public class StatusBarUtil {
    public static int getStatusHeight2() {
        return dimen("status_bar_height");
    }

    public static int getStatusHeight() {
        return getStatusHeight2();
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen("navigation_bar_height");
    }

    private static int dimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
