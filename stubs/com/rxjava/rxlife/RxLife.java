/*
 * Stand-in for RxLife (not served): ties an Observable's subscription to a Scope (or to a
 * LifecycleOwner until ON_DESTROY) through Observable.as(RxLife.as(scope)).
 */
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import io.reactivex.ObservableConverter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public final class RxLife {
    private static final Map<Scope, CompositeDisposable> SCOPES = Collections.synchronizedMap(new WeakHashMap<>());

    public static <T> ObservableConverter<T, ObservableLife<T>> as(Scope scope) {
        return upstream -> new ObservableLife<>(upstream, scope, false);
    }

    /** 订阅结果在主线程回调 */
    public static <T> ObservableConverter<T, ObservableLife<T>> asOnMain(Scope scope) {
        return upstream -> new ObservableLife<>(upstream, scope, true);
    }

    public static <T> ObservableConverter<T, ObservableLife<T>> as(LifecycleOwner owner) {
        return as(scopeOf(owner));
    }

    private static Scope scopeOf(LifecycleOwner owner) {
        Scope scope = new Scope() {
        };
        LifecycleEventObserver observer = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    scope.onScopeEnd();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            owner.getLifecycle().addObserver(observer);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> owner.getLifecycle().addObserver(observer));
        }
        return scope;
    }

    static void track(Scope scope, Disposable d) {
        CompositeDisposable disposables;
        synchronized (SCOPES) {
            disposables = SCOPES.get(scope);
            if (disposables == null) SCOPES.put(scope, disposables = new CompositeDisposable());
        }
        disposables.add(d);
    }

    static void untrack(Scope scope, Disposable d) {
        CompositeDisposable disposables = SCOPES.get(scope);
        if (disposables != null && d != null) disposables.delete(d);
    }

    static void end(Scope scope) {
        CompositeDisposable disposables = SCOPES.remove(scope);
        if (disposables != null) disposables.dispose();
    }
}
