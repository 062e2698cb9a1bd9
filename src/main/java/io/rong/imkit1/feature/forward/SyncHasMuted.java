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
 * 群成员被禁言的通知（服务端发出）：被禁言的人、群、禁言结束时间（秒，0为长期）
 */
@MessageTag(value = "IM:SyncHasMuted", flag = MessageTag.ISPERSISTED)
public class SyncHasMuted extends MessageContent {
    private String targetId;
    private String targetUserName;
    private String groupId;
    private Integer individualMuteEndTime;

    public SyncHasMuted(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            targetId = json.optString("targetId");
            targetUserName = json.optString("targetUserName");
            groupId = json.optString("groupId");
            individualMuteEndTime = json.has("individualMuteEndTime") ? json.getInt("individualMuteEndTime") : null;
            parseBaseJsonObject(json);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = getBaseJsonObject();
        try {
            json.put("targetId", targetId).put("targetUserName", targetUserName).put("groupId", groupId)
                    .put("individualMuteEndTime", individualMuteEndTime);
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

    public Integer getIndividualMuteEndTime() {
        return individualMuteEndTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, new String(encode(), StandardCharsets.UTF_8));
    }

    public static final Parcelable.Creator<SyncHasMuted> CREATOR = new Parcelable.Creator<SyncHasMuted>() {
        @Override
        public SyncHasMuted createFromParcel(Parcel source) {
            String data = ParcelUtils.readFromParcel(source);
            return new SyncHasMuted(data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public SyncHasMuted[] newArray(int size) {
            return new SyncHasMuted[size];
        }
    };
}
