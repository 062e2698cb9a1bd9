package com.im.framework.event;

/**
 * 带类型和数据的EventBus通知，类型见CommonMessageEventType
 */
public class CommonMessageEvent<T> {
    private final int mType;
    private final T mData;

    public CommonMessageEvent(int type, T data) {
        this.mType = type;
        this.mData = data;
    }

    public int getmType() {
        return mType;
    }

    public T getmData() {
        return mData;
    }
}
