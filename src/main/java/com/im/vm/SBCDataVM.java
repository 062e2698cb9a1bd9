/*
 * Loads conversations, groups or contacts, maps each into an SBCDataBean with type 0 for a person
 * and 1 for a group, and posts the list to sbcDataBeanLW. Each loader also stores its list in
 * loadedBeans for later searches. Conversations come from the Rong IM client, paged by send time;
 * groups and contacts come from the backend as one page of up to 1000. matcherSearch filters a
 * given list by name and posts to the same LiveData, so observers see loads and searches alike.
 */
package com.im.vm;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.im.api.ContactsApi;
import com.im.api.GroupsApi;
import com.im.bean.ContactsBean;
import com.im.bean.ContactsResponseBean;
import com.im.bean.GroupResponseBean;
import com.im.bean.SBCDataBean;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.base.http.BaseViewModel;
import com.im.framework.bean.GroupBean;

import io.rong.imkit1.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import livedata.LiveDataWrap;

/**
 * 会话,群组和好友数据
 */
public class SBCDataVM extends BaseViewModel {

    /**
     * Page size for the conversation request.
     */
    private int pageSize = 1000;//一页条数
    /*
     * 默认会话类型.私聊和群组
     */
    private static final Conversation.ConversationType defConversationType[] = new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP};
    /**
     * Send time of the last conversation on the previous page; loadMore pages from here.
     */
    private long timestamp = 0;
    public LiveDataWrap<List<Conversation>> conversationListLW = new LiveDataWrap<>();
    public LiveDataWrap<List<SBCDataBean>> sbcDataBeanLW = new LiveDataWrap<>();
    /** The list a loader posted last; a search filters this one, not what the last search left. */
    public List<SBCDataBean> loadedBeans = new ArrayList<>();
    private GroupsApi mGroupsApi;
    private ContactsApi mContactsApi;

    public SBCDataVM(@NonNull Application application) {
        super(application);
        mGroupsApi = new GroupsApi();
        mContactsApi = new ContactsApi();
    }


    /**
     * A first load starts at 0 and a later page at the stored timestamp. Each successful page
     * replaces loadedBeans rather than appending, so after loadMore a search only covers the
     * newest page.
     */
    public void getConversationList(boolean loadMore) {
        long startTime = loadMore ? timestamp : 0;
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (conversations == null || conversations.isEmpty()) {

                    // -1001 marks an empty result in both cases; only the message tells a first
                    // load from a later page.
                    sbcDataBeanLW.postError(-1001, loadMore ? "没有更多会话了" : "没有会话");
                } else {
                    // The last item's send time becomes the start of the next page.
                    timestamp = conversations.get(conversations.size() - 1).getSentTime();
                    List<SBCDataBean> sbcDataBeans = new ArrayList<>();
                    for (Conversation conversation : conversations) {
                        SBCDataBean sbcDataBean = new SBCDataBean();
                        // ENCRYPTED conversations are handled as private ones, though the request
                        // lists only PRIVATE and GROUP. Names come from Rong's local cache, and
                        // the conversation object also gets the title and portrait.
                        if (conversation.getConversationType().equals(Conversation.ConversationType.PRIVATE) || conversation.getConversationType().equals(Conversation.ConversationType.ENCRYPTED)) {
                            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
                            // If no cached user or group info exists, the bean keeps only its id
                            // and type. No name or image is set.
                            if (userInfo != null) {
                                conversation.setConversationTitle(RongUserInfoManager.getInstance().getUserDisplayName(userInfo));
                                conversation.setPortraitUrl(userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString());
                                sbcDataBean.setType(0);
                                sbcDataBean.setName(conversation.getConversationTitle());
                                sbcDataBean.setImg(userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString());
                            }
                        } else {
                            // Group type is set before the lookup, so a group bean is typed 1 even
                            // without cached info; a private bean gets type 0 only when user info
                            // is found.
                            sbcDataBean.setType(1);
                            Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId());
                            if (groupInfo != null) {
                                conversation.setConversationTitle(groupInfo.getName());
                                conversation.setPortraitUrl(groupInfo.getPortraitUri() == null ? null : groupInfo.getPortraitUri().toString());
                                sbcDataBean.setType(1);
                                sbcDataBean.setName(conversation.getConversationTitle());
                                sbcDataBean.setImg(groupInfo.getPortraitUri() == null ? null : groupInfo.getPortraitUri().toString());
                            }
                        }
                        // The id is the conversation's target id, set in every case.
                        sbcDataBean.setId(conversation.getTargetId());
                        sbcDataBeans.add(sbcDataBean);
                    }

                    loadedBeans = sbcDataBeans;
                    sbcDataBeanLW.postData(sbcDataBeans);
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                sbcDataBeanLW.postError(e.getValue(), e.getMessage());
            }
        }, startTime, pageSize, defConversationType);
    }

    public void loadMore() {
        getConversationList(true);
    }

    public void getGroupsList() {
        // Asks for page 1 with 1000 groups; groups past that are not loaded.
        mGroupsApi.getGroupsList(this, 1, 1000).subscribe(new BaseObserver<GroupResponseBean>() {
            @Override
            public void onSuccess(GroupResponseBean responseBean) {
                Looper.getMainLooper();
                Looper.myLooper();
                // A null or empty result posts neither data nor error, so observers keep the
                // previous list.
                if (responseBean != null && responseBean.getRecords() != null && !responseBean.getRecords().isEmpty()) {
                    List<SBCDataBean> sbcDataBeans = new ArrayList<>();
                    for (GroupBean bean : responseBean.getRecords()) {
                        SBCDataBean sbcDataBean = new SBCDataBean();
                        sbcDataBean.setName(bean.getGroupName());
                        sbcDataBean.setImg(bean.getUrl());
                        sbcDataBeans.add(sbcDataBean);

                        sbcDataBean.setId(bean.getGroupId());
                        sbcDataBean.setType(1);
                        // Role is copied only for groups.
                        sbcDataBean.setRole(bean.getRole());

                    }

                    loadedBeans = sbcDataBeans;
                    sbcDataBeanLW.postData(sbcDataBeans);

                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                sbcDataBeanLW.postError(errorCode, errorMsg);
            }
        });
    }

    public void getContactsList() {
        // Asks for page 1 with 1000 contacts; as with groups, a null or empty result posts
        // nothing.
        mContactsApi.getContactsList(1, 1000, new BaseObserver<ContactsResponseBean>(this) {
            @Override
            public void onSuccess(ContactsResponseBean responseBean) {
                if (responseBean != null && responseBean.getRecords() != null && !responseBean.getRecords().isEmpty()) {
                    List<SBCDataBean> sbcDataBeans = new ArrayList<>();
                    for (ContactsBean bean : responseBean.getRecords()) {
                        SBCDataBean sbcDataBean = new SBCDataBean();
                        sbcDataBean.setName(bean.getFriendName());
                        sbcDataBean.setImg(bean.getImg());
                        sbcDataBeans.add(sbcDataBean);

                        sbcDataBean.setId(bean.getFriendId());
                        sbcDataBean.setType(0);

                    }

                    loadedBeans = sbcDataBeans;
                    sbcDataBeanLW.postData(sbcDataBeans);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                sbcDataBeanLW.postError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Case-insensitive substring match on name; for example the key "ali" keeps "Alice". A null or
     * empty key or list posts an empty list, not the input, and beans with no name never match.
     */
    public void matcherSearch(String key, List<SBCDataBean> sbcDataBeans) {
        List<SBCDataBean> results = new ArrayList<>();
        if (sbcDataBeans == null || sbcDataBeans.isEmpty()) {

        } else {
            if (key == null || key.isEmpty()) {

            } else {
                for (SBCDataBean bean : sbcDataBeans) {
                    if (bean.getName() != null && bean.getName().toLowerCase().contains(key.toLowerCase())) {
                        results.add(bean);
                    }
                }
            }
        }
        sbcDataBeanLW.postData(results);
    }
}
