/*
 * Runs account requests through UserLoginApi and reports each outcome on a LiveDataWrap field that
 * the screen observes. These cover auth codes, code and password login, password change, code
 * confirmation, reset and account deletion. Most methods hand a BaseObserver bound to this view
 * model straight to the API. changePwd and deleteAccount instead pass the view model to the API
 * and subscribe to what it returns. Both password-login methods share sendLoginByPassResult, and
 * confirmPasswordCode and resetPassword share backResult, so an observer of a shared field cannot
 * tell which call produced a value. Failed logins attach the submitted inputs to the error under
 * the KEY_* names.
 */
package com.im.vm;

import android.app.Application;

import com.im.api.UserLoginApi;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.base.http.BaseViewModel;
import com.im.framework.bean.LoginBean;

import java.util.HashMap;
import java.util.Map;

import livedata.LiveDataWrap;

public class UserLoginVM extends BaseViewModel {

    private final UserLoginApi userHttpApi;

    // 发送验证码结果
    public LiveDataWrap<String> sendAuthCodeResult = new LiveDataWrap<>();

    // 修改密码结果
    public LiveDataWrap<String> changePwdResult = new LiveDataWrap<>();

    // 删除账户结果
    public LiveDataWrap<String> deleteAccountResult = new LiveDataWrap<>();

    // 通过验证码登录结果
    public LiveDataWrap<LoginBean> sendLoginByAuthCodeResult = new LiveDataWrap<>();

    // 通过密码登录结果
    public LiveDataWrap<LoginBean> sendLoginByPassResult = new LiveDataWrap<>();

    /**
     * Receives the outcomes of both confirmPasswordCode and resetPassword.
     */
    public LiveDataWrap<String> backResult = new LiveDataWrap<>();
    /**
     * Map keys for the argument maps attached to login errors. They are instance fields, not
     * static, so reading them needs a UserLoginVM instance.
     */
    public final String KEY_PHONE_NUM = "KEY_PHONE_NUM";
    public final String KEY_PASSWORD = "KEY_PASSWORD";
    public final String KEY_AREA_NO = "KEY_AREA_NO";
    public final String KEY_USERNAME = "KEY_USERNAME";
    /**
     * Integer code types. sendAuthCode forwards its sendCode argument unchanged to getAuthCode.
     */
    public static final int CODE_TYPE_LOGIN = 0; //登录获取验证码
    public static final int CODE_TYPE_RESET_PASSWORD = 1; // 重置密码
    public static final int CODE_TYPE_DEREGISTER_ACCOUNT = 2; // 注销账户
    public static final int CODE_TYPE_CHANGE_MOBILE = 3;
    public static final int CODE_TYPE_CHANGE_PASSWORD = 4;


    public UserLoginVM(Application application) {
        super(application);
        userHttpApi = new UserLoginApi();
    }


    /**
     * The result fields here use setData and setError, while the later methods use postData and
     * postError.
     */
    public void sendAuthCode(String phoneNum, String areaNo, int sendCode) {
        userHttpApi.getAuthCode(phoneNum, areaNo, sendCode, new BaseObserver<String>(this) {
            @Override
            public void onSuccess(String data) {
                sendAuthCodeResult.setData(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                sendAuthCodeResult.setError(code, msg);
            }
        });
    }

    public void sendLoginByAuthCode(String phoneNum, String authCode, String areaNo) {
        userHttpApi.appAuthCodeLogin(phoneNum, authCode, areaNo, new BaseObserver<LoginBean>(this) {
            @Override
            public void onSuccess(LoginBean data) {
                sendLoginByAuthCodeResult.setData(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                // On failure the submitted inputs travel with the error so the screen can read
                // them back. The auth code is stored under KEY_PASSWORD, not under a key of its
                // own.
                Map<String, String> args = new HashMap<>();
                args.put(KEY_PHONE_NUM, phoneNum);
                args.put(KEY_PASSWORD, authCode);
                args.put(KEY_AREA_NO, areaNo);
                sendLoginByAuthCodeResult.setError(code, msg, args);
            }
        });
    }

    public void sendLoginByPass(String userName, String pass, String areaNo) {
        userHttpApi.appLogin(userName, pass, areaNo, new BaseObserver<LoginBean>(this) {
            @Override
            public void onSuccess(LoginBean data) {
                sendLoginByPassResult.setData(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                // Same argument map as the code login, except the account name goes under
                // KEY_USERNAME instead of KEY_PHONE_NUM.
                Map<String, String> args = new HashMap<>();
                args.put(KEY_USERNAME, userName);
                args.put(KEY_PASSWORD, pass);
                args.put(KEY_AREA_NO, areaNo);
                sendLoginByPassResult.setError(code, msg, args);
            }
        });
    }

    /**
     * Logs in with a device code instead of a password. It publishes to the same
     * sendLoginByPassResult as sendLoginByPass, so one observer handles both.
     */
    public void sendLoginByPass_FOR_NEW_DEV(String userName, String areaNo, String devCode) {
        userHttpApi.appLoginFor_NEW_DEV(userName, areaNo, devCode, new BaseObserver<LoginBean>(this) {
            @Override
            public void onSuccess(LoginBean data) {
                sendLoginByPassResult.setData(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                // No password is sent on this path, so the error arguments hold only KEY_USERNAME
                // and KEY_AREA_NO, with no KEY_PASSWORD entry.
                Map<String, String> args = new HashMap<>();
                args.put(KEY_USERNAME, userName);
                args.put(KEY_AREA_NO, areaNo);
                sendLoginByPassResult.setError(code, msg, args);
            }
        });
    }

    /**
     * The API receives the arguments in a different order: newPwd, flag, then code. The observer
     * is built without this view model because the view model is passed to the API call itself.
     */
    public void changePwd(String newPwd, String code, int flag) {
        userHttpApi.changePwd(this, newPwd, flag, code)
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        changePwdResult.setData(data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        changePwdResult.setError(code, msg);
                    }
                });
    }

    /**
     * params is forwarded as given. The result shares backResult with resetPassword, so a screen
     * using both cannot tell from the value alone which call finished.
     */
    public void confirmPasswordCode(HashMap<String, Object> params) {
        userHttpApi.confirmPasswordCode(params, new BaseObserver<String>(this) {
            @Override
            public void onSuccess(String data) {
                backResult.postData(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                backResult.postError(code, msg);
            }
        });
    }

    /**
     * Sends only the password. As in changePwd, the API receives this view model, and the returned
     * source is subscribed here; the result is posted to deleteAccountResult.
     */
    public void deleteAccount(String password) {
        userHttpApi.deleteAccount(this, password).subscribe(new BaseObserver<String>() {
            @Override
            public void onSuccess(String data) {
                deleteAccountResult.postData(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                deleteAccountResult.postError(code, msg);
            }
        });
    }

    /**
     * Same flow as confirmPasswordCode, including the shared backResult.
     */
    public void resetPassword(HashMap<String, Object> params) {
        userHttpApi.resetPassword(params, new BaseObserver<String>(this) {
            @Override
            public void onSuccess(String data) {
                backResult.postData(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                backResult.postError(code, msg);
            }
        });
    }
}
