/*
 * Defines a counted, persisted chat message that carries two text fields, by default a tip that
 * the sender is not yet a friend and the label for sending a friend request. The text travels two
 * ways: encode and the byte-array constructor turn it to and from a UTF-8 JSON object keyed
 * "content1" and "content2", while writeToParcel and the Parcel constructor pass it between
 * Android components. Both paths must keep content1 before content2.
 */
package io.rong.imkit1.feature.forward;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "IM:AddFriendTipMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ChatAddFriendTipMessage extends MessageContent implements Parcelable {
    private String content1;
    private String content2;

    /**
     * Used when no text is given, so both fields start with the fixed default tip and action texts
     * rather than null.
     */
    public ChatAddFriendTipMessage() {
        content1 = "你还不是他的好友，请先发送好友验证请求，对方通过后，才能聊天。";
        content2 = "发送朋友验证请求";
    }

    public ChatAddFriendTipMessage(String content1, String content2) {
        this.content1 = content1;
        this.content2 = content2;
    }

    /**
     * Decodes the payload written by encode; a missing key leaves that field null, and malformed
     * JSON is only printed, so the message keeps whatever fields were parsed before the error,
     * possibly none.
     */
    public ChatAddFriendTipMessage(byte[] data) {
        try {
            String jsonstr = new String(data, StandardCharsets.UTF_8);
            JSONObject jsonObject = new JSONObject(jsonstr);
            if (jsonObject.has("content1")) {
                this.content1 = jsonObject.optString("content1");
            }
            if (jsonObject.has("content2")) {
                this.content2 = jsonObject.optString("content2");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content1", content1);
            jsonObject.put("content2", content2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the same order writeToParcel writes, content1 then content2; swapping either side
     * swaps the two texts on arrival.
     */
    protected ChatAddFriendTipMessage(Parcel in) {
        content1 = ParcelUtils.readFromParcel(in);
        content2 = ParcelUtils.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content1);
        ParcelUtils.writeToParcel(dest, content2);
    }

    /**
     * Android calls this to rebuild messages from a Parcel, delegating to the protected Parcel
     * constructor.
     */
    public static final Creator<ChatAddFriendTipMessage> CREATOR =
            new Creator<ChatAddFriendTipMessage>() {
                @Override
                public ChatAddFriendTipMessage createFromParcel(Parcel in) {
                    return new ChatAddFriendTipMessage(in);
                }

                @Override
                public ChatAddFriendTipMessage[] newArray(int size) {
                    return new ChatAddFriendTipMessage[size];
                }
            };

    public String getContent1() {
        return content1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }
}
