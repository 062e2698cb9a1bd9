/*
 * Stand-in for the IM kit's IMCenter (kit forked as io.rong.imkit1, can't be had): the kit's way to
 * the IM library. Sends, inserts and deletes go through it, so the kit's screens (and the app)
 * hear of every change to a conversation's messages, and of every message that comes in. A sent
 * content carries the sender's name and portrait, so the other side can show them.
 */
package io.rong.imkit1;

import android.content.Context;

import org.devio.hi.library.util.AppGlobals;

import io.rong.imkit1.feature.forward.ChatAddFriendTipMessage;
import io.rong.imkit1.feature.resend.ResendManager;
import io.rong.imkit1.manager.UnReadMessageManager;
import io.rong.imkit1.userinfo.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMCenter {
    private static final IMCenter instance = new IMCenter();
    private final List<MessageEventListener> listeners = new CopyOnWriteArrayList<>();

    /** What happens to messages; every call comes on the main thread. */
    public interface MessageEventListener {
        /** A message was added to a conversation or changed (sending state, progress, edit, read). */
        default void onMessageChanged(Message message, int progress) {
        }

        default void onSendSuccess(Message message) {
        }

        default void onReceived(Message message, boolean offline) {
        }

        /** Messages of a conversation were deleted; ids null: all of them. */
        default void onDeleted(Conversation.ConversationType type, String targetId, int[] ids) {
        }
    }

    static {
        RongIMClient.addOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
                UserInfo sender = message.getContent() == null ? null : message.getContent().getUserInfo();
                if (sender != null && sender.getName() != null) {
                    RongUserInfoManager.getInstance().refreshUserInfoCache(sender);
                }
                for (MessageEventListener l : instance.listeners) {
                    l.onReceived(message, offline);
                }
                UnReadMessageManager.getInstance().refresh();
                return false;
            }
        });
        RongIMClient.setOnMessageModifiedListener(message -> instance.changed(message, -1));
        RongIMClient.setReadReceiptListener(message -> instance.changed(message, -1));
    }

    public static IMCenter getInstance() {
        return instance;
    }

    public Context getContext() {
        return AppGlobals.INSTANCE.get();
    }

    public void addMessageEventListener(MessageEventListener listener) {
        listeners.add(listener);
    }

    public void removeMessageEventListener(MessageEventListener listener) {
        listeners.remove(listener);
    }

    void changed(Message message, int progress) {
        for (MessageEventListener l : listeners) {
            l.onMessageChanged(message, progress);
        }
    }

    private void attachSender(MessageContent content) {
        if (content != null && content.getUserInfo() == null) {
            UserInfo me = RongUserInfoManager.getInstance().getUserInfo(RongIMClient.getInstance().getCurrentUserId());
            if (me != null) {
                content.setUserInfo(me);
            }
        }
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        attachSender(message.getContent());
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message m) {
                changed(m, -1);
                if (callback != null) {
                    callback.onAttached(m);
                }
            }

            @Override
            public void onSuccess(Message m) {
                sent(m);
                if (callback != null) {
                    callback.onSuccess(m);
                }
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                failed(m);
                if (callback != null) {
                    callback.onError(m, errorCode);
                }
            }
        });
    }

    private void sent(Message m) {
        ResendManager.getInstance().removeResendMessage(m.getMessageId());
        changed(m, 100);
        for (MessageEventListener l : listeners) {
            l.onSendSuccess(m);
        }
    }

    private void failed(Message m) {
        if (m.getMessageId() > 0) {
            ResendManager.getInstance().addResendMessage(m.getMessageId());
        }
        changed(m, -1);
    }

    /** A media message whose file the library uploads (a short video). */
    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        attachSender(message.getContent());
        RongIMClient.getInstance().sendMediaMessage(message, pushContent, pushData, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onAttached(Message m) {
                changed(m, 0);
                callback.onAttached(m);
            }

            @Override
            public void onProgress(Message m, int progress) {
                changed(m, progress);
                callback.onProgress(m, progress);
            }

            @Override
            public void onSuccess(Message m) {
                sent(m);
                callback.onSuccess(m);
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                failed(m);
                callback.onError(m, errorCode);
            }

            @Override
            public void onCanceled(Message m) {
                changed(m, -1);
                callback.onCanceled(m);
            }
        });
    }

    /** A media message whose files the app uploads itself, reporting through the uploader. */
    public void sendMediaMessage(Message message, String pushContent, String pushData,
                                 IRongCallback.ISendMediaMessageCallbackWithUploader callback) {
        attachSender(message.getContent());
        RongIMClient.getInstance().sendMediaMessage(message, pushContent, pushData, new IRongCallback.ISendMediaMessageCallbackWithUploader() {
            @Override
            public void onAttached(Message m, IRongCallback.MediaMessageUploader uploader) {
                changed(m, 0);
                callback.onAttached(m, uploader);
            }

            @Override
            public void onProgress(Message m, int progress) {
                changed(m, progress);
                callback.onProgress(m, progress);
            }

            @Override
            public void onSuccess(Message m) {
                sent(m);
                callback.onSuccess(m);
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                failed(m);
                callback.onError(m, errorCode);
            }

            @Override
            public void onCanceled(Message m) {
                changed(m, -1);
                callback.onCanceled(m);
            }
        });
    }

    /**
     * Puts a message into the conversation on this device only, as sent by this user. One the app
     * could not send to a non-friend (extra "cantsend") is followed by the tip to add them.
     */
    public void insertMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        attachSender(content);
        RongIMClient.getInstance().insertOutgoingMessage(type, targetId, Message.SentStatus.SENT, content, System.currentTimeMillis(),
                new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        changed(message, -1);
                        if ("cantsend".equals(content.getExtra())) {
                            insertMessage(type, targetId, new ChatAddFriendTipMessage());
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, int[] messageIds,
                               RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(messageIds, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                for (MessageEventListener l : listeners) {
                    l.onDeleted(type, targetId, messageIds);
                }
                UnReadMessageManager.getInstance().refresh();
                if (callback != null) {
                    callback.onSuccess(ok);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /** Deletes the messages sent up to recordTime (0: all) of a conversation. */
    public void cleanHistoryMessages(ConversationIdentifier identifier, long recordTime, boolean cleanRemote,
                                     RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().cleanHistoryMessages(identifier.getType(), identifier.getTargetId(), recordTime, cleanRemote,
                new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        for (MessageEventListener l : listeners) {
                            l.onDeleted(identifier.getType(), identifier.getTargetId(), null);
                        }
                        UnReadMessageManager.getInstance().refresh();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        if (callback != null) {
                            callback.onError(errorCode);
                        }
                    }
                });
    }
}
