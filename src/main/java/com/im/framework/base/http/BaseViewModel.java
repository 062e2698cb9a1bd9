package com.im.framework.base.http;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.rxjava.rxlife.Scope;

import livedata.LiveDataWrap;

/**
 * ViewModel的基类，也是请求的生命周期：ViewModel销毁时，未完成的请求随之取消
 */
public class BaseViewModel extends AndroidViewModel implements Scope {

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    /** 请求结果发给result：成功postData，失败postError并交给onRequestFailed */
    protected <T> BaseObserver<T> post(LiveDataWrap<T> result) {
        return new BaseObserver<T>(this) {
            @Override
            public void onSuccess(T data) {
                result.postData(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                result.postError(code, msg);
                onRequestFailed(code, msg);
            }
        };
    }

    /** post()的请求失败时调用，子类可另外上报 */
    protected void onRequestFailed(int code, String msg) {
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        onScopeEnd();
    }
}
