package com.im.vm;

import android.app.Application;

import com.im.framework.base.http.BaseViewModel;

/**
 * 黑名单
 */
public class BlackListVM extends BaseViewModel {

    public BlackListVM(Application application) {
        super(application);
    }
}
