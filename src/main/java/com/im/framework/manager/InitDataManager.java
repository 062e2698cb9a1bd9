package com.im.framework.manager;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.im.activity.ChatInfoActivity;
import com.im.activity.ChatNewActivity;
import com.im.api.GroupsApi;
import com.im.api.ImApi;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.bean.GroupBean;
import com.im.framework.bean.UserBean;
import com.im.framework.webView.activity.BrowserActivity;
import com.im.plugin.MyAudioPlugin;
import com.im.plugin.TakepicturePlugin;
import com.im.provider.FriendTipsProvider;
import com.im.provider.GroupMessageProvider;
import com.im.provider.GroupNoticeMessageProvider;
import com.im.provider.GroupSetTopMsgProvider;
import com.im.provider.MYTextMessageItemProvider;
import com.im.provider.MixedMediaMessageProvider;
import com.im.provider.ShareIdCardProvider;
import com.im.provider.SyncHasMutedProvider;
import com.im.provider.SyncHasUnMutedProvider;

import com.im.framework.domain.DomainCacheManager;
import com.im.imfunction.NewRongYunClient;

import org.devio.hi.library.util.AppGlobals;

import java.util.Arrays;

import io.rong.imkit1.config.RongConfigCenter;
import io.rong.imkit1.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imkit1.feature.forward.ChatAddFriendTipMessage;
import io.rong.imkit1.feature.forward.GroupMessage;
import io.rong.imkit1.feature.forward.GroupNoticeMessage;
import io.rong.imkit1.feature.forward.GroupSetTopMsg;
import io.rong.imkit1.feature.forward.MixedMediaMessage;
import io.rong.imkit1.feature.forward.ShareIdCard;
import io.rong.imkit1.feature.forward.SyncHasMuted;
import io.rong.imkit1.feature.forward.SyncHasUnmuted;
import io.rong.imkit1.feature.forward.VoiceDMessage;
import io.rong.imkit1.userinfo.RongUserInfoManager;
import io.rong.imkit1.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * 第三方SDK的初始化，用户同意协议后才执行
 */
public class InitDataManager {
    private static final String IM_APP_KEY = "YOUR_IM_APP_KEY";
    private static boolean initThirdSdk;

    public static boolean checkInitThirdSdkInit() {
        return initThirdSdk;
    }

    public static void setInitThirdSdkKey(boolean init) {
        initThirdSdk = init;
    }

    /**
     * 域名在每次请求时从DomainCacheManager读取，无需预先加载
     */
    public static void initDomainProvider(Application application) {
    }

    /**
     * 统计SDK：未接入
     */
    public static void initUmeng() {
    }

    /**
     * IM：连接本应用的服务端，注册自定义消息、消息样式、"+"面板和会话页，有登录信息时自动登录
     */
    public static void initIM() {
        Application app = AppGlobals.INSTANCE.get();
        RongIMClient.init(app, IM_APP_KEY);
        String baseUrl = DomainCacheManager.getInstance().getBaseUrl();
        RongIMClient.setServerInfo(baseUrl, baseUrl);
        RongIMClient.registerMessageType(Arrays.asList(ChatAddFriendTipMessage.class, ShareIdCard.class, MixedMediaMessage.class,
                GroupMessage.class, GroupNoticeMessage.class, GroupSetTopMsg.class, SyncHasMuted.class, SyncHasUnmuted.class,
                VoiceDMessage.class));
        initKit();
        NewRongYunClient.getInstance().autoLogin();
    }

    private static boolean kitReady;

    private static void initKit() {
        if (kitReady) {
            return;
        }
        kitReady = true;
        RongConfigCenter.ConversationConfig config = RongConfigCenter.conversationConfig();
        config.replaceMessageProvider(TextMessageItemProvider.class, new MYTextMessageItemProvider());
        config.addMessageProvider(new FriendTipsProvider());
        config.addMessageProvider(new GroupMessageProvider());
        config.addMessageProvider(new GroupNoticeMessageProvider());
        config.addMessageProvider(new GroupSetTopMsgProvider());
        config.addMessageProvider(new MixedMediaMessageProvider());
        config.addMessageProvider(new ShareIdCardProvider());
        config.addMessageProvider(new SyncHasMutedProvider());
        config.addMessageProvider(new SyncHasUnMutedProvider());
        config.addPluginModule(new MyAudioPlugin());
        config.addPluginModule(new TakepicturePlugin());
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, ChatNewActivity.class);
        config.setConversationClickListener(new RongConfigCenter.ConversationClickListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user, String targetId) {
                // 群里点头像带上群id，管理员可在资料页禁言
                ChatInfoActivity.startActivity(context, user.getUserId(), "", user.getName(), "", ChatInfoActivity.PRIVATE,
                        ChatInfoActivity.OTHER_PAGER, type == Conversation.ConversationType.GROUP ? targetId : null);
                return true;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String link, Message message) {
                BrowserActivity.start(context, link, "");
                return true;
            }
        });
        // 会话和消息中显示的名字、头像：缓存中没有时向服务端取
        RongUserInfoManager.getInstance().setUserInfoProvider(userId -> new ImApi().getUserfInfoById_noower(userId, new BaseObserver<UserBean>() {
            @Override
            public void onSuccess(UserBean data) {
                String name = TextUtils.isEmpty(data.getFriendName()) ? data.getNick() : data.getFriendName();
                NewRongYunClient.getInstance().updateUserInfoCache(userId, name, data.getImg());
            }
        }));
        RongUserInfoManager.getInstance().setGroupInfoProvider(groupId -> new GroupsApi().getInfoById(groupId).subscribe(new BaseObserver<GroupBean>() {
            @Override
            public void onSuccess(GroupBean data) {
                NewRongYunClient.getInstance().updateGroupInfoCache(groupId, data.getGroupName(),
                        Uri.parse(data.getImg() == null ? "" : data.getImg()));
            }
        }));
    }

    /**
     * 扫码：ZXing无需初始化
     */
    public static void initZxing(Application application) {
    }

    /**
     * 极验验证码：预先取验证ID
     */
    public static void initJIYAN() {
        ServiceSettingManager.getInstance().getSetting();
    }
}
