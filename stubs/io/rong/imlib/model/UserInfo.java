/*
 * Stand-in for the IM SDK's UserInfo (not served): id, name and portrait of a user, as cached by
 * the kit and carried in a message content's "user" JSON.
 */
package io.rong.imlib.model;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private String userId;
    private String name;
    private Uri portraitUri;
    private String extra;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(Uri portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("id", userId).put("name", name)
                .put("portrait", portraitUri == null ? null : portraitUri.toString()).put("extra", extra);
    }

    static UserInfo fromJson(JSONObject json) {
        String portrait = json.optString("portrait", "");
        UserInfo info = new UserInfo(json.optString("id", null), json.optString("name", null),
                portrait.isEmpty() ? null : Uri.parse(portrait));
        info.extra = json.optString("extra", null);
        return info;
    }
}
