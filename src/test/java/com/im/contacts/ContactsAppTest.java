package com.im.contacts;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.im.AppTest;
import com.im.framework.manager.LoginManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/**
 * The contacts jobs: the phone's user plus other users who act by direct calls to the server
 * stand-in (as their own phones would).
 */
public abstract class ContactsAppTest extends AppTest {
    private final OkHttpClient http = new OkHttpClient();

    /** An account logged in by server calls: {userId, token}. */
    protected String[] account(String mobile) {
        call(null, "/user/getMobileAuthCode", "mobile", mobile, "areaCode", "86", "sendType", "0");
        JsonObject login = call(null, "/user/login", "mobile", mobile, "authCode", server.users.sentCode(mobile),
                "areaCode", "86").getAsJsonObject();
        return new String[]{login.get("userId").getAsString(), login.get("token").getAsString()};
    }

    /** The phone's user: the account, logged in on the phone, on the contacts tab. */
    protected String[] phoneUser(String mobile) {
        account(mobile);
        launchAgreed();
        loginByCode(mobile);
        phone.tap("tab_contacts");
        return new String[]{LoginManager.getUserId(), LoginManager.getToken()};
    }

    /** a asks b to be friends and b accepts. */
    protected void befriend(String[] a, String[] b) {
        call(a[1], "/userFriend/addFriend", "friendId", b[0], "extra", "");
        call(b[1], "/userFriend/checkFriend", "friendId", a[0], "status", "1");
    }

    /** A server call as a user (JSON body); the answer must have code 200. Returns its data. */
    protected JsonElement call(String token, String path, String... params) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < params.length; i += 2) {
            body.addProperty(params[i], params[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString()));
        if (token != null) {
            request.header("Authorization", token);
        }
        try (Response response = http.newCall(request.build()).execute()) {
            JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals(path + ": " + envelope, 200, envelope.get("code").getAsInt());
            return envelope.get("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until no dialog (the loading one) shows. */
    protected void awaitNoDialog() {
        await("no dialog", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Goes back to the contacts tab, which reloads it. */
    protected void reopenContacts() {
        phone.tap("tab_me");
        phone.tap("tab_contacts");
    }
}
