/*
 * Stand-in for the call SDK's RongCallSession (not served): the conversation of a call, who called,
 * and when it started and was answered (ms).
 */
package io.rong.calllib;

import io.rong.imlib.model.Conversation;

public class RongCallSession {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String callerUserId;
    private long startTime;
    private long activeTime;

    public RongCallSession(Conversation.ConversationType conversationType, String targetId, String callerUserId,
                           long startTime, long activeTime) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.callerUserId = callerUserId;
        this.startTime = startTime;
        this.activeTime = activeTime;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getCallerUserId() {
        return callerUserId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getActiveTime() {
        return activeTime;
    }
}
