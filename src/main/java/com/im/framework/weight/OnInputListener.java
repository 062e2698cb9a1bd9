package com.im.framework.weight;

/**
 * 输入框输满位数时回调
 */
public interface OnInputListener {
    void onInputFinished(String text);
}
