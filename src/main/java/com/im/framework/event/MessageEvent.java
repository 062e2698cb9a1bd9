package com.im.framework.event;

/**
 * 只带类型的EventBus通知
 */
public class MessageEvent {
    private final int type;

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
