package com.im.framework.rxjava;

import com.rxjava.rxlife.Scope;

/**
 * 不属于页面或ViewModel的请求作用域，结束时由持有者调用onScopeEnd
 */
public class DefaultScope implements Scope {
}
