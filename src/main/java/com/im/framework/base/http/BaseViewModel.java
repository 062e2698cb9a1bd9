package com.im.framework.base.http;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.rxjava.rxlife.Scope;

/**
 * ViewModel的基类，也是请求的生命周期：ViewModel销毁时，未完成的请求随之取消
 */
public class BaseViewModel extends AndroidViewModel implements Scope {

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        onScopeEnd();
    }
}
