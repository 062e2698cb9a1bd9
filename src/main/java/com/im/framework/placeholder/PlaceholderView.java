package com.im.framework.placeholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 空页面：一张图加一行提示
 */
public class PlaceholderView extends AppCompatTextView {
    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public void showEmpty(String text) {
        setText(text);
        setVisibility(VISIBLE);
    }

    public void hideLoading() {
        setVisibility(GONE);
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    public void setEmptyTvTextColor(int color) {
        setTextColor(color);
    }

    public void setEmptyTvTextPadding(int left, int top, int right, int bottom) {
        setCompoundDrawablePadding(top);
    }

    public void setEmptyImage(int resId) {
        setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }
}
