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
 * 群成员被取消禁言的通知（服务端发出）
 */
@MessageTag(value = "IM:SyncHasUnmuted", flag = MessageTag.ISPERSISTED)
public class SyncHasUnmuted extends MessageContent {
    private String targetId;
    private String targetUserName;
    private String groupId;
    private String message;

    public SyncHasUnmuted(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            targetId = json.optString("targetId");
            targetUserName = json.optString("targetUserName");
            groupId = json.optString("groupId");
            message = json.optString("message");
            parseBaseJsonObject(json);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = getBaseJsonObject();
        try {
            json.put("targetId", targetId).put("targetUserName", targetUserName).put("groupId", groupId).put("message", message);
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, new String(encode(), StandardCharsets.UTF_8));
    }

    public static final Parcelable.Creator<SyncHasUnmuted> CREATOR = new Parcelable.Creator<SyncHasUnmuted>() {
        @Override
        public SyncHasUnmuted createFromParcel(Parcel source) {
            String data = ParcelUtils.readFromParcel(source);
            return new SyncHasUnmuted(data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public SyncHasUnmuted[] newArray(int size) {
            return new SyncHasUnmuted[size];
        }
    };
}
