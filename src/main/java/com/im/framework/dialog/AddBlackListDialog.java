package com.im.framework.dialog;

import android.content.Context;

/**
 * 加入黑名单的确认框
 */
public class AddBlackListDialog extends OperationTipsDialog {
    public AddBlackListDialog(Context context, int themeResId) {
        super(context, themeResId);
        setTitle("加入黑名单");
        setContent("加入黑名单后，你将不再收到对方的消息");
        setRightButtonText("确定");
    }
}
