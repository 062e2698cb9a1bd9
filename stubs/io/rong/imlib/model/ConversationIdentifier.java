/*
 * Stand-in for the IM SDK's ConversationIdentifier (not served): type + target id (+ channel) of a
 * conversation; Parcelable so screens pass it in intents.
 */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ConversationIdentifier implements Parcelable {
    private final Conversation.ConversationType type;
    private final String targetId;
    private final String channelId;

    public ConversationIdentifier(Conversation.ConversationType type, String targetId) {
        this(type, targetId, "");
    }

    private ConversationIdentifier(Conversation.ConversationType type, String targetId, String channelId) {
        this.type = type;
        this.targetId = targetId;
        this.channelId = channelId == null ? "" : channelId;
    }

    public static ConversationIdentifier obtain(Conversation.ConversationType type, String targetId, String channelId) {
        return new ConversationIdentifier(type, targetId, channelId);
    }

    public static ConversationIdentifier obtain(Message message) {
        return new ConversationIdentifier(message.getConversationType(), message.getTargetId(), message.getChannelId());
    }

    public Conversation.ConversationType getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getChannelId() {
        return channelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.getValue());
        dest.writeString(targetId);
        dest.writeString(channelId);
    }

    public static final Creator<ConversationIdentifier> CREATOR = new Creator<ConversationIdentifier>() {
        @Override
        public ConversationIdentifier createFromParcel(Parcel in) {
            return new ConversationIdentifier(Conversation.ConversationType.setValue(in.readInt()), in.readString(), in.readString());
        }

        @Override
        public ConversationIdentifier[] newArray(int size) {
            return new ConversationIdentifier[size];
        }
    };
}
