package com.im.vm;

import android.app.Application;

import com.im.framework.base.http.BaseViewModel;

/**
 * 个人信息与账号设置
 */
public class MeVM extends BaseViewModel {

    public MeVM(Application application) {
        super(application);
    }
}
