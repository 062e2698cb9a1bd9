package com.im.vm;

import android.app.Application;
import android.text.TextUtils;

import com.im.api.ImApi;
import com.im.bean.AddFriendBean;
import com.im.bean.FridentListBean;
import com.im.bean.SeachMYFriendAndGroupBeanBean;
import com.im.bean.ChatRecordDetailBean;
import com.im.bean.ChatRecordTotalSearchBean;
import com.im.bean.FengkongBean;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.base.http.BaseViewModel;
import com.im.framework.bean.UserBean;
import com.im.imfunction.NewRongYunClient;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit1.config.RongConfigCenter;
import io.rong.imkit1.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.imlib.model.UserInfo;
import livedata.LiveDataWrap;

/**
 * 聊天：用户信息、删除好友、禁言、内容检测、聊天记录搜索
 */
public class ImVM extends BaseViewModel {
    public LiveDataWrap<Boolean> isMuteResult = new LiveDataWrap<>();
    public LiveDataWrap<String> removeFridentsByIdLiveData = new LiveDataWrap<>();
    public LiveDataWrap<UserBean> getUserInfoByIdLiveData = new LiveDataWrap<>();
    public LiveDataWrap<UserBean> loginUserInfoLiveData = new LiveDataWrap<>();
    public LiveDataWrap<String> muteResultLW = new LiveDataWrap<>();
    public LiveDataWrap<String> unMuteResultLW = new LiveDataWrap<>();
    public LiveDataWrap<List<ChatRecordDetailBean>> chatRecordDetailBeanList = new LiveDataWrap<>();
    private final ImApi mApi = new ImApi();

    public ImVM(Application application) {
        super(application);
    }

