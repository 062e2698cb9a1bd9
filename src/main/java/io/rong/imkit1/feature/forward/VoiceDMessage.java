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
 * 语音通话记录：呼叫时间、接通时间（未接通为0）和结束原因，通话结束后由主叫发给对方
 */
@MessageTag(value = "IM:VoiceDMessage", flag = MessageTag.ISCOUNTED)
public class VoiceDMessage extends MessageContent {
    private long startTime;
    private long activeTime;
    private int reason;

    public static VoiceDMessage obtain(long startTime, long activeTime, int reason) {
        VoiceDMessage message = new VoiceDMessage(new byte[0]);
        message.startTime = startTime;
        message.activeTime = activeTime;
        message.reason = reason;
        return message;
    }

    public VoiceDMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            startTime = json.optLong("startTime");
            activeTime = json.optLong("activeTime");
            reason = json.optInt("reason");
            parseBaseJsonObject(json);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = getBaseJsonObject();
        try {
            json.put("startTime", startTime).put("activeTime", activeTime).put("reason", reason);
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public long getStartTime() {
        return startTime;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public int getReason() {
        return reason;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, new String(encode(), StandardCharsets.UTF_8));
    }

    public static final Parcelable.Creator<VoiceDMessage> CREATOR = new Parcelable.Creator<VoiceDMessage>() {
        @Override
        public VoiceDMessage createFromParcel(Parcel source) {
            String data = ParcelUtils.readFromParcel(source);
            return new VoiceDMessage(data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public VoiceDMessage[] newArray(int size) {
            return new VoiceDMessage[size];
        }
    };
}
