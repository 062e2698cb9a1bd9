package com.im.manager;

import android.content.Context;
import android.net.Uri;

import com.im.tydomain.provider.utils.LogUtils;

import io.rong.imkit1.IMCenter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.Message;
import io.rong.message.SightMessage;

/**
 * 发送拍摄的小视频（SightMessage）：由 IM 库先上传本地文件再发出
 */
public class MySendMediaManager {
    private static final MySendMediaManager INSTANCE = new MySendMediaManager();

    public static MySendMediaManager getInstance() {
        return INSTANCE;
    }

    /** duration 为毫秒 */
    public void sendMedia(Context context, ConversationIdentifier conversation, Uri uri, long duration) {
        SightMessage sight = SightMessage.obtain(uri, (int) Math.max(1, (duration + 500) / 1000));
        Message message = Message.obtain(conversation.getTargetId(), conversation.getType(), sight);
        IMCenter.getInstance().sendMediaMessage(message, null, null, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message message, int progress) {
            }

            @Override
            public void onCanceled(Message message) {
            }

            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                LogUtils.e("小视频发送失败: " + errorCode.getMessage());
            }
        });
    }
}
