/*
 * Stand-in for RxLife's ObservableLife (not served): an Observable whose subscriptions end with
 * their Scope, optionally observed on the main thread.
 */
package com.rxjava.rxlife;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ObservableLife<T> {
    private final Observable<T> upstream;
    private final Scope scope;
    private final boolean onMain;

    ObservableLife(Observable<T> upstream, Scope scope, boolean onMain) {
        this.upstream = upstream;
        this.scope = scope;
        this.onMain = onMain;
    }

    public void subscribe(Observer<? super T> observer) {
        life().subscribe(observer);
    }

    public Disposable subscribe(Consumer<? super T> onNext) {
        return life().subscribe(onNext);
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return life().subscribe(onNext, onError);
    }

    private Observable<T> life() {
        Observable<T> source = onMain ? upstream.observeOn(AndroidSchedulers.mainThread()) : upstream;
        if (scope == null) return source;
        return Observable.defer(() -> {
            Disposable[] started = new Disposable[1];
            return source.doOnSubscribe(d -> {
                started[0] = d;
                scope.onScopeStart(d);
            }).doFinally(() -> RxLife.untrack(scope, started[0]));
        });
    }
}
