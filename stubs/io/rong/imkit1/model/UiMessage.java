/*
 * Stand-in for the IM kit's UiMessage (kit forked as io.rong.imkit1, can't be had): a message as the
 * conversation screen shows it, with what the screen keeps beside it (the built text, the upload
 * progress, the sender's info, translation state).
 */
package io.rong.imkit1.model;

import android.text.SpannableStringBuilder;

import io.rong.imkit1.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UiMessage {
    private Message message;
    private SpannableStringBuilder contentSpannable;
    private int progress;
    private int translateStatus;
    private String translatedContent;
    /** The message a jump went to; drawn marked until the next jump. */
    public boolean highlighted;

    public UiMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    /** A new state of the same message (edited, sent, read): the built text is built again. */
    public void setMessage(Message message) {
        this.message = message;
        contentSpannable = null;
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    public String getTargetId() {
        return message.getTargetId();
    }

    public Conversation.ConversationType getConversationType() {
        return message.getConversationType();
    }

    public String getObjectName() {
        return message.getObjectName();
    }

    public int getMessageId() {
        return message.getMessageId();
    }

    public String getSenderUserId() {
        return message.getSenderUserId();
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }

    public Message.SentStatus getSentStatus() {
        return message.getSentStatus();
    }

    public long getSentTime() {
        return message.getSentTime();
    }

    public long getReceivedTime() {
        return message.getReceivedTime();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /** The sender as the kit knows them: the cache, else the info the message carries, else the bare id. */
    public UserInfo getUserInfo() {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
        if (info == null && message.getContent() != null) {
            info = message.getContent().getUserInfo();
        }
        return info != null ? info : new UserInfo(message.getSenderUserId(), message.getSenderUserId(), null);
    }

    public SpannableStringBuilder getContentSpannable() {
        return contentSpannable;
    }

    public void setContentSpannable(SpannableStringBuilder contentSpannable) {
        this.contentSpannable = contentSpannable;
    }

    /** 2 translating, 5 translated; nothing translates here, so it stays 0. */
    public int getTranslateStatus() {
        return translateStatus;
    }

    public String getTranslatedContent() {
        return translatedContent;
    }
}
