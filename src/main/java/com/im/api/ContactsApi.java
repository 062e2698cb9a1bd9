/*
 * Wraps the contact and friend-group server endpoints as fire-and-forget calls that return
 * nothing. Each method builds an RxHttp request from getBaseUrl() plus one of the path constants
 * below and passes it through getApi. It then parses the reply into the given type and binds the
 * subscription to the observer's owner scope via RxLife, so it is disposed when that scope ends.
 * Finally it subscribes the caller's BaseObserver, which receives both the result and any error.
 * No state is kept between calls, so the methods can be called in any order.
 */
package com.im.api;

import com.im.bean.ContactsResponseBean;
import com.im.bean.FENZULISTBean;
import com.im.bean.NewFriendResponseBean;
import com.im.bean.SeachFriendAndGroupBeanBean;
import com.im.framework.base.http.BaseHttpApi;
import com.im.framework.base.http.BaseObserver;
import com.rxjava.rxlife.RxLife;

import java.util.List;
import java.util.Map;

import rxhttp.RxHttp;

/**
 * 联系人 Api
 */
public class ContactsApi extends BaseHttpApi {

    // 好友分组
    private static final String FG_ADD_FENZU = "/friendGroup/add";
    /**
     * Paths are appended directly to getBaseUrl(), so each must start with a slash and carry no
     * host part.
     */
    private static final String FG_GET_LIST = "/friendGroup/list";
    private static final String FG_ADD_INTO_GROUP = "/friendGroup/friendAddGroup";
    private static final String FG_REMOVE_FROMR_GROUP = "/friendGroup/friendRemoveGroup";
    private static final String FG_DELETE_GROUP = "/friendGroup/deleteById";
    private static final String FG_UPDATE = "/friendGroup/update";


    /* 获取好友列表 */
    private static final String CONTACTS_LIST = "/userFriend/list";

    /* 搜索好友及群组 */
    private static final String CONTACTS_SEARCH_GROUP_AND_FRIEND = "/userFriend/findUserGroup";

    /* 获取新的好友列表 */
    private static final String NEW_FRIEND_LIST = "/userFriend/getNewFriendPage";

    /* 获取新的好友列表未读数量 */
    private static final String UNAGREE_FRIEND_COUNT = "/userFriend/getRecentFriendNum";

    /* 处理添加好友请求 */
    private static final String CHECK_FRIEDN = "/userFriend/checkFriend";


    /**
     * 分组更新 edit
     */
    public void FG_UPDATE(int id, String groupName, BaseObserver<String> oberver) {
        // Sends a JSON body holding both the group id and the new name, for example
        // {"id":3,"groupName":"Work"}.
        getApi(RxHttp.postJson(getBaseUrl() + FG_UPDATE))
                .add("id", id)
                .add("groupName", groupName)
                .asResponse(String.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }




    /**
     * 分组移除好友 update
     */
    public void FG_REMOVE_FROMR_GROUP(int friendGroupId, String friendUserId, BaseObserver<String> oberver) {
        // Uses the same two body keys as FG_ADD_INTO_GROUP below; only the endpoint path tells
        // removal apart from adding.
        getApi(RxHttp.postJson(getBaseUrl() + FG_REMOVE_FROMR_GROUP))
                .add("friendUserId", friendUserId)
                .add("friendGroupId", friendGroupId)
                .asResponse(String.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }

    /**
     * 移动到分组 update
     */
    public void FG_ADD_INTO_GROUP(int friendGroupId, String friendUserId, BaseObserver<String> oberver) {
        getApi(RxHttp.postJson(getBaseUrl() + FG_ADD_INTO_GROUP))
                .add("friendUserId", friendUserId)
                .add("friendGroupId", friendGroupId)
                .asResponse(String.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }

    /**
     * 创建好友分组 post
     */
    public void FG_ADD_FENZU(String groupName, BaseObserver<String> oberver) {
        getApi(RxHttp.postJson(getBaseUrl() + FG_ADD_FENZU))
                .add("groupName", groupName)
                .asResponse(String.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);

    }

    /**
     * 分组列表 get
     */
    public void FG_GET_LIST(BaseObserver<List<FENZULISTBean>> oberver) {
        // asResponseList parses the reply's payload as a JSON array, so the observer receives a
        // List rather than a single bean.
        getApi(RxHttp.get(getBaseUrl() + FG_GET_LIST))
                .asResponseList(FENZULISTBean.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);

    }

    /**
     * Deletion goes out as a GET with id as a query parameter rather than a JSON body, and takes a
     * long where FG_UPDATE takes an int.
     */
    public void FG_DELETE_GROUP(long id, BaseObserver<String> oberver) {
        getApi(RxHttp.get(getBaseUrl() + FG_DELETE_GROUP))
                .add("id", id)
                .asResponse(String.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);

    }

    /**
     * 获取好友列表
     */
    public void getContactsList(int pageNum, int pageSize, BaseObserver<ContactsResponseBean> oberver) {
        getApi(RxHttp.get(getBaseUrl() + CONTACTS_LIST))
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .asResponse(ContactsResponseBean.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }
    /**
     * Hits the same endpoint as getContactsList but adds friendGroupIds, sending one group id to
     * narrow the page to that group's friends.
     */
    public void getContactsList_for_fg(int groupId, int pageNum, int pageSize, BaseObserver<ContactsResponseBean> oberver) {
        getApi(RxHttp.get(getBaseUrl() + CONTACTS_LIST))
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .add("friendGroupIds", groupId)
                .asResponse(ContactsResponseBean.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }

    /**
     * 获取新的好友列表
     */
    public void getNewFriendList(Map<String, Object> params, BaseObserver<NewFriendResponseBean> oberver) {
        // The caller's map is added as query parameters unchanged, so its keys must already match
        // the names the server expects.
        getApi(RxHttp.get(getBaseUrl() + NEW_FRIEND_LIST))
                .add(params)
                .asResponse(NewFriendResponseBean.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);

    }

    /**
     * 获取新的好友列表 未读
     */
    public void getNewFriendListCount(BaseObserver<Integer> oberver) {
        // The reply payload is parsed as a single Integer count.
        getApi(RxHttp.get(getBaseUrl() + UNAGREE_FRIEND_COUNT))
                .asResponse(Integer.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);

    }

    /**
     * 处理添加好友请求
     */
    public void checkFriend(String friendId, int status, BaseObserver<String> oberver) {
        // Sent as a form POST; status is passed through as the caller's int code with no mapping
        // here.
        getApi(RxHttp.postForm(getBaseUrl() + CHECK_FRIEDN))
                .add("friendId", friendId)
                .add("status", status)
                .addHeader("Content-Type", "www.form")
                .asResponse(String.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);

    }


    /**
     * 获取搜索用户及群组
     */
    public void searchFriendAndGroup(String keyWord, BaseObserver<SeachFriendAndGroupBeanBean> oberver) {
        // The keyword is sent verbatim as a query parameter; the reply combines matching users and
        // groups in one bean.
        getApi(RxHttp.get(getBaseUrl() + CONTACTS_SEARCH_GROUP_AND_FRIEND))
                .add("keyWord", keyWord)
                .asResponse(SeachFriendAndGroupBeanBean.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }

}
