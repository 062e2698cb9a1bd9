package com.im.framework.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已创建的Activity栈，栈顶为最后加入的
 */
public class ActivityHelper {
    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    public static Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
