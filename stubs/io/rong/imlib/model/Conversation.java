/*
 * Stand-in for the IM SDK's Conversation (not served): one chat as the conversation list shows it
 * (latest message, unread and mention counts, top, notification level). Title and portrait are
 * left to the kit.
 */
package io.rong.imlib.model;

import io.rong.imlib.IRongCoreEnum;

public class Conversation {
    public enum ConversationType {
        NONE(0, "none"), PRIVATE(1, "private"), GROUP(3, "group"), SYSTEM(6, "system"), ENCRYPTED(11, "encrypted");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public static ConversationType setValue(int value) {
            for (ConversationType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return PRIVATE;
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB, NOTIFY
    }

    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;
    private String portraitUrl;
    private int unreadMessageCount;
    private int mentionedCount;
    private boolean top;
    private IRongCoreEnum.PushNotificationLevel pushNotificationLevel = IRongCoreEnum.PushNotificationLevel.PUSH_NOTIFICATION_LEVEL_DEFAULT;
    private Message latest;

    public Conversation(ConversationType type, String targetId) {
        this.conversationType = type;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public int getMentionedCount() {
        return mentionedCount;
    }

    public void setMentionedCount(int mentionedCount) {
        this.mentionedCount = mentionedCount;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public IRongCoreEnum.PushNotificationLevel getPushNotificationLevel() {
        return pushNotificationLevel;
    }

    public void setPushNotificationLevel(IRongCoreEnum.PushNotificationLevel level) {
        this.pushNotificationLevel = level;
    }

    public ConversationNotificationStatus getNotificationStatus() {
        return pushNotificationLevel == IRongCoreEnum.PushNotificationLevel.PUSH_NOTIFICATION_LEVEL_BLOCKED
                ? ConversationNotificationStatus.DO_NOT_DISTURB : ConversationNotificationStatus.NOTIFY;
    }

    /** The latest message of the conversation (null for a pinned one without messages). */
    public void setLatestMessage(Message latest) {
        this.latest = latest;
    }

    public MessageContent getLatestMessage() {
        return latest == null ? null : latest.getContent();
    }

    public int getLatestMessageId() {
        return latest == null ? 0 : latest.getMessageId();
    }

    public String getLatestMessageUId() {
        return latest == null ? null : latest.getUId();
    }

    public String getObjectName() {
        return latest == null ? null : latest.getObjectName();
    }

    public String getSenderUserId() {
        return latest == null ? null : latest.getSenderUserId();
    }

    public Message.SentStatus getSentStatus() {
        return latest == null ? null : latest.getSentStatus();
    }

    public long getSentTime() {
        return latest == null ? 0 : latest.getSentTime();
    }

    public long getReceivedTime() {
        return latest == null ? 0 : latest.getReceivedTime();
    }
}
