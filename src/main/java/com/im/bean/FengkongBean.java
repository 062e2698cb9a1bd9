package com.im.bean;

/**
 * 消息内容风控检测结果
 */
public class FengkongBean {
    private boolean success;
    private String desc;

    public boolean isSuccess() {
        return success;
    }

    public String getDesc() {
        return desc;
    }
}
