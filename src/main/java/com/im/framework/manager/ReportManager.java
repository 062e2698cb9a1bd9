package com.im.framework.manager;

import android.content.Context;

import com.example.base_library.LocalSave;
import com.im.framework.base.http.BaseHttpApi;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.util.AppUtils;

import io.rong.imkit1.RongIM;
import io.rong.imkit1.feature.forward.MixedMediaMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ReferenceMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import rxhttp.RxHttp;

/**
 * Reports online time and reply timing for role-1 logins in private chats. Type 0 marks a received
 * message and type 1 marks a sent one.
 */
public class ReportManager {
    private static final String ONLINETIME = "/report/onlineTime"; //上报在线时长
    private static final String RESPONDTIME = "/report/respondTime"; //上报响应时间
    private static final String INTERVAL = "/report/interval";//获取上报时间间隔

    /**
     * Minimum gap, in milliseconds, between type-1 reports to the same target. get_interval may
     * replace it with the server value.
     */
    private static long WINDOW = 60 * 1000; // 默认60秒

    private final AtomicBoolean initialized = new AtomicBoolean(false);

    private static final BaseHttpApi api = new BaseHttpApi();
    private volatile Context appContext;
    private ReportManager() {

    }

      private final Map<String, Long> lastReportTimestampMap = new HashMap<>();
    private static final class Holder {
        private static final ReportManager INSTANCE = new ReportManager();
    }

    public static ReportManager getInstance() {
        return Holder.INSTANCE;
    }

    public void init() {
        WINDOW=get_interval();
    }

  //获取全局上下文
    public Context getContext() {
        return appContext;
    }

    //上报在线时长
    public void report_online_time(long time) {
        // The report is sent once; failures are ignored and nothing is retried.
        api.getApi(RxHttp.postForm(BaseHttpApi.getBaseUrl() + ONLINETIME))
            .add("onlineTime", time)
            .asResponse(String.class)
            .subscribe(new BaseObserver<String>() {
                @Override
                public void onFailed(int errorCode, String errorMsg) {


                }

                @Override
                public void onSuccess(String s) {
                }
        });
    }

    //上报响应时间
    public  void report_reponse_time(String userId, Long respondTime,int type) {
        api.getApi(RxHttp.postForm(BaseHttpApi.getBaseUrl() + RESPONDTIME))
            .add("userId", userId)
            .add("respondTime", respondTime)
            .add("type", type)
           .asResponse(String.class)
           .subscribe(new BaseObserver<String>() {

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                }

                @Override
                public void onSuccess(String s) {
                }
            });
    }
   //获取上报时间间隔
    public Long get_interval() {
        // The request runs asynchronously. Its callback later sets WINDOW to the server seconds
        // times 1000, so 30 becomes 30 000. On null or failure it resets WINDOW to 60 000.
        api.getApi(RxHttp.get(BaseHttpApi.getBaseUrl() + INTERVAL))
                .asResponse(Integer.class)
                .subscribe(new BaseObserver<Integer>() {

                    @Override
                    public void onSuccess(Integer time) {

                        if (time != null) {
                            WINDOW = time * 1000;
                        } else {
                            WINDOW = 60 * 1000;
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // 可以打印日志或做降级处理
                        WINDOW = 60 * 1000;

                    }
                });
        // The value returned here is always 60 000, so init stores the default and any server
        // interval arrives only through the callback.
        WINDOW = 60 * 1000;
        return WINDOW;
    }

    private  final  Map<String, Long> sendWindowMap = new HashMap<>();  //发送窗口

    public void onReceiveMessage(Message msg) {
        //只获取用户对应
        if(LoginManager.getCurrentLogin().getRole()!= 1) return;
        if (!(msg.getConversationType().equals(Conversation.ConversationType.PRIVATE))) return;
        if(msg.getSenderUserId().equals(AppUtils.getAsentID())) return;
        //如果是未读数量为1再上传时间
        RongIM.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, msg.getSenderUserId(), new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer uncount) {

                //如果是未读数量为1则上传时间
                if(uncount== 1){
                    // Only these five content types count; any other content is ignored.
                    if(!(msg.getContent() instanceof TextMessage || msg.getContent() instanceof MixedMediaMessage || msg.getContent() instanceof VoiceMessage
                            || msg.getContent() instanceof SightMessage || msg.getContent() instanceof ReferenceMessage)){
                        return;
                    }
                    //如果用户是资源方则不再上传
                    if (LocalSave.getInt("role", 0) == 1) {
                        return;
                    }
                    String targetId = msg.getTargetId();
                    // Type 0 sends the time the message was received.
                    report_reponse_time(targetId,msg.getReceivedTime(),0);
                }

            }
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    public void onSendMessage(Message msg) {
        //只获取用户对应
        if(LoginManager.getCurrentLogin().getRole()!= 1) return;
        if (!(msg.getConversationType().equals(Conversation.ConversationType.PRIVATE))) return;
        if(msg.getTargetId().equals(AppUtils.getAsentID())) return;
        if(!(msg.getContent() instanceof TextMessage || msg.getContent() instanceof MixedMediaMessage || msg.getContent() instanceof VoiceMessage
                || msg.getContent() instanceof SightMessage || msg.getContent() instanceof ReferenceMessage)){
            return;
        }
        //如果用户是资源方则不再上传
        if (LocalSave.getInt("role", 0) == 1) {
            return;
        }
        long now = System.currentTimeMillis();
        String targetId = msg.getTargetId();
        // A target that was never reported counts from 0, so its first send always reports. With
        // WINDOW at 60 000, sends at 10 000 and 50 000 report once, and a send at 70 000 reports
        // again.
        if (now - sendWindowMap.getOrDefault(targetId, 0L) >= WINDOW) {

            report_reponse_time(targetId,msg.getSentTime(),1);
            // The timestamp moves only when a report is made, so the window counts from the last
            // report and not from the last send.
            sendWindowMap.put(targetId, now);
        }
    }


}
