package com.im.framework.dialog;

import android.content.Context;

/**
 * 拍照、发布页的文字输入框
 */
public class TakePhoneInputDialog extends InputTextDialog {
    public TakePhoneInputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
