package com.im.framework.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 点击输入框以外的区域时收起键盘
 */
public class SoftInputUtils {
    private static float touchX;
    private static float touchY;

    /**
     * 记下按下的位置，按下时才需判断是否收起键盘
     */
    public static boolean isHideSoftInput(MotionEvent ev) {
        touchX = ev.getRawX();
        touchY = ev.getRawY();
        return ev.getAction() == MotionEvent.ACTION_DOWN;
    }

    public static void invokeOnTouchOutsideListener(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (!(focus instanceof EditText)) {
            return;
        }
        Rect rect = new Rect();
        focus.getGlobalVisibleRect(rect);
        if (!rect.contains((int) touchX, (int) touchY)) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
