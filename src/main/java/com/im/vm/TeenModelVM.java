package com.im.vm;

import android.app.Application;

import com.im.api.MeApi;
import com.im.framework.base.http.BaseViewModel;

import livedata.LiveDataWrap;

/**
 * 青少年模式
 */
public class TeenModelVM extends BaseViewModel {
    public LiveDataWrap<String> teenModelSettingResult = new LiveDataWrap<>();

    public TeenModelVM(Application application) {
        super(application);
    }

    /**
     * status 1开启（首次开启时设置密码），2关闭（需原密码）
     */
    public void setTeenagerInfo(String password, int status) {
        new MeApi().setTeenagerInfo(password, status, post(teenModelSettingResult));
    }
}
