package com.im.groups;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.im.activity.ChatNewActivity;
import com.im.activity.GroupSettingActivity;
import com.im.contacts.ContactsAppTest;
import com.im.framework.manager.LoginManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;

/**
 * The group jobs: the phone's user and other users acting through the server stand-in.
 */
public abstract class GroupsAppTest extends ContactsAppTest {
    /** The phone's user, logged in, on the chats tab. */
    protected String[] me(String mobile) {
        account(mobile);
        launchAgreed();
        loginByCode(mobile);
        return new String[]{LoginManager.getUserId(), LoginManager.getToken()};
    }

    /** A group made by its owner (token) with these members; its id. */
    protected String group(String ownerToken, String name, String... userIds) {
        JsonObject body = new JsonObject();
        body.addProperty("groupName", name);
        JsonArray ids = new JsonArray();
        for (String id : userIds) {
            ids.add(id);
        }
        body.add("userIds", ids);
        return post(ownerToken, "/group/createGroup", body).getAsString();
    }

    /** A server call with a JSON body; the answer must have code 200. Returns its data. */
    protected JsonElement post(String token, String path, JsonObject body) {
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString()));
        if (token != null) {
            request.header("Authorization", token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals(path + ": " + envelope, 200, envelope.get("code").getAsInt());
            return envelope.get("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The object names and contents of what reached a user's IM inbox, one a line. */
    protected String inbox(String mobile) {
        call(null, "/user/getMobileAuthCode", "mobile", mobile, "areaCode", "86", "sendType", "0");
        String imToken = call(null, "/user/login", "mobile", mobile, "authCode", server.users.sentCode(mobile), "areaCode", "86")
                .getAsJsonObject().get("rongYunToken").getAsString();
        String session = call(null, "/im/connect", "token", imToken).getAsJsonObject().get("session").getAsString();
        Request request = new Request.Builder().url(server.baseUrl() + "/im/pull?cursor=0&wait=0")
                .header("RC-Token", imToken).header("RC-Session", session).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            StringBuilder out = new StringBuilder();
            for (JsonElement m : JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("messages")) {
                out.append(m.getAsJsonObject().get("objectName").getAsString()).append(' ')
                        .append(m.getAsJsonObject().get("content").getAsString()).append('\n');
            }
            return out.toString();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a chat from the chats tab. */
    protected void openChat(String title) {
        await(title, () -> phone.find(title) != null);
        phone.tap(title);
        awaitActivity(ChatNewActivity.class);
    }

    /** Opens a group's chat from the chats tab, then its settings. */
    protected void openSettings(String groupName) {
        openChat(groupName);
        phone.tap("iv_more");
        awaitActivity(GroupSettingActivity.class);
        await("members", () -> phone.find("tv_name") != null);
    }
}
