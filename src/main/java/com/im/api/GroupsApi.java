/*
 * Wraps the group endpoints, mostly returning the built request stream instead of subscribing, so
 * the caller decides when the request runs. Methods taking a Scope return an ObservableLife
 * already bound through RxLife and disposed with that scope. getMembers and getInfoById return a
 * plain Observable whose disposal is up to the caller. getMembers_single_no_scope hands back a
 * Future, and sb_isAv subscribes its callback directly. Some endpoints are shared: the three
 * member queries all use GROUP_MEMBERS, and updateInfo and updateGonggao both post to
 * GROUP_INFO_UPDATE with different field sets.
 */
package com.im.api;

import android.text.TextUtils;

import com.im.bean.GroupData;
import com.im.bean.GroupResponseBean;
import com.im.framework.base.http.BaseHttpApi;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.bean.GroupBean;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.rxjava.rxlife.Scope;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import rxhttp.RxHttp;

/**
 * 群组 Api
 */
public class GroupsApi extends BaseHttpApi {

    /* 获取群列表 */
    private static final String GROUPS_LIST = "/group/list";

    /* 群组申请列表 */
    private static final String GROUP_APPLY_LIST = "/userGroup/applyList";

    /* 群组申请回复 */
    private static final String GROUP_CHECK_FRIEND = "/userGroup/checkFriend";

    /* 退出群聊 */
    private static final String QUIT_GROUP = "/userGroup/quitGroup";

    /* 解散群 */
    private static final String DISMISS_GROUP = "/group/dismissGroup";

    /* 设置群内禁言 */
    private static final String GROUP_MUTE = "/userGroup/setGroupMute";

    /* 群组成员列表 */
    private static final String GROUP_MEMBERS = "/userGroup/list";

    /* 群组信息更新 */
    private static final String GROUP_INFO_UPDATE = "/group/updateGroup";

    /* 检查群公告更新 */
    private static final String GROUP_CHECKINTRODUCE = "/userGroup/checkIntroduce";

    /* 根据群id获取群信息 */
    private static final String GROUP_INFO_BY_ID = "/group/getInfoById";

    /* 搜索群列表 */
    private static final String SEARCH_MY_GROUPS_LIST = "/userGroup/getMyGroup";

    /**
     * 设置群置顶消息
     */
    private static final String SET_GROUP_PINNED_MESSAGE = "/group/setGroupPinnedMessage";

    /**
     * 取消群置顶消息
     */
    private static final String CANCLE_GROUP_PINNED_MESSAGE = "/group/cancelGroupPinnedMessage";

    /**
     * 共同的群
     */
    private static final String COMMON_GROUP_LIST = "/user/getCommonGroups";

    /**
     * Share-card paths, used by sbCreate to create cards and by sb_isAv to check one.
     */
    private static final String SB_CREAT = "/share/card/create";
    private static final String SB_VALID = "/share/card/valid";

    /**
     * 获取群列表
     */
    public ObservableLife<GroupResponseBean> getGroupsList(Scope owner, int pageNum, int pageSize) {
        // A paged GET; nothing is sent until the returned stream is subscribed.
        return getApi(RxHttp.get(getBaseUrl() + GROUPS_LIST))
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .asResponse(GroupResponseBean.class)
                .as(RxLife.as(owner));
    }

    /**
     * 群组申请列表
     */
    public ObservableLife<GroupData> getGroupsApplyList(Scope owner, String groupId, int pageNum, int pageSize, int channel) {
        // All four values go out as query parameters, and channel is passed through as the
        // caller's int.
        return getApi(RxHttp.get(getBaseUrl() + GROUP_APPLY_LIST))
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .add("groupId", groupId)
                .add("channel", channel)
                .asResponse(GroupData.class)
                .as(RxLife.as(owner));
    }


    /**
     * 群组申请回复
     */
    public ObservableLife<String> joinGroupRequestReply(Scope owner, String groupId, String friendId, int status) {
        // A form POST whose status value is forwarded unchanged to the server.
        return getApi(RxHttp.postForm(getBaseUrl() + GROUP_CHECK_FRIEND))
                .add("friendId", friendId)
                .add("status", status)
                .add("groupId", groupId)
                .asResponse(String.class)
                .as(RxLife.as(owner));
    }

