package com.im.framework.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.base_library.LocalSave;
import com.im.framework.base.http.BaseHttpApi;
import com.im.framework.base.http.BaseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit1.feature.forward.MixedMediaMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ReferenceMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.devio.hi.library.util.AppGlobals;

import rxhttp.RxHttp;

/**
 * Records, per logged-in user, which targets they have messaged and when each session was last
 * uploaded, so a session is uploaded at most once per calendar day per target.
 */
public class SessionTracker {

    private static final String SESSION = "/report/session";

    private static final String PREF_NAME = "session_pref";
    // 唯一实例
    private static volatile SessionTracker instance;
    // 当前用户ID
    private String userId = "";
    // 内存维护的会话记录
    private final Set<String> memorySessions = new HashSet<>();
    // 记录每个用户上次上传的时间戳
    private final Map<String, Long> uploadTsMap = new HashMap<>();
    // 本地SharedPreferences
    private SharedPreferences prefs;
    // HTTP API
    private  BaseHttpApi baseHttpApi;

    // 私有构造函数
    private SessionTracker() {
        // AppGlobals must already hold the application by the first getInstance call.
        prefs = AppGlobals.INSTANCE.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        baseHttpApi = new BaseHttpApi();
    }

    // 单例获取
    public static SessionTracker getInstance() {
        if (instance == null) {
            synchronized (SessionTracker.class) {
                if (instance == null) {
                    instance = new SessionTracker();
                }
            }
        }
        return instance;
    }

    // 生成当前用户的会话缓存Key
    private String keySessions() {
        // Keys carry userId, so each login keeps its own stored sessions and timestamps.
        return "sessions_user_" + userId;
    }

    // 生成当前用户的上传时间Map缓存Key
    private String keyUploadTsMap() {
        return "upload_ts_map_user_" + userId;
    }

    // 初始化用户数据
    public synchronized void initForUser(String id) {
        // Must run after login and before messages are tracked. It replaces both in-memory
        // collections with this user's stored data.
        this.userId = id;
        // 清空内存缓存
        memorySessions.clear();
        // 从本地恢复当前用户的会话记录
        Set<String> sessions = prefs.getStringSet(keySessions(), new HashSet<>());
        memorySessions.addAll(sessions);
        // 清空并恢复上传时间戳Map
        uploadTsMap.clear();
        // Stored as "target:millis," pairs, so "a:100,b:200," restores a as 100 and b as 200.
        // split drops the trailing empty piece, and entries without ':' are skipped.
        String tsStr = prefs.getString(keyUploadTsMap(), "");
        if (!tsStr.isEmpty()) {
            String[] entries = tsStr.split(",");
            for (String entry : entries) {
                if (entry.contains(":")) {
                    String[] sp = entry.split(":");
                    uploadTsMap.put(sp[0], Long.parseLong(sp[1]));
                }
            }
        }
    }

    // 持久化上传时间戳Map
    private void persistUploadTsMap() {
        // Rewrites the whole map each time. Target ids must not contain ':' or ',' or they will
        // not read back as the same entry.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Long> e : uploadTsMap.entrySet()) {
            sb.append(e.getKey()).append(":").append(e.getValue()).append(",");
        }
        prefs.edit().putString(keyUploadTsMap(), sb.toString()).apply();
    }

    // 消息发送回调
    public void onMessageSent(Message msg) {
        // 只处理角色为1的用户消息
        if (LoginManager.getCurrentLogin().getRole() != 1) {
            return;
        }
        // 仅处理私聊消息
        if (msg.getConversationType() != Conversation.ConversationType.PRIVATE) {
            return;
        }
        //暂定文本和媒体消息
        if (!(msg.getContent() instanceof TextMessage || msg.getContent() instanceof MixedMediaMessage
                || msg.getContent() instanceof VoiceMessage || msg.getContent() instanceof SightMessage
                || msg.getContent() instanceof ReferenceMessage)){
            return;
        }
        //如果用户是资源方则不再上传
        if (LocalSave.getInt("role", 0) == 1) {
            return;
        }
        String targetId = msg.getTargetId();
        // 将目标用户加入会话记录
        memorySessions.add(targetId);
        // 立即持久化会话记录
        prefs.edit().putStringSet(keySessions(), new HashSet<>(memorySessions)).apply();
        //验证是否超过一天
        if(!shouldUploadUserToday(targetId)){
            //调用响应上传
            ReportManager.getInstance().onSendMessage(msg);
        }else {
            // 上传会话记录
            uploadSingleUser(msg);
        }

    }

    //上传指定用户会话
    private void uploadSingleUser(Message message) {
        baseHttpApi.getApi(RxHttp.postForm(BaseHttpApi.getBaseUrl() + SESSION))
            .add("userId", message.getTargetId())
            .asResponse(String.class)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
           .subscribe(new BaseObserver<String>() {
                @Override
                public void onSuccess(String s) {

                    //调用响应上传
                    ReportManager.getInstance().onSendMessage(message);

                    // 上传成功后更新当前用户的上传时间戳
                    long now = System.currentTimeMillis();
                    // On failure no timestamp is saved, so the next send to this target tries the
                    // upload again.
                    uploadTsMap.put(message.getTargetId(), now);
                    persistUploadTsMap();
                }
                @Override
                public void onFailed(int code, String error) {
                }
            });

    }

    /**
     * 检查当前用户是否可以上传（每天上传一次）
     */
    private boolean shouldUploadUserToday(String targetUserId) {
        // 获取当前用户上次上传的时间戳
        long last = uploadTsMap.containsKey(targetUserId) ? uploadTsMap.get(targetUserId) : 0L;

        // 如果从来没有上传过，直接允许上传
        if (last == 0) {
            // A target with no stored timestamp always uploads.
            return true;
        }
        // 获取今天的时间戳（当天的0点）
        Calendar todayCal = Calendar.getInstance();
        todayCal.set(Calendar.HOUR_OF_DAY, 0);
        todayCal.set(Calendar.MINUTE, 0);
        todayCal.set(Calendar.SECOND, 0);
        todayCal.set(Calendar.MILLISECOND, 0);
        long todayStart = todayCal.getTimeInMillis();
        // 如果上次上传时间在今天的0点到明天0点之间，禁止上传
        return !(last >= todayStart && last <= todayStart + 24 * 60 * 60 * 1000L - 1);
    }

}
