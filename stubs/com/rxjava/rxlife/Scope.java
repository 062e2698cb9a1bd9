/*
 * Stand-in for RxLife's Scope (not served): a lifetime that subscriptions are tied to. By default
 * each subscription is kept by RxLife and disposed when onScopeEnd is called.
 */
package com.rxjava.rxlife;

import io.reactivex.disposables.Disposable;

public interface Scope {

    default void onScopeStart(Disposable d) {
        RxLife.track(this, d);
    }

    /** 作用域结束，取消其下仍在进行的订阅 */
    default void onScopeEnd() {
        RxLife.end(this);
    }
}
