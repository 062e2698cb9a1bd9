/*
 * Stand-in for the IM SDK's VoiceMessage (not served): a voice clip (RC:VcMsg, JSON {remoteUrl,
 * localPath, duration}); sending uploads the local file first.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MediaMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISCOUNTED)
public class VoiceMessage extends MediaMessageContent {
    private int duration;

    public VoiceMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            parseBaseJsonObject(json);
            String url = json.optString("remoteUrl");
            String local = json.optString("localPath");
            setMediaUrl(url.isEmpty() ? null : Uri.parse(url));
            setLocalPath(local.isEmpty() ? null : Uri.parse(local));
            duration = json.optInt("duration");
        } catch (JSONException ignored) {
        }
    }

    /** A clip from a local file, duration in seconds. */
    public static VoiceMessage obtain(Uri localUri, int duration) {
        VoiceMessage message = new VoiceMessage(new byte[0]);
        message.setLocalPath(localUri);
        message.duration = duration;
        return message;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public byte[] encode() {
        JSONObject json = getBaseJsonObject();
        try {
            json.put("remoteUrl", getMediaUrl() == null ? null : getMediaUrl().toString())
                    .put("localPath", getLocalPath() == null ? null : getLocalPath().toString()).put("duration", duration);
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
