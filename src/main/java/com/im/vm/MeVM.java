package com.im.vm;

import android.app.Application;

import com.im.api.MeApi;
import com.im.bean.AvatarBean;
import com.im.framework.base.http.BaseViewModel;

import java.util.HashMap;
import java.util.List;

import livedata.LiveDataWrap;

/**
 * 个人信息与账号设置
 */
public class MeVM extends BaseViewModel {
    public LiveDataWrap<String> updateSelfInformationResult = new LiveDataWrap<>();
    public LiveDataWrap<List<AvatarBean>> avatarListResult = new LiveDataWrap<>();
    public LiveDataWrap<String> modifyMobileResult = new LiveDataWrap<>();
    private final MeApi mApi = new MeApi();

    public MeVM(Application application) {
        super(application);
    }

    /**
     * 修改个人资料，map里只放要改的：nick、img、sex、showId
     */
    public void updateSelfInformation(HashMap<String, Object> map) {
        mApi.updateSelfInformation(map, post(updateSelfInformationResult));
    }

    public void getAvatarList() {
        mApi.getAvatarList(post(avatarListResult));
    }

    public void modifyMobile(String mobile, String code) {
        mApi.modifyMobile(mobile, code, post(modifyMobileResult));
    }
}
