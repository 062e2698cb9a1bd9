package com.im.framework.lib_common.dialog;

public interface OnDialogClickListener {
    void onClick(CommonDialog dialog);
}
