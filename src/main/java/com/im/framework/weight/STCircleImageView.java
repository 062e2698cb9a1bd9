package com.im.framework.weight;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 圆形头像
 */
public class STCircleImageView extends CircleImageView {
    public STCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
