package com.im.framework.event;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus的封装，重复注册会被忽略
 */
public class EventManager {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * 只带类型的通知，订阅方收到MessageEvent
     */
    public static void post(int type) {
        EventBus.getDefault().post(new MessageEvent(type));
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
