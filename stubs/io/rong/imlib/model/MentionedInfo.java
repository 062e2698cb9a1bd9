/*
 * Stand-in for the IM SDK's MentionedInfo (not served): the users a message mentions ("@"), or
 * everyone; carried in a content's "mentionedInfo" JSON.
 */
package io.rong.imlib.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MentionedInfo {
    public enum MentionedType {
        NONE, ALL, PART
    }

    private MentionedType type;
    private List<String> mentionedUserIdList;
    private String mentionedContent;

    public MentionedInfo(MentionedType type, List<String> userIdList, String mentionedContent) {
        this.type = type;
        this.mentionedUserIdList = userIdList;
        this.mentionedContent = mentionedContent;
    }

    public MentionedType getType() {
        return type;
    }

    public List<String> getMentionedUserIdList() {
        return mentionedUserIdList;
    }

    public String getMentionedContent() {
        return mentionedContent;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("type", type.ordinal())
                .put("userIdList", new JSONArray(mentionedUserIdList == null ? new ArrayList<>() : mentionedUserIdList))
                .put("mentionedContent", mentionedContent);
    }

    static MentionedInfo fromJson(JSONObject json) {
        List<String> ids = new ArrayList<>();
        JSONArray array = json.optJSONArray("userIdList");
        for (int i = 0; array != null && i < array.length(); i++) {
            ids.add(array.optString(i));
        }
        int type = json.optInt("type", 0);
        return new MentionedInfo(MentionedType.values()[Math.max(0, Math.min(2, type))], ids,
                json.optString("mentionedContent", null));
    }
}
