package com.im.imfunction;

import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.im.framework.manager.LoginManager;
import com.im.framework.manager.SessionTracker;

import java.util.function.Consumer;

import io.rong.imkit1.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

/**
 * IM连接与会话的封装
 */
public class NewRongYunClient {
    /** 连接超时(秒)，超时按失败处理 */
    private static final int CONNECT_TIME_LIMIT = 10;
    private static final NewRongYunClient instance = new NewRongYunClient();

    /** 启动时用保存的IM token自动登录的结果 */
    public final MutableLiveData<Boolean> autoLoginResult = new MutableLiveData<>();
    /** 当前打开的会话 */
    private String targetId;

    public static NewRongYunClient getInstance() {
        return instance;
    }

    /**
     * 有保存的IM token时自动连接，结果发到autoLoginResult
     */
    public void autoLogin() {
        String token = LoginManager.getImToken();
        if (token != null && !token.isEmpty()) {
            connect(token, autoLoginResult::postValue);
        }
    }

    public void connect(String token, Consumer<Boolean> result) {
        RongIMClient.connect(token, CONNECT_TIME_LIMIT, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                SessionTracker.getInstance().initForUser(userId);
                result.accept(true);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                result.accept(false);
            }
        });
    }

    public ConnectionStatus getConnectStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    public String getCurrentId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * 删除会话及其全部消息
     */
    public void clearConversationAndMessage(String targetId, Conversation.ConversationType type) {
        RongIMClient.getInstance().deleteMessages(type, targetId, null);
        RongIMClient.getInstance().removeConversation(type, targetId, null);
    }

    public void updateGroupInfoCache(String groupId, String groupName, Uri portrait) {
        RongUserInfoManager.getInstance().refreshGroupInfoCache(new Group(groupId, groupName, portrait));
    }

    public void saveAndSyncUserInfo(String userId, String nickName, String portraitUrl) {
        LoginManager.saveAndSyncUserInfo(userId, nickName, portraitUrl);
    }

    public void updateUserInfoCache(String userId, String userName, String portraitUri) {
        LoginManager.updateUserInfoCache(userId, userName, portraitUri);
    }
}
