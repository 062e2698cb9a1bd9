package com.im.framework.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 一行可点的文字（如"查看更多群成员"）
 */
public class TwoTextView extends AppCompatTextView {
    public TwoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
