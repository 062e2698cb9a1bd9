package com.im.bean;

/**
 * 列表请求失败：type 1 刷新，2 加载更多
 */
public class ErrorBean {
    private final int code;
    private final String errorMsg;
    private final int type;

    public ErrorBean(int code, String errorMsg, int type) {
        this.code = code;
        this.errorMsg = errorMsg;
        this.type = type;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getType() {
        return type;
    }
}
