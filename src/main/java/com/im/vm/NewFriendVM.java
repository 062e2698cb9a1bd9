package com.im.vm;

import android.app.Application;
import android.text.TextUtils;

import com.im.api.ContactsApi;
import com.im.bean.NewFriendBean;
import com.im.bean.NewFriendResponseBean;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.base.http.BaseViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import livedata.LiveDataWrap;

/**
 * 新的好友：好友申请列表（可按关键字搜索）、未读申请数、同意/拒绝
 */
public class NewFriendVM extends BaseViewModel {
    public LiveDataWrap<Integer> newFriendCountResult = new LiveDataWrap<>();
    public LiveDataWrap<List<NewFriendBean>> refreshContactsList = new LiveDataWrap<>();
    public LiveDataWrap<List<NewFriendBean>> moreContactsList = new LiveDataWrap<>();
    public LiveDataWrap<String> checkFriendResult = new LiveDataWrap<>();
    public int mPageSize = 20;
    private int mPageNum = 1;
    private final ContactsApi mContactsApi = new ContactsApi();

    public NewFriendVM(Application application) {
        super(application);
    }

    public void getNewFriendListCount() {
        mContactsApi.getNewFriendListCount(new BaseObserver<Integer>(this) {
            @Override
            public void onSuccess(Integer count) {
                newFriendCountResult.postData(count);
            }

            @Override
            public void onFailed(int code, String msg) {
                newFriendCountResult.postError(code, msg);
            }
        });
    }

    /**
     * 第一页；keyWord为空时为全部申请
     */
    public void loadData(String keyWord) {
        mPageNum = 1;
        getNewFriendList(keyWord, mPageNum, refreshContactsList);
    }

    public void loadMore(String keyWord) {
        getNewFriendList(keyWord, ++mPageNum, moreContactsList);
    }

    private void getNewFriendList(String keyWord, int pageNum, LiveDataWrap<List<NewFriendBean>> result) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", mPageSize);
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("keyWord", keyWord);
        }
        mContactsApi.getNewFriendList(params, new BaseObserver<NewFriendResponseBean>(this) {
            @Override
            public void onSuccess(NewFriendResponseBean bean) {
                result.postData(bean.getRecords());
            }

            @Override
            public void onFailed(int code, String msg) {
                // 加载更多失败时页码退回，下次仍取这一页
                if (pageNum > 1) {
                    mPageNum--;
                }
                result.postError(code, msg);
            }
        });
    }

    /**
     * 处理好友申请：status 1 同意，2 拒绝
     */
    public void checkFriend(String friendId, int status) {
        mContactsApi.checkFriend(friendId, status, new BaseObserver<String>(this) {
            @Override
            public void onSuccess(String s) {
                checkFriendResult.postData(s);
            }

            @Override
            public void onFailed(int code, String msg) {
                checkFriendResult.postError(code, msg);
            }
        });
    }
}
