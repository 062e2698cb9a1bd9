/*
 * Adapts RxJava's DisposableObserver so subclasses only implement onSuccess and, optionally,
 * onFailed. Errors, including ones thrown from onSuccess, are wrapped in an ErrorInfo and passed
 * to onFailed as a numeric code and a message. For four session error codes it then schedules a
 * toast, a logout and a restart into the login screen on the main thread, unless the login
 * activity is already on top.
 */
package com.im.framework.base.http;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.im.framework.manager.LoginManager;
import com.im.framework.util.ActivityHelper;
import com.im.framework.util.AppUtils;
import com.im.framework.util.StringUtil;
import com.im.framework.util.ToastUtils;
import com.rxjava.rxlife.Scope;
import com.scorenet.sncomponent.loglib.Logan;

import io.reactivex.observers.DisposableObserver;

import org.devio.hi.library.util.AppGlobals;

import rxhttp.wrapper.entity.ErrorInfo;

/**
 * Rxjava2.0 回调监听
 *
 * @param <T>
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {
    /**
     * Set by the constructor or setOwner; nothing here reads it except getOwner.
     */
    protected Scope owner;
    private static final String TAG = "RxLog";
    public void setOwner(Scope owner) {
        this.owner=owner;
    }
    public BaseObserver(Scope owner) {
        super();
        this.owner=owner;
    }
    public BaseObserver() {
        super();
    }

    public Scope getOwner() {
        return owner;
    }

    @Override
    protected void onStart() {
        Logan.e(TAG, "-->Subscriber is onStart" );
    }

    @Override
    public void onComplete() {
        Logan.e(TAG, "-->Subscriber is Complete" );
    }

    @Override
    public void onNext(@NonNull T data) {
        try {
            onSuccess(data);
        } catch (Throwable throwable) {
            // A throw from onSuccess is routed to onError, so onFailed reports it like a request
            // failure.
            onError(throwable);
        }
    }

    @Override
    public final void onError(Throwable t) {
        try {

            ErrorInfo errorInfo = new ErrorInfo(t);
            // onFailed runs first for every error, including the session codes checked next.
            this.onFailed(StringUtil.toInt(errorInfo.getErrorCode()), errorInfo.getErrorMsg());
            if ("112003".equals(errorInfo.getErrorCode())||"9002".equals(errorInfo.getErrorCode())
                ||"9529".equals(errorInfo.getErrorCode())
                    ||"9530".equals(errorInfo.getErrorCode())) {
                //登录过期或被挤出
                new Handler(Looper.getMainLooper()).post(()->{
                    Activity acti = ActivityHelper.getTopActivity();
                    if(acti!=null && acti.getClass().getName().equals("com.im.activity.UserLoginActivity")){
                        // With the login screen already on top, no toast, logout or restart
                        // happens.
                        return;
                    }else{
                        ToastUtils.showToast("登录过期或挤出,请重新登录");
                    }
                    // The logout and restart wait 500 ms after the toast.
                    new Handler(Looper.getMainLooper()).postDelayed(()->{
                        LoginManager.logout();
                        Intent intent = new Intent("com.example.test.ACTION_START_LGT");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // setPackage keeps this implicit action inside this app.
                        intent.setPackage(AppUtils.getPackageName());
                        //在新任务中启动登录页，并清空原有任务栈
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppGlobals.INSTANCE.get().startActivity(intent);
                    },500);

                });
            }

        } catch (Exception ex) {
            // If building ErrorInfo throws, onFailed is never called and only the original message
            // is logged.
            if (t != null && t.getMessage() != null && !t.getMessage().isEmpty()) {
                Log.e("BaseObserver", t.getMessage());
            }
        }
    }

    public void onFailed(int code, String msg) {
    }

    public abstract void onSuccess(T data);
}
