package com.im.vm;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.im.api.GroupsApi;
import com.im.bean.ErrorBean;
import com.im.bean.GroupData;
import com.im.bean.GroupPinBean;
import com.im.bean.GroupResponseBean;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.base.http.BaseViewModel;
import com.im.framework.bean.GroupBean;
import com.im.framework.db.DBManager;
import com.im.imfunction.NewRongYunClient;
import com.im.manager.GroupManager;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.net.Uri;

import livedata.LiveDataWrap;

/**
 * 群组：信息、成员、设置与管理
 */
public class GroupsVM extends BaseViewModel {
    public LiveDataWrap<GroupBean> groupInfoResult = new LiveDataWrap<>();
    public LiveDataWrap<GroupData> groupMembersResult = new LiveDataWrap<>();
    public LiveDataWrap<String> setGroupPinnedMessageLW = new LiveDataWrap<>();
    public LiveDataWrap<String> cancleGroupPinnedMessageLW = new LiveDataWrap<>();
    public LiveDataWrap<List<GroupBean>> commonGroupListLW = new LiveDataWrap<>();
    public LiveDataWrap<List<String>> sb_code_list = new LiveDataWrap<>();
    public LiveDataWrap<Integer> updateInfoResult = new LiveDataWrap<>();
    public LiveDataWrap<Boolean> inviteAuthResult = new LiveDataWrap<>();
    public LiveDataWrap<Boolean> editNameAuthResult = new LiveDataWrap<>();
    public LiveDataWrap<Boolean> canSpeakResult = new LiveDataWrap<>();
    public LiveDataWrap<Boolean> addFridentAuthResult = new LiveDataWrap<>();
    public MutableLiveData<String> dismissResult = new MutableLiveData<>();
    public MutableLiveData<String> quitResult = new MutableLiveData<>();
    public MutableLiveData<ErrorBean> errorMessage = new MutableLiveData<>();
    private final GroupsApi mApi = new GroupsApi();

    public GroupsVM(Application application) {
        super(application);
    }

    /** post()的请求失败同时发到errorMessage */
    @Override
    protected void onRequestFailed(int code, String msg) {
        errorMessage.postValue(new ErrorBean(code, msg, 0));
    }

    /** 请求成功时把value发给result */
    private <T> BaseObserver<String> postValue(LiveDataWrap<T> result, T value) {
        return new BaseObserver<String>(this) {
            @Override
            public void onSuccess(String data) {
                result.postData(value);
            }

            @Override
            public void onFailed(int code, String msg) {
                result.postError(code, msg);
                errorMessage.postValue(new ErrorBean(code, msg, 0));
            }
        };
    }

    /**
     * 群信息；同时更新会话里显示的群名和头像
     */
    public void getInfo(String groupId) {
        mApi.getInfoById(groupId).as(RxLife.asOnMain(this)).subscribe(new BaseObserver<GroupBean>(this) {
            @Override
            public void onSuccess(GroupBean data) {
                if (data != null && data.getGroupName() != null) {
                    String img = data.getImg() == null ? "" : data.getImg();
                    NewRongYunClient.getInstance().updateGroupInfoCache(groupId, data.getGroupName(), Uri.parse(img));
                    DBManager.getInstance(getApplication()).getGroupDao().saveGroup(groupId, data.getGroupName(), img);
                }
                groupInfoResult.postData(data);
                // 群设置页需先有群信息再处理成员
                if (withMembers) {
                    getMembers(groupId, "", 20);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                groupInfoResult.postError(code, msg);
            }
        });
    }

    private boolean withMembers;

    public void getMembers(String groupId, String keyword, int size) {
        mApi.getMembers_single(this, groupId, keyword, 1, size).subscribe(post(groupMembersResult));
    }

    public void getInfoAndMembers(String groupId) {
        withMembers = true;
        getInfo(groupId);
    }

    /**
     * 已看过群公告
     */
    public void cheack_Introduce(String groupId) {
        mApi.cheack_Introduce(this, groupId).subscribe(new BaseObserver<String>(this) {
            @Override
            public void onSuccess(String data) {
            }
        });
    }

    public void setGroupPinnedMessage(String groupId, GroupPinBean pinBean) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("pinnedMessage", new Gson().toJson(pinBean));
        mApi.setGroupPinnedMessage(this, params).subscribe(post(setGroupPinnedMessageLW));
    }