    /**
     * 退出群聊
     */
    public ObservableLife<String> quit(Scope owner, String groudId) {
        // A form POST carrying only the group id.
        return getApi(RxHttp.postForm(getBaseUrl() + QUIT_GROUP))
                .add("groupId", groudId)
                .asResponse(String.class)
                .as(RxLife.as(owner));
    }

    /**
     * 解散群
     */
    public ObservableLife<String> dismissGroup(Scope owner, String groupId) {
        // Same shape as quit, but against the dismiss endpoint.
        return getApi(RxHttp.postForm(getBaseUrl() + DISMISS_GROUP))
                .add("groupId", groupId)
                .asResponse(String.class)
                .as(RxLife.as(owner));

    }

    /**
     * 整体禁言和取消禁言
     */
    public ObservableLife<String> setGroupMute(Scope owner, String groupId, boolean isMute) {
        // The boolean is encoded as a string flag: true sends "1" and false sends "0".
        return getApi(RxHttp.postForm(getBaseUrl() + GROUP_MUTE))
                .add("groupId", groupId)
                .add("mute", isMute ? "1" : "0")
                .asResponse(String.class)
                .as(RxLife.as(owner));

    }

    /**
     * 成员列表
     */
    public Observable<GroupData> getMembers(String groupId, String keyword, int pageNum, int pageSize) {
        // Page numbers are sent as strings. The returned Observable is not bound to any lifecycle,
        // so the subscriber must dispose it.
        return getApi(RxHttp.get(getBaseUrl() + GROUP_MEMBERS))
                .add("groupId", groupId)
                .add("pageNum", String.valueOf(pageNum))
                .add("pageSize", String.valueOf(pageSize))
                .add("keyWord", keyword)
                .asResponse(GroupData.class);

    }

    /**
     * Same query as getMembers, but the result is bound to the given owner scope.
     */
    public ObservableLife<GroupData> getMembers_single(Scope owner, String groupId, String keyword, int pageNum, int pageSize) {
        return getApi(RxHttp.get(getBaseUrl() + GROUP_MEMBERS))
                .add("groupId", groupId)
                .add("pageNum", String.valueOf(pageNum))
                .add("pageSize", String.valueOf(pageSize))
                .add("keyWord", keyword)
                .asResponse(GroupData.class)
                .as(RxLife.as(owner));

    }

    /**
     * Same query again, but Observable.toFuture subscribes as soon as this method runs.
     * Future.get() then waits for the parsed GroupData, or throws the request's failure wrapped in
     * an ExecutionException.
     */
    public Future<GroupData> getMembers_single_no_scope(String groupId, String keyword, int pageNum, int pageSize) {
        return getApi(RxHttp.get(getBaseUrl() + GROUP_MEMBERS))
                .add("groupId", groupId)
                .add("pageNum", String.valueOf(pageNum))
                .add("pageSize", String.valueOf(pageSize))
                .add("keyWord", keyword)
                .asResponse(GroupData.class)
                .toFuture();

    }

    /**
     * 获取群信息
     */
    public Observable<GroupBean> getInfoById(String groupId) {
        // Returns an unbound Observable; the caller owns both subscribing and disposal.
        return getApi(RxHttp.get(getBaseUrl() + GROUP_INFO_BY_ID))
                .add("groupId", groupId)
                .asResponse(GroupBean.class);
    }

    /**
     * 群信息更新
     */
    public ObservableLife<String> updateInfo(Scope owner, GroupBean bean) {

        // groupId and hasSpeak are always sent, with hasSpeak as 1 or 0. Each other field is added
        // only when its third argument is true, that is, when the value is non-empty. For example,
        // with an empty groupName and a non-empty url, the body holds only groupId, hasSpeak and
        // url.
        return getApi(RxHttp.postJson(getBaseUrl() + GROUP_INFO_UPDATE))
                .add("groupId", bean.getGroupId())
                .add("hasSpeak", bean.getHasSpeak() ? 1 : 0)
                .add("groupName", bean.getGroupName(), !TextUtils.isEmpty(bean.getGroupName()))
                .add("editName", bean.getEditName(), !TextUtils.isEmpty(bean.getEditName()))
                .add("invite", bean.getInvite(), !TextUtils.isEmpty(bean.getInvite()))
                .add("addFriend", bean.getAddFriend(), !TextUtils.isEmpty(bean.getAddFriend()))
                .add("url", bean.getUrl(), !TextUtils.isEmpty(bean.getUrl()))
                .asResponse(String.class)
                .as(RxLife.as(owner));

    }

