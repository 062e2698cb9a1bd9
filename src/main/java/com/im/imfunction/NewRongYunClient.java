package com.im.imfunction;

import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;

import androidx.lifecycle.MutableLiveData;

import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.event.EventManager;
import com.im.framework.manager.LoginManager;
import com.im.framework.manager.ReportManager;
import com.im.framework.manager.SessionTracker;
import com.im.framework.util.AppUtils;
import com.im.framework.util.MmkvUtils;
import com.im.framework.util.ToastUtils;

import org.devio.hi.library.util.AppGlobals;

import java.util.function.Consumer;

import io.rong.imkit1.IMCenter;
import io.rong.imkit1.config.RongConfigCenter;
import io.rong.imkit1.feature.forward.GroupMessage;
import io.rong.imkit1.feature.forward.GroupNoticeMessage;
import io.rong.imkit1.feature.forward.GroupSetTopMsg;
import io.rong.imkit1.feature.forward.SyncHasMuted;
import io.rong.imkit1.feature.forward.SyncHasUnmuted;
import io.rong.imkit1.userinfo.RongUserInfoManager;
import io.rong.imlib.ChannelClient;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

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

    private NewRongYunClient() {
        IMCenter.getInstance().addMessageEventListener(new IMCenter.MessageEventListener() {
            @Override
            public void onReceived(Message message, boolean offline) {
                onMessage(message, offline);
            }

            @Override
            public void onSendSuccess(Message message) {
                SessionTracker.getInstance().onMessageSent(message);
            }
        });
    }

    /**
     * 收到消息：群通知类消息转成各页面监听的事件；不在当前会话里的新消息在顶部横幅提示（免打扰的会话除外）
     */
    private void onMessage(Message message, boolean offline) {
        MessageContent content = message.getContent();
        if (content instanceof GroupNoticeMessage) {
            EventManager.post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_GROUP_NOTICE, message.getTargetId()));
        } else if (content instanceof GroupMessage) {
            EventManager.post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_CAN_SPEAK_UPDATE, message));
        } else if (content instanceof GroupSetTopMsg) {
            EventManager.post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_GROUP_SET_TOP_MSG, message.getTargetId()));
        } else if (content instanceof SyncHasMuted) {
            EventManager.post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_ADMIN_MUTE_MEMBER_NOTIFY, content));
        } else if (content instanceof SyncHasUnmuted) {
            EventManager.post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_ADMIN_UNMUTE_MEMBER_NOTIFY, content));
        }
        // nothing to report or announce once logged out (a message can still be on its way in)
        if (offline || message.getMessageDirection() == Message.MessageDirection.SEND || LoginManager.getCurrentLogin() == null) {
            return;
        }
        ReportManager.getInstance().onReceiveMessage(message);
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        if (tag == null || (tag.flag() & MessageTag.ISCOUNTED) != MessageTag.ISCOUNTED || message.getTargetId().equals(targetId)) {
            return;
        }
        ChannelClient.getInstance().getConversationNotificationLevel(message.getConversationType(), message.getTargetId(),
                new IRongCoreCallback.ResultCallback<IRongCoreEnum.PushNotificationLevel>() {
                    @Override
                    public void onSuccess(IRongCoreEnum.PushNotificationLevel level) {
                        if (level != IRongCoreEnum.PushNotificationLevel.PUSH_NOTIFICATION_LEVEL_BLOCKED) {
                            showBanner(message);
                        }
                    }

                    @Override
                    public void onError(IRongCoreEnum.CoreErrorCode e) {
                    }
                });
    }

    private void showBanner(Message message) {
        // 消息通知里的横幅开关，按当前用户读
        if (!MmkvUtils.getBoolean(getCurrentId() + "_notice_hengfu", true)) {
            return;
        }
        String title;
        Uri portrait;
        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(message.getTargetId());
            title = group == null ? message.getTargetId() : group.getName();
            portrait = group == null ? null : group.getPortraitUri();
        } else {
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
            // 缓存里还没有时用消息带来的发送者；小助手的通知不带发送者
            user = user == null ? message.getContent().getUserInfo() : user;
            title = user != null ? user.getName() : AppUtils.getAsentID().equals(message.getSenderUserId()) ? "小助手" : message.getSenderUserId();
            portrait = user == null ? null : user.getPortraitUri();
        }
        Spannable summary = RongConfigCenter.conversationConfig().getMessageProvider(message.getContent())
                .getSummary(AppGlobals.INSTANCE.get(), message.getContent());
        ToastUtils.showMessageNoticeDialog(message.getConversationType(), message.getTargetId(),
                portrait == null ? "" : portrait.toString(), title,
                new SpannableString(summary == null || !MmkvUtils.getBoolean(getCurrentId() + "_notice_hengfu_detail", true) ? "" : summary));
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
