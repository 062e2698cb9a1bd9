package com.im.framework.dialog;

import android.content.Context;

/**
 * 图文消息的文字输入框
 */
public class MixPicAndVeidoInputDialog extends InputTextDialog {
    public MixPicAndVeidoInputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
