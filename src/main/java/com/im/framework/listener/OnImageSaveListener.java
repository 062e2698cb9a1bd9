package com.im.framework.listener;

public interface OnImageSaveListener {
    void onSaveStart();

    void onSaveSuccess(String path, String name);

    void onSaveFail(String msg);
}
