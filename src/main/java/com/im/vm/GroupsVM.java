package com.im.vm;

import android.app.Application;

import com.im.framework.base.http.BaseViewModel;

/**
 * 群组：信息、成员、设置与管理
 */
public class GroupsVM extends BaseViewModel {

    public GroupsVM(Application application) {
        super(application);
    }
}
