/*
 * Stand-in for the IM SDK's ChannelClient (not served): the notification level (do-not-disturb)
 * of a conversation, kept on the server with the user's other conversation state.
 */
package io.rong.imlib;

import io.rong.imlib.model.Conversation;

public class ChannelClient {
    private static final ChannelClient INSTANCE = new ChannelClient();

    public static ChannelClient getInstance() {
        return INSTANCE;
    }

    public void getConversationNotificationLevel(Conversation.ConversationType type, String targetId,
                                                 IRongCoreCallback.ResultCallback<IRongCoreEnum.PushNotificationLevel> callback) {
        RongIMClient.getInstance().getNotificationLevel(type, targetId, callback);
    }

    public void setConversationNotificationLevel(Conversation.ConversationType type, String targetId,
                                                 IRongCoreEnum.PushNotificationLevel level, IRongCoreCallback.OperationCallback callback) {
        RongIMClient.getInstance().setNotificationLevel(type, targetId, level, callback);
    }
}