    /**
     * 用户资料；groupId不为空时带上他在该群的身份和禁言
     */
    public void getUserfInfoById(String userId, String groupId) {
        mApi.getUserfInfoById(userId, groupId, new BaseObserver<UserBean>(this) {
            @Override
            public void onSuccess(UserBean data) {
                // 会话和消息中的名字随资料更新（有备注时显示备注）
                if (data != null && data.getUserId() != null) {
                    NewRongYunClient.getInstance().updateUserInfoCache(data.getUserId(),
                            TextUtils.isEmpty(data.getFriendName()) ? data.getNick() : data.getFriendName(), data.getImg());
                }
                getUserInfoByIdLiveData.postData(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                getUserInfoByIdLiveData.postError(code, msg);
            }
        });
    }

    public void getLoginUserfInfoById(String userId, String groupId) {
        mApi.getUserfInfoById(userId, groupId, post(loginUserInfoLiveData));
    }

    public void removeFriend(String friendId) {
        mApi.reMoveFriend(friendId, post(removeFridentsByIdLiveData));
    }

    /**
     * minutes：禁言时长（分钟），0为长期
     */
    public void muteMember(String groupId, String userId, Integer minutes) {
        mApi.muteMember(this, groupId, userId, minutes).subscribe(post(muteResultLW));
    }

    public void unMuteMember(String groupId, String userId) {
        mApi.unMuteMember(this, groupId, userId).subscribe(post(unMuteResultLW));
    }

    public void FENGKONG_PRIVATE_SYN(String content, BaseObserver<FengkongBean> observer) {
        mApi.FENGKONG_PRIVATE_SYN(content, observer);
    }

    public void FENGKONG_GROUP_SYN(String content, String groupId, BaseObserver<FengkongBean> observer) {
        mApi.FENGKONG_GROUP_SYN(content, groupId, observer);
    }

    /**
     * 在一个会话里按关键字搜索消息，新的在前
     */
    public void searchMessages(Conversation.ConversationType type, String targetId, String keyword) {
        RongIMClient.getInstance().searchMessages(type, targetId, keyword, 0, 0, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                List<ChatRecordDetailBean> list = new ArrayList<>();
                for (Message m : messages) {
                    UserInfo user = RongUserInfoManager.getInstance().getUserInfo(m.getSenderUserId());
                    ChatRecordDetailBean bean = new ChatRecordDetailBean();
                    bean.setType(type == Conversation.ConversationType.GROUP ? 1 : 2);
                    bean.setTargetId(targetId);
                    bean.setUid(m.getUId());
                    bean.setTime(m.getSentTime());
                    bean.setName(user == null ? m.getSenderUserId() : user.getName());
                    bean.setImg(user == null || user.getPortraitUri() == null ? "" : user.getPortraitUri().toString());
                    bean.setMessage(String.valueOf(RongConfigCenter.conversationConfig().getMessageProvider(m.getContent())
                            .getSummary(getApplication(), m.getContent())));
                    list.add(bean);
                }
                chatRecordDetailBeanList.postData(list);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                chatRecordDetailBeanList.postError(e.getValue(), e.getMessage());
            }
        });
    }

    // 通讯录：删除好友、按账号或昵称查找用户、搜索我的好友和群组
    public LiveDataWrap<AddFriendBean> searchFriendResult = new LiveDataWrap<>();
    public LiveDataWrap<FridentListBean.RecordsBean> searchByNickResult = new LiveDataWrap<>();
    public LiveDataWrap<SeachMYFriendAndGroupBeanBean> searchMyFriendAndGroupResult = new LiveDataWrap<>();

    public void removeFriend1(String friendId, BaseObserver<String> observer) {
        observer.setOwner(this);
        mApi.reMoveFriend(friendId, observer);
    }

    public void searchFriend(String keyWord) {
        mApi.searchFriend(keyWord, post(searchFriendResult));
    }

    public void getUserfInfoByNick(String nick) {
        mApi.getUserfInfoByNick(nick, post(searchByNickResult));
    }

    public void searchMyGroupAndMYFriend(String keyWord) {
        mApi.searchMyGroupAndMYFriend(keyWord, post(searchMyFriendAndGroupResult));
    }

    // 聊天记录：在所有会话里按关键字搜索，每个会话一行（命中条数、最近一条命中），新的在前
    public LiveDataWrap<List<ChatRecordTotalSearchBean>> chatRecordTotalSearchBeanList = new LiveDataWrap<>();

    public void searchChatRecord(String keyword) {
        Conversation.ConversationType[] types = {Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP};
        RongIMClient.getInstance().searchConversations(keyword, types, null, new RongIMClient.ResultCallback<List<SearchConversationResult>>() {
            @Override
            public void onSuccess(List<SearchConversationResult> results) {
                List<ChatRecordTotalSearchBean> list = new ArrayList<>();
                if (results.isEmpty()) {
                    chatRecordTotalSearchBeanList.postData(list);
                }
                for (SearchConversationResult result : results) {
                    Conversation c = result.getConversation();
                    boolean group = c.getConversationType() == Conversation.ConversationType.GROUP;
                    Group g = group ? RongUserInfoManager.getInstance().getGroupInfo(c.getTargetId()) : null;
                    UserInfo u = group ? null : RongUserInfoManager.getInstance().getUserInfo(c.getTargetId());
                    String name = g != null ? g.getName() : u != null ? u.getName() : c.getConversationTitle();
                    android.net.Uri img = g != null ? g.getPortraitUri() : u != null ? u.getPortraitUri() : null;
                    ChatRecordTotalSearchBean bean = new ChatRecordTotalSearchBean(group ? 1 : 2, c.getTargetId(),
                            name == null ? c.getTargetId() : name, img == null ? "" : img.toString(), result.getMatchCount());
                    bean.setLastMessage("");
                    RongIMClient.getInstance().searchMessages(c.getConversationType(), c.getTargetId(), keyword, 1, 0, new RongIMClient.ResultCallback<List<Message>>() {
                        @Override
                        public void onSuccess(List<Message> hits) {
                            if (!hits.isEmpty()) {
                                bean.setLastMessage(String.valueOf(RongConfigCenter.conversationConfig().getMessageProvider(hits.get(0).getContent())
                                        .getSummary(getApplication(), hits.get(0).getContent())));
                                bean.setReciveTime(hits.get(0).getSentTime());
                            }
                            list.add(bean);
                            if (list.size() == results.size()) {
                                list.sort((a, b) -> Long.compare(b.getReciveTime(), a.getReciveTime()));
                                chatRecordTotalSearchBeanList.postData(list);
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {
                            // A failed search counts as a conversation without hits.
                            onSuccess(new ArrayList<>());
                        }
                    });
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                chatRecordTotalSearchBeanList.postError(e.getValue(), e.getMessage());
            }
        });
    }
}
