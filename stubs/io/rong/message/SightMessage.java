/*
 * Stand-in for the IM SDK's SightMessage (not served): a short video (RC:SightMsg, JSON {sightUrl,
 * localPath, duration, size, name}); sending uploads the local file first.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MediaMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;

@MessageTag(value = "RC:SightMsg", flag = MessageTag.ISCOUNTED)
public class SightMessage extends MediaMessageContent {
    private int duration;
    private long size;

    public SightMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            parseBaseJsonObject(json);
            String url = json.optString("sightUrl");
            String local = json.optString("localPath");
            setMediaUrl(url.isEmpty() ? null : Uri.parse(url));
            setLocalPath(local.isEmpty() ? null : Uri.parse(local));
            setName(json.optString("name", null));
            duration = json.optInt("duration");
            size = json.optLong("size");
        } catch (JSONException ignored) {
        }
    }

    /** A video from a local file, duration in seconds. */
    public static SightMessage obtain(Uri localUrl, int duration) {
        SightMessage message = new SightMessage(new byte[0]);
        message.setLocalPath(localUrl);
        message.duration = duration;
        if (localUrl != null && localUrl.getPath() != null) {
            File file = new File(localUrl.getPath());
            message.setName(file.getName());
            message.size = file.length();
        }
        return message;
    }

    public int getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    @Override
    public byte[] encode() {
        JSONObject json = getBaseJsonObject();
        try {
            json.put("sightUrl", getMediaUrl() == null ? null : getMediaUrl().toString())
                    .put("localPath", getLocalPath() == null ? null : getLocalPath().toString())
                    .put("duration", duration).put("size", size).put("name", getName());
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
