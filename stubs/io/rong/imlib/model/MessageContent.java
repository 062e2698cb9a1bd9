/*
 * Stand-in for the IM SDK's MessageContent (not served): the body of a message. A subclass carries
 * @MessageTag, encodes itself to JSON bytes in encode() and decodes them in a byte[] constructor.
 * The base JSON holds what every content shares: sender's user info, mentions, extra and
 * burn-after-reading.
 */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;
    private MentionedInfo mentionedInfo;
    private String extra;
    private boolean destruct;
    private long destructTime;

    public abstract byte[] encode();

    /** Words a keyword search matches in this content; none unless a type says so. */
    public List<String> getSearchableWord() {
        return null;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isDestruct() {
        return destruct;
    }

    public void setDestruct(boolean destruct) {
        this.destruct = destruct;
    }

    public long getDestructTime() {
        return destructTime;
    }

    public void setDestructTime(long destructTime) {
        this.destructTime = destructTime;
    }

    public JSONObject getBaseJsonObject() {
        JSONObject json = new JSONObject();
        try {
            if (userInfo != null) {
                json.put("user", userInfo.toJson());
            }
            if (mentionedInfo != null) {
                json.put("mentionedInfo", mentionedInfo.toJson());
            }
            json.put("extra", extra);
            if (destruct) {
                json.put("burnDuration", destructTime);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    public void parseBaseJsonObject(JSONObject json) {
        if (json.optJSONObject("user") != null) {
            userInfo = UserInfo.fromJson(json.optJSONObject("user"));
        }
        if (json.optJSONObject("mentionedInfo") != null) {
            mentionedInfo = MentionedInfo.fromJson(json.optJSONObject("mentionedInfo"));
        }
        extra = json.optString("extra", null);
        destruct = json.has("burnDuration");
        destructTime = json.optLong("burnDuration");
    }

    /** Writes the shared fields; readFromBaseInfoParcel reads them back in the same order. */
    public void writeToBaseInfoParcel(Parcel dest) {
        JSONObject base = getBaseJsonObject();
        ParcelUtils.writeToParcel(dest, base.toString());
    }

    public void readFromBaseInfoParcel(Parcel in) {
        try {
            parseBaseJsonObject(new JSONObject(ParcelUtils.readFromParcel(in)));
        } catch (JSONException | NullPointerException ignored) {
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
