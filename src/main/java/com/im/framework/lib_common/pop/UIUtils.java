package com.im.framework.lib_common.pop;

import android.content.Context;

/**
 * 尺寸换算
 */
public class UIUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
