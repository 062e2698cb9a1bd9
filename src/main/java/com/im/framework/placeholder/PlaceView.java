package com.im.framework.placeholder;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表为空时显示的一行提示
 */
public class PlaceView extends PlaceholderView {
    public PlaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hide() {
        hideLoading();
    }
}
