/*
 * Wraps the server's friend, group, user-profile and content-check endpoints as RxHttp requests
 * built through getApi from BaseHttpApi. Each request joins the base URL with a path constant and
 * attaches its parameters as query, form or JSON fields. Results come back in one of three ways:
 * pushed to a caller's BaseObserver, returned as a Future for blocking callers, or returned as an
 * unsubscribed ObservableLife tied to a given Scope. The class also keeps a calibrated server
 * clock. getServiceTime fetches the server time, saveServerTime pins it to an elapsedRealtime
 * reading and persists both in MMKV, and getCurrentServerTime extrapolates from that pair,
 * reloading it from storage after a process restart; the two static clock fields are only touched
 * under class-level synchronization.
 */
package com.im.api;

import android.os.SystemClock;

import capture.utils.SchedulersUtils;

import com.im.bean.AddFriendBean;
import com.im.bean.FengkongBean;
import com.im.bean.FridentListBean;
import com.im.bean.SeachFriendAndGroupBeanBean;
import com.im.bean.SeachMYFriendAndGroupBeanBean;
import com.im.framework.base.http.BaseHttpApi;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.bean.UserBean;
import com.im.framework.util.MmkvUtils;
import com.im.tydomain.provider.utils.LogUtils;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.rxjava.rxlife.Scope;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Future;

import rxhttp.RxHttp;

public class ImApi extends BaseHttpApi {

    private static final String GET_APPYINFO = "/userFriend/getApplyInfo";
    private static final String GET_INFO_BY_ID = "/user/getOtherUserById";
    private static final String SEARCHFRIEND = "/userFriend/searchFriend";
    private static final String SEARCHBYNICK = "/userFriend/searchByNick";
    private static final String SET_USER_MUTE = "/userFriend/setFriendMute";
    private static final String TODADDFRIDENT = "/userFriend/addFriend";
    private static final String CREATE_GROUP = "/group/createGroup";
    private static final String APPLY_TO_GROUP = "/userGroup/addGroup";
    private static final String ADD_TO_GROUP = "/userGroup/addFriend";
    private static final String REMOVE_FRIDENT = "/userFriend/delFriend";
    private static final String GET_FRIDENT_LIST = "/userFriend/list";
    private static final String S_GOURPANDFRIDNE = "/userFriend/findUserGroup";//进群申请搜索
    private static final String CONTACTS_SEARCH_FRIEND_AND_GROUP_VAGUE = "/userFriend/search";//联系人搜索
    private static final String REMOVE_FROM_GROUP = "/userGroup/kickGroup";
    private static final String FENG_KONG = "/app/chat/commonFilter";//敏感词分析
    private static final String FENG_KONG1 = "/app/chat/v1/commonFilter";//敏感词分析
    private static final String GET_GROP_INFO = "/group/getInfoById";//查询群信息
    private static final String SETTING_FRIDENT_MARK = "/userFriend/setFriendProfile";//设置好友备注
    private static final String GET_SELF_INFO = "/user/selfInformation";
    private static final String GET_SERVER_TIME = "/current/time";//服务器时间
    private static final String SETTING_GROUP_MANAGERS="/userGroup/setAdmin";
    private static final String SETTING_GROUP_MASTER="/userGroup/setGroupOwer";
    private static final String MUTE_MEMBER="/userGroup/muteMember";
    private static final String UNMUTE_MEMBER="/userGroup/unmuteMember";
    /**
     * Server wall time in milliseconds, captured at calibration and paired with localCurrentTime
     * below. A value of 0 means nothing has been calibrated or loaded in this process, which sends
     * getCurrentServerTime down its storage path.
     */
    private static long serverTime = 0;
    //本地启动时间
    private static long localCurrentTime = 0;


    /**
     * The observer's owner disposes the request when its lifecycle ends, and RxLife.asOnMain
     * delivers callbacks on the main thread; most observer-taking methods below follow this same
     * pattern.
     */
    public void getGetSelfInfo(BaseObserver<UserBean> userBeanBaseObserver) {
        getApi(RxHttp.get(getBaseUrl() + GET_SELF_INFO))
                .asResponse(UserBean.class)
                .as(RxLife.asOnMain(userBeanBaseObserver.getOwner()))
                .subscribe(userBeanBaseObserver);
    }


