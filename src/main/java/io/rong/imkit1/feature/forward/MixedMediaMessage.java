package io.rong.imkit1.feature.forward;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MediaMessageContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文消息：一段文字加若干图片/视频。上传完成前，每项的remoteUrl是本地路径
 */
@MessageTag(value = "IM:MixedMediaMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class MixedMediaMessage extends MediaMessageContent {
    private String text;
    private List<MediaItem> mediaList = new ArrayList<>();
    private boolean uploading;

    public MixedMediaMessage(String text, List<MediaItem> mediaList) {
        this.text = text;
        this.mediaList = mediaList;
    }

    public MixedMediaMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            text = json.optString("text");
            uploading = json.optBoolean("uploading");
            JSONArray list = json.optJSONArray("mediaList");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                MediaItem mediaItem = new MediaItem();
                mediaItem.remoteUrl = item.optString("remoteUrl");
                mediaItem.localPath = item.optString("localPath");
                mediaItem.thumbUrl = item.optString("thumbUrl");
                mediaItem.uploadProgress = item.optInt("uploadProgress");
                mediaList.add(mediaItem);
            }
            parseBaseJsonObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = getBaseJsonObject();
        try {
            json.put("text", text);
            json.put("uploading", uploading);
            JSONArray list = new JSONArray();
            for (MediaItem mediaItem : mediaList) {
                list.put(new JSONObject().put("remoteUrl", mediaItem.remoteUrl).put("localPath", mediaItem.localPath)
                        .put("thumbUrl", mediaItem.thumbUrl).put("uploadProgress", mediaItem.uploadProgress));
            }
            json.put("mediaList", list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public List<String> getSearchableWord() {
        return text == null ? Collections.emptyList() : Collections.singletonList(text);
    }

    public String getText() {
        return text;
    }

    public List<MediaItem> getMediaList() {
        return mediaList;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, new String(encode(), StandardCharsets.UTF_8));
    }

    public static final Creator<MixedMediaMessage> CREATOR = new Creator<MixedMediaMessage>() {
        @Override
        public MixedMediaMessage createFromParcel(Parcel in) {
            return new MixedMediaMessage(ParcelUtils.readFromParcel(in).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public MixedMediaMessage[] newArray(int size) {
            return new MixedMediaMessage[size];
        }
    };

    public static class MediaItem {
        private String remoteUrl;
        private String localPath;
        private String thumbUrl;
        private int uploadProgress;

        public String getRemoteUrl() {
            return remoteUrl;
        }

        public void setRemoteUrl(String remoteUrl) {
            this.remoteUrl = remoteUrl;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public int getUploadProgress() {
            return uploadProgress;
        }

        public void setUploadProgress(int uploadProgress) {
            this.uploadProgress = uploadProgress;
        }
    }
}
