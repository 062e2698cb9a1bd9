package com.im.framework.dialog;

import android.content.Context;

/**
 * 申请权限前的说明框，内容为权限的用途
 */
public class RequestPermissionsDialog extends OperationTipsDialog {
    public interface OnButtonListener {
        void onCancle();

        void onOk();
    }

    public RequestPermissionsDialog(Context context, int themeResId) {
        super(context, themeResId);
        setTitle("权限申请");
        setRightButtonText("去授权");
    }

    public void setOnButtonListener(OnButtonListener listener) {
        setOnButtonListener(v -> listener.onOk());
        setOnCancleListener(v -> listener.onCancle());
    }
}
