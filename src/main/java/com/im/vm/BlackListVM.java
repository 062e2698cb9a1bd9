package com.im.vm;

import android.app.Application;

import com.im.api.BlackListApi;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.base.http.BaseViewModel;

import livedata.LiveDataWrap;

/**
 * 黑名单
 */
public class BlackListVM extends BaseViewModel {
    public LiveDataWrap<String> addToBlackListLW = new LiveDataWrap<>();
    private final BlackListApi mApi = new BlackListApi();

    public BlackListVM(Application application) {
        super(application);
    }

    public void addToBlackList(String friendId) {
        mApi.addToBlackList(friendId, new BaseObserver<String>(this) {
            @Override
            public void onSuccess(String data) {
                addToBlackListLW.postData(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                addToBlackListLW.postError(code, msg);
            }
        });
    }
}
