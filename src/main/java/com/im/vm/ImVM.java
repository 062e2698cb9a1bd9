package com.im.vm;

import android.app.Application;

import com.im.framework.base.http.BaseViewModel;

/**
 * 聊天：用户信息、删除好友、禁言、内容检测、聊天记录搜索
 */
public class ImVM extends BaseViewModel {

    public ImVM(Application application) {
        super(application);
    }
}
