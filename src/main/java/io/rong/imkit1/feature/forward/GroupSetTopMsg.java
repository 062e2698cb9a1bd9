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
 * 群消息置顶/取消置顶的通知，如"[张三]"置顶了一条消息
 */
@MessageTag(value = "IM:GroupSetTopMsg", flag = MessageTag.ISPERSISTED)
public class GroupSetTopMsg extends MessageContent {
    private String message;

    public static GroupSetTopMsg obtain(String message) {
        GroupSetTopMsg msg = new GroupSetTopMsg(new byte[0]);
        msg.message = message;
        return msg;
    }

    public GroupSetTopMsg(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            message = json.optString("message");
            parseBaseJsonObject(json);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = getBaseJsonObject();
        try {
            json.put("message", message);
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, new String(encode(), StandardCharsets.UTF_8));
    }

    public static final Parcelable.Creator<GroupSetTopMsg> CREATOR = new Parcelable.Creator<GroupSetTopMsg>() {
        @Override
        public GroupSetTopMsg createFromParcel(Parcel source) {
            String data = ParcelUtils.readFromParcel(source);
            return new GroupSetTopMsg(data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public GroupSetTopMsg[] newArray(int size) {
            return new GroupSetTopMsg[size];
        }
    };
}