    /**
     * 判断分享码是否可用
     */
    public void sb_isAv(String cardId, BaseObserver<String> callback) {
        // Subscribes the callback immediately, without an RxLife binding, so the request runs to
        // completion regardless of any scope.
        getApi(RxHttp.get(getBaseUrl() + SB_VALID))
                .add("cardId", cardId)
                .asResponse(String.class)
                .subscribe(callback);
    }

    /**
     * 群公告更新
     */
    public ObservableLife<String> updateGonggao(Scope owner, GroupBean bean) {

        // Posts to the same update endpoint as updateInfo. It always sends introduceImgs, sends
        // introduce only when it is non-empty, and never sends url.
        return getApi(RxHttp.postJson(getBaseUrl() + GROUP_INFO_UPDATE))
                .add("groupId", bean.getGroupId())
                .add("introduceImgs", bean.getIntroduceImgs())
                .add("hasSpeak", bean.getHasSpeak() ? 1 : 0)
                .add("groupName", bean.getGroupName(), !TextUtils.isEmpty(bean.getGroupName()))
                .add("introduce", bean.getIntroduce(), !TextUtils.isEmpty(bean.getIntroduce()))
                .add("editName", bean.getEditName(), !TextUtils.isEmpty(bean.getEditName()))
                .add("invite", bean.getInvite(), !TextUtils.isEmpty(bean.getInvite()))
                .add("addFriend", bean.getAddFriend(), !TextUtils.isEmpty(bean.getAddFriend()))
                .asResponse(String.class)
                .as(RxLife.as(owner));

    }

    /**
     * 检查群公告更新
     */
    public ObservableLife<String> cheack_Introduce(Scope owner, String groupId) {
        // A GET carrying only the group id.
        return getApi(RxHttp.get(getBaseUrl() + GROUP_CHECKINTRODUCE))
                .add("groupId", groupId)
                .asResponse(String.class)
                .as(RxLife.as(owner));
    }

    /**
     * 搜索群列表
     */
    public ObservableLife<GroupResponseBean> searchMyGroups(Scope owner, Map<String, Object> params) {
        // The params map becomes query parameters as given.
        return getApi(RxHttp.get(getBaseUrl() + SEARCH_MY_GROUPS_LIST))
                .add(params)
                .asResponse(GroupResponseBean.class)
                .as(RxLife.as(owner));
    }

    /**
     * 设置群置顶消息
     */
    public ObservableLife<String> setGroupPinnedMessage(Scope owner, Map<String, Object> params) {
        // Unlike searchMyGroups, the params map here goes into a JSON body rather than the query
        // string.
        return getApi(RxHttp.postJson(getBaseUrl() + SET_GROUP_PINNED_MESSAGE))
                .add(params)
                .asResponse(String.class)
                .as(RxLife.as(owner));
    }

    /**
     * 取消群置顶消息
     */
    public ObservableLife<String> cancelGroupPinnedMessage(Scope owner, String groupId) {
        // Cancelling goes out as a GET with groupId in the query, whereas setting the pinned
        // message uses a JSON POST.
        return getApi(RxHttp.get(getBaseUrl() + CANCLE_GROUP_PINNED_MESSAGE))
                .add("groupId", groupId)
                .asResponse(String.class)
                .as(RxLife.as(owner));
    }

    /**
     * 选群分享码创建
     */
    public ObservableLife<List<String>> sbCreate(Scope owner, ArrayList<String> groupIds, int validTime) {
        // The id list is added under the key createIds in the JSON body, and the reply is parsed
        // as a list of strings.
        return getApi(RxHttp.postJson(getBaseUrl() + SB_CREAT))
                .add("createIds", groupIds)
                .add("validTime", validTime)
                .asResponseList(String.class)
                .as(RxLife.as(owner));
    }

    /**
     * 共同的群
     */
    public ObservableLife<List<GroupBean>> getCommonGroups(Scope owner, String userId) {
        // Returns the groups shared with the given user, parsed as a list of GroupBean.
        return getApi(RxHttp.get(getBaseUrl() + COMMON_GROUP_LIST))
                .add("userId", userId)
                .asResponseList(GroupBean.class)
                .as(RxLife.as(owner));
    }
}
