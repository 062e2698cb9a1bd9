package com.im.vm;

import android.app.Application;

import com.im.api.BlackListApi;
import com.im.bean.BlackManBean;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.base.http.BaseViewModel;

import java.util.List;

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
        mApi.addToBlackList(friendId, post(addToBlackListLW));
    }

    // 黑名单页：列表、移出
    public LiveDataWrap<List<BlackManBean>> blackListLW = new LiveDataWrap<>();
    public LiveDataWrap<String> removeFromBlackListLW = new LiveDataWrap<>();

    public void getBlackList() {
        mApi.getBlackList(new BaseObserver<BlackListApi.BlackListPage>(this) {
            @Override
            public void onSuccess(BlackListApi.BlackListPage data) {
                blackListLW.postData(data.getRecords());
            }

            @Override
            public void onFailed(int code, String msg) {
                blackListLW.postError(code, msg);
            }
        });
    }

    public void removeFromBlackList(String friendId) {
        mApi.removeFromBlackList(friendId, post(removeFromBlackListLW));
    }
}
