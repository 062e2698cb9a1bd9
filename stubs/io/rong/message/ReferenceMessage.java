/*
 * Stand-in for the IM SDK's ReferenceMessage (not served): a reply quoting an earlier message
 * (RC:ReferenceMsg, JSON {content: the reply text, referMsgUserId, referMsgUid, objName, referMsg:
 * the quoted content's JSON}).
 */
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

@MessageTag(value = "RC:ReferenceMsg", flag = MessageTag.ISCOUNTED)
public class ReferenceMessage extends MessageContent {
    private String editSendText;
    private String referMsgUserId;
    private String referMsgUid;
    private String objName;
    private MessageContent referenceContent;

    public ReferenceMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            parseBaseJsonObject(json);
            editSendText = json.optString("content");
            referMsgUserId = json.optString("referMsgUserId");
            referMsgUid = json.optString("referMsgUid");
            objName = json.optString("objName");
            JSONObject refer = json.optJSONObject("referMsg");
            if (refer != null) {
                referenceContent = RongIMClient.decode(objName, refer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException ignored) {
        }
    }

    /** A reply quoting the given message; the reply text is set with setEditSendText. */
    public static ReferenceMessage obtainMessage(Message quoted) {
        ReferenceMessage message = new ReferenceMessage(new byte[0]);
        message.referMsgUserId = quoted.getSenderUserId();
        message.referMsgUid = quoted.getUId();
        message.objName = quoted.getObjectName();
        message.referenceContent = quoted.getContent();
        return message;
    }

    public String getEditSendText() {
        return editSendText;
    }

    public void setEditSendText(String editSendText) {
        this.editSendText = editSendText;
    }

    public String getReferMsgUserId() {
        return referMsgUserId;
    }

    public String getReferMsgUid() {
        return referMsgUid;
    }

    public String getObjName() {
        return objName;
    }

    public MessageContent getReferenceContent() {
        return referenceContent;
    }

    @Override
    public List<String> getSearchableWord() {
        return Collections.singletonList(editSendText);
    }

    @Override
    public byte[] encode() {
        JSONObject json = getBaseJsonObject();
        try {
            json.put("content", editSendText).put("referMsgUserId", referMsgUserId).put("referMsgUid", referMsgUid)
                    .put("objName", objName);
            if (referenceContent != null) {
                json.put("referMsg", new JSONObject(new String(referenceContent.encode(), StandardCharsets.UTF_8)));
            }
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<ReferenceMessage> CREATOR = new Creator<ReferenceMessage>() {
        @Override
        public ReferenceMessage createFromParcel(Parcel in) {
            return new ReferenceMessage(in.createByteArray());
        }

        @Override
        public ReferenceMessage[] newArray(int size) {
            return new ReferenceMessage[size];
        }
    };
}