    /**
     * The observer has no owner, so the request is bound to no lifecycle, and only onSuccess is
     * overridden here. A failed call leaves any earlier calibration in place.
     */
    public void getServiceTime() {
        getApi(RxHttp.get(getBaseUrl() + GET_SERVER_TIME))
                .asResponse(String.class)
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.e("加签参数","获取服务器时间成功-->"+s);
                        // The body must be a plain decimal millisecond count for the parse to
                        // succeed.
                        saveServerTime(s);
                    }
                });
    }

    /**
     * Parses the body, clamps it so the stored time is never earlier than the local wall clock at
     * that moment, then records elapsedRealtime as the matching anchor. For example, a body of
     * "1700" read while the local clock shows 1800 stores 1800. A non-numeric body throws
     * NumberFormatException before any field changes, so it is only logged.
     */
    private static synchronized void saveServerTime(String s) {
        try {

            serverTime = Long.parseLong(s);
            // 服务器时间早于本地时间时，使用本地时间
            if (serverTime < System.currentTimeMillis()) {
                serverTime = System.currentTimeMillis();
            }
            //存下服务器校准时间，和本地启动开机时间（相对时间） 用于后续加签
            localCurrentTime = SystemClock.elapsedRealtime(); //获取系统开机至今所经历时间的毫秒数,包括休眠时间
            // Persisting both values lets a new process in the same boot session rebuild the clock
            // without another network call.
            MmkvUtils.put("SERVER_TIME",serverTime);
            MmkvUtils.put("LOCAL_CURRENT_TIME",localCurrentTime);
        } catch (Exception e) {
            LogUtils.e("ImApi","Error saving server time: " + e.getMessage());
        }
    }

    /**
     * Returns the server time plus the time elapsed since the anchor. For example, a serverTime of
     * 1,000,000 anchored at elapsed 5,000 gives 1,003,000 when elapsed reads 8,000.
     */
    public static synchronized long getCurrentServerTime() {
        if (serverTime>0){
            return serverTime + SystemClock.elapsedRealtime() - localCurrentTime;
        }else {
            // When nothing is stored, the defaults are the current wall time and the current
            // elapsed time, so the result reduces to local wall-clock time.
            serverTime= MmkvUtils.getLong("SERVER_TIME",System.currentTimeMillis());
            localCurrentTime=MmkvUtils.getLong("LOCAL_CURRENT_TIME", SystemClock.elapsedRealtime());
            // After this reset the pair lives only in memory, and serverTime is now positive, so
            // later calls in this process return local-based time until the next calibration.
            if (localCurrentTime > SystemClock.elapsedRealtime()) {
                // The stored moment belongs to an earlier boot, so the pair cannot be used.
                serverTime = System.currentTimeMillis();
                localCurrentTime = SystemClock.elapsedRealtime();
            }
            return serverTime + SystemClock.elapsedRealtime() - localCurrentTime;
        }

    }

    /**
     * Unlike the owner-bound calls, this one names its schedulers explicitly and has no lifecycle
     * binding.
     */
    public void getAppylyInfo(String friendId, BaseObserver<String> listBaseObserver) {
        getApi(RxHttp.get(getBaseUrl() + GET_APPYINFO))
                .add("friendId", friendId)
                .asResponse(String.class)
                .subscribeOn(SchedulersUtils.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listBaseObserver);
    }

    /**
     * Uses the same endpoint as the other user lookups, with a groupId query parameter added.
     */
    public void getUserfInfoById(String id, String groupID, BaseObserver<UserBean> userBeanBaseObserver) {
        getApi(RxHttp.get(getBaseUrl() + GET_INFO_BY_ID))
                .add("userId", id)
                .add("groupId", groupID)
                .asResponse(UserBean.class)
                .as(RxLife.asOnMain(userBeanBaseObserver.getOwner()))
                .subscribe(userBeanBaseObserver);
    }

    /**
     * RxJava's toFuture subscribes at once, so the request starts as soon as this method is
     * called. The Future's get blocks until the response arrives.
     */
    public Future<UserBean> getUserfInfoById_scope(String id, String groupID) {
        return getApi(RxHttp.get(getBaseUrl() + GET_INFO_BY_ID))
                .add("userId", id)
                .add("groupId", groupID)
                .asResponse(UserBean.class)
                .toFuture();
    }


    /**
     * Sends only userId and subscribes directly, with no lifecycle binding and no explicit
     * scheduler.
     */
    public void getUserfInfoById_noower(String id, BaseObserver<UserBean> userBeanBaseObserver) {
        getApi(RxHttp.get(getBaseUrl() + GET_INFO_BY_ID))
                .add("userId", id)
                .asResponse(UserBean.class)
                .subscribe(userBeanBaseObserver);
    }

    /**
     * 根据用户昵称，获取好友信息
     */
    public void getUserfInfoByNick(String nickName, BaseObserver<FridentListBean.RecordsBean> userBeanBaseObserver) {
        // Returns a single friend record type rather than the paged list bean.
        getApi(RxHttp.get(getBaseUrl() + SEARCHBYNICK))
                .add("nick", nickName)
                .asResponse(FridentListBean.RecordsBean.class)
                .as(RxLife.asOnMain(userBeanBaseObserver.getOwner()))
                .subscribe(userBeanBaseObserver);
    }


    /**
     * Same single-parameter lookup, but it subscribes on the SchedulersUtils scheduler and
     * delivers on the main thread.
     */
    public void getUserfInfoById_APP(String id, BaseObserver<UserBean> userBeanBaseObserver) {
        getApi(RxHttp.get(getBaseUrl() + GET_INFO_BY_ID))
                .add("userId", id)
                .asResponse(UserBean.class)
                .subscribeOn(SchedulersUtils.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userBeanBaseObserver);
    }


    /***
     * 搜索好友
     */
    public void searchFriend(String search, BaseObserver<AddFriendBean> addFriendBeanBaseObserver) {
        // The search text is sent as the keyWord query parameter.
        getApi(RxHttp.get(getBaseUrl() + SEARCHFRIEND))
                .add("keyWord", search)
                .asResponse(AddFriendBean.class)
                .as(RxLife.asOnMain(addFriendBeanBaseObserver.getOwner()))
                .subscribe(addFriendBeanBaseObserver);
    }

    /**
     * 静音好友
     */
    public ObservableLife<String> setUsetMute(Scope owner, String userid, boolean isMute) {
        // Returns an unsubscribed stream: nothing is sent until the caller subscribes, and the
        // Scope disposes it. The boolean is encoded as the form value "1" or "0".
        return getApi(RxHttp.postForm(getBaseUrl() + SET_USER_MUTE))
                .add("friendId", userid)
                .add("mute", isMute ? "1" : "0")
                .asResponse(String.class)
                .as(RxLife.as(owner));
    }

    /**
     * 敏感词分析
     */
    public Future<FengkongBean> FENGKONG_PRIVATE(String content) {
        // The request starts as soon as this is called, because toFuture subscribes immediately.
        // observeOn moves result delivery onto the io scheduler before it reaches the Future.
        return getApi(RxHttp.postJson(getBaseUrl() + FENG_KONG1))
                .add("content", content)
                .asResponse(FengkongBean.class)
                .observeOn(Schedulers.io())
                .toFuture();

    }

    /**
     * 群聊敏感词
     */
    public Future<FengkongBean> FENGKONG_GROUP(String content, String groupID) {
        // Same endpoint and Future behaviour as FENGKONG_PRIVATE, with groupId added to the JSON
        // body.
        return getApi(RxHttp.postJson(getBaseUrl() + FENG_KONG1))
                .add("content", content)
                .add("groupId", groupID)
                .asResponse(FengkongBean.class)
                .observeOn(Schedulers.io())
                .toFuture();

    }

    /**
     * Callback counterpart of FENGKONG_PRIVATE: owner-bound, with the result delivered on the main
     * thread.
     */
    public void FENGKONG_PRIVATE_SYN(String content, BaseObserver<FengkongBean> fengkongBeanBaseObserver) {
        getApi(RxHttp.postJson(getBaseUrl() + FENG_KONG1))
                .add("content", content)
                .asResponse(FengkongBean.class)
                .as(RxLife.asOnMain(fengkongBeanBaseObserver.getOwner()))
                .subscribe(fengkongBeanBaseObserver);
    }


    /**
     * Callback counterpart of FENGKONG_GROUP, sending both content and groupId.
     */
    public void FENGKONG_GROUP_SYN(String content, String groupID, BaseObserver<FengkongBean> fengkongBeanBaseObserver) {
        getApi(RxHttp.postJson(getBaseUrl() + FENG_KONG1))
                .add("content", content)
                .add("groupId", groupID)
                .asResponse(FengkongBean.class)
                .as(RxLife.asOnMain(fengkongBeanBaseObserver.getOwner()))
                .subscribe(fengkongBeanBaseObserver);

    }

    /**
     * 删除好友
     */
    public void reMoveFriend(String friedntId, BaseObserver<String> userBeanBaseObserver) {
        // The friend id is sent form-encoded rather than as JSON.
        getApi(RxHttp.postForm(getBaseUrl() + REMOVE_FRIDENT))
                .add("friendId", friedntId)
                .asResponse(String.class)
                .as(RxLife.asOnMain(userBeanBaseObserver.getOwner()))
                .subscribe(userBeanBaseObserver);
    }

    /***
     * 进群申请，搜索好友+群
     */
    public void searchGroupAndFriend(String key, BaseObserver<SeachFriendAndGroupBeanBean> userBeanBaseObserver) {
        // Sends the same keyWord parameter as searchMyGroupAndMYFriend but hits a different
        // endpoint and parses a different bean.
        getApi(RxHttp.get(getBaseUrl() + S_GOURPANDFRIDNE))
                .add("keyWord", key)
                .asResponse(SeachFriendAndGroupBeanBean.class)
                .as(RxLife.asOnMain(userBeanBaseObserver.getOwner()))
                .subscribe(userBeanBaseObserver);
    }

    /***
     * 联系人搜索，搜索好友+群
     */
    public void searchMyGroupAndMYFriend(String key, BaseObserver<SeachMYFriendAndGroupBeanBean> userBeanBaseObserver) {
        // Contacts search; its result bean differs from the one used for the join-request search.
        getApi(RxHttp.get(getBaseUrl() + CONTACTS_SEARCH_FRIEND_AND_GROUP_VAGUE))
                .add("keyWord", key)
                .asResponse(SeachMYFriendAndGroupBeanBean.class)
                .as(RxLife.asOnMain(userBeanBaseObserver.getOwner()))
                .subscribe(userBeanBaseObserver);
    }


    /**
     * 添加好友
     */
    public void addToFriend(String userId, String extra, BaseObserver<String> addFriendBeanBaseObserver) {
        // Both fields go in a JSON body, whereas applyToGroup posts a form.
        getApi(RxHttp.postJson(getBaseUrl() + TODADDFRIDENT))
                .add("friendId", userId)
                .add("extra", extra)
                .asResponse(String.class)
                .as(RxLife.asOnMain(addFriendBeanBaseObserver.getOwner()))
                .subscribe(addFriendBeanBaseObserver);
    }

    /**
     * 申请入群
     */
    public void applyToGroup(String gorupId, String extra, BaseObserver<String> baseObserver) {
        // The caller's extra text is sent under the key requestInfo.
        getApi(RxHttp.postForm(getBaseUrl() + APPLY_TO_GROUP))
                .add("groupId", gorupId)
                .add("requestInfo", extra)
                .asResponse(String.class)
                .as(RxLife.asOnMain(baseObserver.getOwner()))
                .subscribe(baseObserver);
    }

    public void createGroup(String groupName, List<String> list, BaseObserver<String> baseObserver) {
        // userIds is a list, so it is serialized as a JSON array; that is why this request and the
        // other list-taking group calls use postJson.
        getApi(RxHttp.postJson(getBaseUrl() + CREATE_GROUP))
                .add("groupName", groupName)
                .add("userIds", list)
                .asResponse(String.class)
                .as(RxLife.asOnMain(baseObserver.getOwner()))
                .subscribe(baseObserver);
    }

    /**
     * 添加好友入群
     */
    public void addToGroup(String groupId, List<String> userIds, BaseObserver<String> baseObserver) {
        // Adds the listed users to an existing group in one request, sent as the same JSON array
        // shape used by createGroup.
        getApi(RxHttp.postJson(getBaseUrl() + ADD_TO_GROUP))
                .add("groupId", groupId)
                .add("userIds", userIds)
                .asResponse(String.class)
                .as(RxLife.asOnMain(baseObserver.getOwner()))
                .subscribe(baseObserver);
    }

    /***
     * 删除成员
     */
    public void removeToGroup(String groupId, List<String> userIds, BaseObserver<String> baseObserver) {
        // Takes the same groupId plus userIds array as addToGroup and sends it to the kick
        // endpoint.
        getApi(RxHttp.postJson(getBaseUrl() + REMOVE_FROM_GROUP))
                .add("groupId", groupId)
                .add("userIds", userIds)
                .asResponse(String.class)
                .as(RxLife.asOnMain(baseObserver.getOwner()))
                .subscribe(baseObserver);
    }

    //设置管理员
    public void setGrupManagers(String groupId, List<String> userIds, BaseObserver<String> baseObserver) {
        // Every listed user is sent in one request under userIds.
        getApi(RxHttp.postJson(getBaseUrl() + SETTING_GROUP_MANAGERS))
                .add("groupId", groupId)
                .add("userIds", userIds)
                .asResponse(String.class)
                .as(RxLife.asOnMain(baseObserver.getOwner()))
                .subscribe(baseObserver);
    }
    //设置群主

    public void setGroupMaster(String groupId, String userId, BaseObserver<String> baseObserver) {
        // The new owner's id is sent under the key friendId, form-encoded.
        getApi(RxHttp.postForm(getBaseUrl() + SETTING_GROUP_MASTER))
                .add("groupId", groupId)
                .add("friendId", userId)
                .asResponse(String.class)
                .as(RxLife.asOnMain(baseObserver.getOwner()))
                .subscribe(baseObserver);
    }


    public void getMyFridentList(int pageNum, int pagesize, BaseObserver<FridentListBean> friendBeanBaseObserver) {
        // pageNum and pageSize go as query parameters, and the response is the paged
        // FridentListBean.
        getApi(RxHttp.get(getBaseUrl() + GET_FRIDENT_LIST))
                .add("pageNum", pageNum)
                .add("pageSize", pagesize)
                .asResponse(FridentListBean.class)
                .as(RxLife.asOnMain(friendBeanBaseObserver.getOwner()))
                .subscribe(friendBeanBaseObserver);
    }

    /****
     * 设置好友备注
     */
    public void setFridentMark(String friendId, String extra, BaseObserver<String> baseObserver) {
        // Same friendId and extra keys as addToFriend, sent as JSON to the profile endpoint.
        getApi(RxHttp.postJson(getBaseUrl() + SETTING_FRIDENT_MARK))
                .add("friendId", friendId)
                .add("extra", extra)
                .asResponse(String.class)
                .as(RxLife.asOnMain(baseObserver.getOwner()))
                .subscribe(baseObserver);
    }
    //禁言

    /***
     * muteDurationMinutes : 禁言时长（分钟）
     */
    public ObservableLife<String> muteMember(Scope owner, String groupId, String targetUserId, Integer muteDurationMinutes) {
        // Like setUsetMute, nothing is sent until the caller subscribes. The duration is passed
        // through as a JSON number.
        return getApi(RxHttp.postJson(getBaseUrl() + MUTE_MEMBER))
                .add("groupId", groupId)
                .add("targetUserId", targetUserId)
                .add("muteDurationMinutes", muteDurationMinutes)
                .asResponse(String.class)
                .as(RxLife.as(owner));
    }

    //解禁
    public ObservableLife<String> unMuteMember(Scope owner, String groupId, String targetUserId) {
        // Mirrors muteMember without the duration field.
        return getApi(RxHttp.postJson(getBaseUrl() + UNMUTE_MEMBER))
                .add("groupId", groupId)
                .add("targetUserId", targetUserId)
                .asResponse(String.class)
                .as(RxLife.as(owner));
    }
}
