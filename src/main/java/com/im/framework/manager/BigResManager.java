package com.im.framework.manager;

import android.view.View;

import androidx.annotation.DrawableRes;

/**
 * 大背景图：设到控件上
 */
public class BigResManager {
    private static final BigResManager INSTANCE = new BigResManager();

    public static BigResManager getInstance() {
        return INSTANCE;
    }

    public void setBackground(View view, @DrawableRes int resId) {
        view.setBackgroundResource(resId);
    }
}
