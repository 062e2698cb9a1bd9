/*
 * Sends login, verification code, password and account closure requests, each built from
 * getBaseUrl() plus a private path and passed through getApi. The three login methods first call
 * LoginManager.logout(), strip one leading zero from the mobile number, add a phoneType header,
 * and run on SchedulersUtils' scheduler with results observed on the Android main thread, without
 * any RxLife binding. The other methods bind to an owner with RxLife.asOnMain; changePwd and
 * deleteAccount return the bound ObservableLife, so nothing is sent until the caller subscribes.
 * appLogin and changePwd hash the password with Md5Utils.md5WithSalt and the same salt argument.
 */
package com.im.api;

import capture.utils.SchedulersUtils;

import com.im.framework.base.http.BaseHttpApi;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.bean.LoginBean;
import com.im.framework.manager.LoginManager;
import com.im.framework.util.AppUtils;
import com.im.framework.util.Md5Utils;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.rxjava.rxlife.Scope;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Map;

import rxhttp.RxHttp;

public class UserLoginApi extends BaseHttpApi {
    /**
     * 登录
     */
    private static final String APP_LOGIN = "/user/login";

    /**
     * 发送验证码
     */
    private static final String APP_SEND_CODE = "/user/getMobileAuthCode";

    /**
     * 密码修改
     */
    private static final String CHANGE_PWD = "/user/modifyPassword";

    /**
     * 注销账号
     */
    private static final String DELETE_ACCOUNT = "/user/userClosure";
  /**
     * 验证码确认修改密码
     */
    private static final String CONFIRM_PASSWORD_CODE = "/user/confirmPasswordCode";
    /**
     * 验证码重置密码
     */
    private static final String RESET_PASSWORD = "/user/resetPassword";

    /**
     * 密码登录
     */
    public void appLogin(String userName, String passWord, String areaNo, BaseObserver<LoginBean> callback) {
        // Clears the current login before the request, so even a failed attempt leaves the app
        // logged out.
        LoginManager.logout();


        // Drops only one leading zero: "0123" becomes "123", while "00123" becomes "0123";
        // userName must be non-null or startsWith throws.
        if (userName.startsWith("0")) {
            userName = userName.substring(1);
        }
        RxHttp api = getApi(RxHttp.postJson(getBaseUrl() + APP_LOGIN));
        api.addHeader("phoneType", AppUtils.getDeviceModel());
        // The password is hashed with the same salt argument as changePwd, so a password set there
        // matches here. With no RxLife binding, the callback still receives the result after its
        // owner has gone, delivered on the main thread.
        api.add("mobile", userName)
                .add("password", Md5Utils.md5WithSalt(passWord, "YOUR_PASSWORD_SALT"))//加盐值
                .add("type", "android")
                .add("areaCode", areaNo)
                .asResponse(LoginBean.class)
                .subscribeOn(SchedulersUtils.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     *   设备码登录
     */
    public void appLoginFor_NEW_DEV(String userName, String areaNo, String devcode, BaseObserver<LoginBean> callback) {

        LoginManager.logout();

        if (userName.startsWith("0")) {
            userName = userName.substring(1);
        }
        RxHttp api = getApi(RxHttp.postJson(getBaseUrl() + APP_LOGIN));
        api.addHeader("phoneType", AppUtils.getDeviceModel());
        // Sends a deviceCode in place of a password and omits the type field that the other two
        // logins send.
        api.add("mobile", userName)
                .add("areaCode", areaNo)
                .add("deviceCode", devcode)
                .asResponse(LoginBean.class)
                .subscribeOn(SchedulersUtils.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 验证码登录
     */
    public void appAuthCodeLogin(String userName, String authCode, String areaNo, BaseObserver<LoginBean> callback) {

        LoginManager.logout();

        if (userName.startsWith("0")) {
            userName = userName.substring(1);
        }
        RxHttp api = getApi(RxHttp.postJson(getBaseUrl() + APP_LOGIN));
        api.add("mobile", userName)
                .add("authCode", authCode)
                .add("areaCode", areaNo)
                .add("type", "android");
        // The header is added after the parameters; the order does not matter because both go on
        // the same builder before asResponse.
        api.addHeader("phoneType", AppUtils.getDeviceModel());
        api.asResponse(LoginBean.class)
                .subscribeOn(SchedulersUtils.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 获取验证码
     */
    public void getAuthCode(String mobile, String areaCode, int sendType, BaseObserver<String> callback) {

        // Unlike the logins, this call is bound to callback.getOwner() with asOnMain, so it is
        // disposed when that owner's scope ends and its result is delivered on the main thread.
        getApi(RxHttp.postJson(getBaseUrl() + APP_SEND_CODE))
                .add("mobile", mobile)
                .add("areaCode", areaCode)
                .add("sendType", sendType)
                .asResponse(String.class)
                .as(RxLife.asOnMain(callback.getOwner()))
                .subscribe(callback);
    }

    /**
     * 密码修改
     * @param newPassword
     * @param hasLogout
     * @param code
     * @return
     */
    public ObservableLife<String> changePwd(Scope lifeOwner, String newPassword, int hasLogout, String code) {
        // The new password is hashed exactly as in appLogin, so a later login with it produces the
        // same value.
        return getApi(RxHttp.postJson(getBaseUrl() + CHANGE_PWD))
                .add("newPassword", Md5Utils.md5WithSalt(newPassword,"YOUR_PASSWORD_SALT"))//加盐值
                .add("hasLogout", hasLogout)
                .add("code", code)
                .asResponse(String.class)
                .as(RxLife.asOnMain(lifeOwner));
    }



    /**
     * 注销账号
     * @param code
     * @return
     */
    public ObservableLife<String> deleteAccount(Scope lifeOwner, String code) {
        // A GET, so code travels in the query string rather than a JSON body.
        return getApi(RxHttp.get(getBaseUrl() + DELETE_ACCOUNT))
                .add("code", code)
                .asResponse(String.class)
                .as(RxLife.asOnMain(lifeOwner));
    }

    /**
     * 验证码确认修改密码
     * @param params
     * @param oberver
     */
    public void confirmPasswordCode(Map<String, Object> params, BaseObserver<String> oberver){
        // The caller's map forms the whole JSON body, and no hashing is applied here.
        getApi(RxHttp.postJson(getBaseUrl() + CONFIRM_PASSWORD_CODE))
                .add(params)
                .asResponse(String.class)
                .as(RxLife.asOnMain(oberver.getOwner()))
                .subscribe(oberver);
    }

    /**
     * 验证码重置密码
     * @param params
     * @param oberver
     */
    public void resetPassword(Map<String, Object> params, BaseObserver<String> oberver){
        // As with confirmPasswordCode, the map is sent unchanged and the result is delivered on
        // the main thread while the owner's scope is alive.
        getApi(RxHttp.postJson(getBaseUrl() + RESET_PASSWORD))
                .add(params)
                .asResponse(String.class)
                .as(RxLife.asOnMain(oberver.getOwner()))
                .subscribe(oberver);
    }


}
