package com.im.api;

import com.im.bean.AvatarBean;
import com.im.framework.base.http.BaseHttpApi;
import com.im.framework.base.http.BaseObserver;
import com.rxjava.rxlife.RxLife;

import java.util.List;
import java.util.Map;

import rxhttp.RxHttp;

/**
 * 个人资料、头像库、换绑手机、青少年模式
 */
public class MeApi extends BaseHttpApi {
    /**
     * 修改个人资料：nick、img、sex、showId，只改传了的
     */
    private static final String UPDATE_SELF_INFORMATION = "/user/updateSelfInformation";
    /**
     * 头像库
     */
    private static final String AVATAR_LIST = "/user/avatarList";
    /**
     * 换绑手机号（新手机号的验证码）
     */
    private static final String MODIFY_MOBILE = "/user/modifyMobile";
    /**
     * 青少年模式：设置/校验密码并开启(1)或关闭(2)
     */
    private static final String SET_TEENAGER_INFO = "/user/setTeenagerInfo";

    public void updateSelfInformation(Map<String, Object> params, BaseObserver<String> observer) {
        getApi(RxHttp.postJson(getBaseUrl() + UPDATE_SELF_INFORMATION))
                .add(params)
                .asResponse(String.class)
                .as(RxLife.asOnMain(observer.getOwner()))
                .subscribe(observer);
    }

    public void getAvatarList(BaseObserver<List<AvatarBean>> observer) {
        getApi(RxHttp.get(getBaseUrl() + AVATAR_LIST))
                .asResponseList(AvatarBean.class)
                .as(RxLife.asOnMain(observer.getOwner()))
                .subscribe(observer);
    }

    public void modifyMobile(String mobile, String code, BaseObserver<String> observer) {
        getApi(RxHttp.postJson(getBaseUrl() + MODIFY_MOBILE))
                .add("mobile", mobile)
                .add("areaCode", "86")
                .add("code", code)
                .asResponse(String.class)
                .as(RxLife.asOnMain(observer.getOwner()))
                .subscribe(observer);
    }

    public void setTeenagerInfo(String password, int status, BaseObserver<String> observer) {
        getApi(RxHttp.postJson(getBaseUrl() + SET_TEENAGER_INFO))
                .add("password", password)
                .add("status", status)
                .asResponse(String.class)
                .as(RxLife.asOnMain(observer.getOwner()))
                .subscribe(observer);
    }
}
