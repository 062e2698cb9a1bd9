package io.rong.imkit1.feature.forward;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群通知：一句话，[..]中是人名；type为"muted"时是群设置的变更
 */
@MessageTag(value = "IM:GroupMessage", flag = MessageTag.ISPERSISTED)
public class GroupMessage extends MessageContent {
    private String message;
    private String type;

    public static GroupMessage obtain(String message, String type) {
        GroupMessage groupMessage = new GroupMessage(new byte[0]);
        groupMessage.message = message;
        groupMessage.type = type;
        return groupMessage;
    }

    public GroupMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            message = json.optString("message");
            type = json.optString("type");
            parseBaseJsonObject(json);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = getBaseJsonObject();
        try {
            json.put("message", message).put("type", type);
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, new String(encode(), StandardCharsets.UTF_8));
    }

    public static final Parcelable.Creator<GroupMessage> CREATOR = new Parcelable.Creator<GroupMessage>() {
        @Override
        public GroupMessage createFromParcel(Parcel source) {
            String content = ParcelUtils.readFromParcel(source);
            return new GroupMessage(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public GroupMessage[] newArray(int size) {
            return new GroupMessage[size];
        }
    };
}
