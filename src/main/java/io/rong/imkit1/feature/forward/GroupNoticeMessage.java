package io.rong.imkit1.feature.forward;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群公告：文字中%NOTICEIMG%处是图片，图片地址依次在imgList中
 */
@MessageTag(value = "IM:GroupNoticeMessage", flag = MessageTag.ISCOUNTED)
public class GroupNoticeMessage extends MessageContent {
    private String content;
    private ArrayList<String> imgList = new ArrayList<>();

    public GroupNoticeMessage(String content, ArrayList<String> imgList) {
        this.content = content;
        if (imgList != null) {
            this.imgList = imgList;
        }
    }

    public GroupNoticeMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            content = json.optString("content");
            JSONArray list = json.optJSONArray("imgList");
            for (int i = 0; list != null && i < list.length(); i++) {
                imgList.add(list.getString(i));
            }
            parseBaseJsonObject(json);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = getBaseJsonObject();
        try {
            json.put("content", content).put("imgList", new JSONArray(imgList));
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public List<String> getSearchableWord() {
        return Collections.singletonList(content);
    }

    public String getContent() {
        return content;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, new String(encode(), StandardCharsets.UTF_8));
    }

    public static final Parcelable.Creator<GroupNoticeMessage> CREATOR = new Parcelable.Creator<GroupNoticeMessage>() {
        @Override
        public GroupNoticeMessage createFromParcel(Parcel source) {
            return new GroupNoticeMessage(ParcelUtils.readFromParcel(source).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public GroupNoticeMessage[] newArray(int size) {
            return new GroupNoticeMessage[size];
        }
    };
}