    public void cancleGroupPinnedMessage(String groupId) {
        mApi.cancelGroupPinnedMessage(this, groupId).subscribe(post(cancleGroupPinnedMessageLW));
    }

    /**
     * 和某人共同所在的群
     */
    public void getCommonGroups(String userId) {
        mApi.getCommonGroups(this, userId).subscribe(post(commonGroupListLW));
    }

    /**
     * 为群名片创建分享码，validTime为有效分钟数
     */
    public void sBcreate(ArrayList<String> groupIds, Integer validTime) {
        mApi.sbCreate(this, groupIds, validTime).subscribe(post(sb_code_list));
    }

    public void quitGroup(String groupId, int type) {
        mApi.quit(this, groupId).subscribe(new BaseObserver<String>(this) {
            @Override
            public void onSuccess(String data) {
                quitResult.postValue(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                errorMessage.postValue(new ErrorBean(code, msg, 0));
            }
        });
    }

    public void dismissGroup(String groupId, int type) {
        mApi.dismissGroup(this, groupId).subscribe(new BaseObserver<String>(this) {
            @Override
            public void onSuccess(String data) {
                dismissResult.postValue(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                errorMessage.postValue(new ErrorBean(code, msg, 0));
            }
        });
    }

    /** 当前群的副本，只带要改的字段 */
    private GroupBean current() {
        GroupBean cached = GroupManager.getInstance().getGroupInfo();
        return cached == null ? new GroupBean() : cached.copyId();
    }

    public void updateName(String name) {
        GroupBean bean = current();
        bean.setGroupName(name);
        mApi.updateInfo(this, bean).subscribe(new BaseObserver<String>(this) {
            @Override
            public void onSuccess(String data) {
                // 群设置页回来时按缓存刷新
                GroupBean cached = GroupManager.getInstance().getGroupInfo();
                if (cached != null) {
                    cached.setGroupName(name);
                }
                updateInfoResult.postData(1);
            }

            @Override
            public void onFailed(int code, String msg) {
                updateInfoResult.postError(code, msg);
            }
        });
    }

    public void updateGroupHeadImg(String url) {
        GroupBean bean = current();
        bean.setUrl(url);
        mApi.updateInfo(this, bean).subscribe(postValue(updateInfoResult, 1));
    }

    public void updateIntroduce(String groupId, String introduce, ArrayList<String> imgs) {
        GroupBean bean = current();
        bean.setIntroduce(introduce);
        bean.setIntroduceImgs(imgs);
        mApi.updateGonggao(this, bean).subscribe(postValue(updateInfoResult, 1));
    }

    public void setGroupInviteAuth(boolean invite) {
        GroupBean bean = current();
        bean.setInvite(invite);
        mApi.updateInfo(this, bean).subscribe(postValue(inviteAuthResult, invite));
    }

    public void setGroupEditNameAuth(boolean editName) {
        GroupBean bean = current();
        bean.setEditName(editName);
        mApi.updateInfo(this, bean).subscribe(postValue(editNameAuthResult, editName));
    }

    /** forbid：开关打开即禁止群内加好友，存为addFriend的反值 */
    public void setGroupAddFridentuth(boolean forbid) {
        GroupBean bean = current();
        bean.setAddFriend(!forbid);
        mApi.updateInfo(this, bean).subscribe(postValue(addFridentAuthResult, forbid));
    }

    /**
     * 全员禁言
     */
    public void setOtherCanSpeak(boolean mute) {
        mApi.setGroupMute(this, current().getGroupId(), mute).subscribe(postValue(canSpeakResult, mute));
    }

    // 入群申请(channel 0)和邀请确认(channel 1)
    public LiveDataWrap<GroupData> applyListLW = new LiveDataWrap<>();
    public LiveDataWrap<String> replyLW = new LiveDataWrap<>();

    public void getApplyList(String groupId, int channel) {
        mApi.getGroupsApplyList(this, groupId, 1, 100, channel).subscribe(post(applyListLW));
    }

    /** status 1同意 2拒绝 */
    public void replyJoinRequest(String groupId, String userId, int status) {
        mApi.joinGroupRequestReply(this, groupId, userId, status).subscribe(post(replyLW));
    }

    // 我的群组列表（通讯录进入）
    public LiveDataWrap<GroupResponseBean> groupsListLW = new LiveDataWrap<>();

    public void getGroupsList() {
        mApi.getGroupsList(this, 1, 1000).subscribe(post(groupsListLW));
    }
}
