package com.im.chat;

import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.im.framework.manager.InitDataManager;
import com.im.framework.manager.LoginManager;
import com.im.framework.util.Md5Utils;
import com.im.framework.util.MmkvUtils;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import java.io.IOException;

import device.Driver;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rxhttp.DefaultConfig;
import server.Server;
import server.Users;

import static org.junit.Assert.assertTrue;

/**
 * The app on the device stand-in as user A against an in-process server, and the other users (B, C)
 * acting through the server directly.
 */
class ChatHarness {
    static final String A = "100001";
    static final String B = "100002";
    static final String C = "100003";
    final Server server;
    final Driver phone = new Driver();
    private final OkHttpClient http = new OkHttpClient();

    ChatHarness() throws IOException {
        server = Server.start(0);
        for (String id : new String[]{A, B, C}) {
            Users.User user = new Users.User();
            user.userId = id;
            user.mobile = "13800" + id;
            user.password = Md5Utils.md5WithSalt("pw", "YOUR_PASSWORD_SALT");
            user.nick = "用户" + id.substring(2);
            user.showId = id;
            server.users.byId.put(id, user);
        }
        PreferenceManager.getDefaultSharedPreferences(phone.app()).edit().putString("base_url", server.baseUrl()).commit();
        MmkvUtils.put("KEY_AGREEMENT_STATE", true);
    }

    /** A logs in with the password and lands on the chats tab, connected. */
    ChatHarness launch() {
        // the app's phone is A's first device (no new-device check)
        server.users.byId.get(A).devices.clear();
        phone.launch();
        assertTrue(phone.waitUntil(() -> phone.find("et_phone") != null));
        phone.waitMs(1500);
        phone.type("et_phone", "13800" + A);
        phone.type("et_password", "pw");
        phone.tap("tv_login");
        assertTrue(phone.waitUntil(() -> phone.find("rc_conversation_list") != null && server.im.online(A)) || shows("rc_conversation_list"));
        return this;
    }

    /**
     * Closes the app and the server and undoes the app's process-wide state (login, SDK start,
     * the HTTP domain hook), which outlives a Robolectric test and would steer later tests.
     */
    void stop() {
        phone.finishAll();
        LoginManager.logout();
        InitDataManager.setInitThirdSdkKey(false);
        DefaultConfig.setDomainProviderInterceptor(null);
        server.stop();
    }

    /** The login token of a user (a session of their own, not the app's). */
    String token(String userId) throws Exception {
        server.users.byId.get(userId).devices.add("dev" + userId);
        JSONObject login = call(null, "/user/login", "{\"mobile\":\"13800" + userId + "\",\"password\":\""
                + Md5Utils.md5WithSalt("pw", "YOUR_PASSWORD_SALT") + "\"}", "dev" + userId);
        return login.getJSONObject("data").getString("token");
    }

    JSONObject call(String token, String path, String json) throws Exception {
        return call(token, path, json, "test");
    }

    private JSONObject call(String token, String path, String json, String device) throws Exception {
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path).header("deviceId", device);
        if (token != null) {
            request.header("Authorization", token);
        }
        if (json != null) {
            request.post(RequestBody.create(MediaType.parse("application/json"), json));
        }
        try (Response response = http.newCall(request.build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    void befriend(String a, String b) throws Exception {
        call(token(b), "/userFriend/addFriend", "{\"friendId\":\"" + a + "\",\"extra\":\"\"}");
        call(token(a), "/userFriend/checkFriend", "{\"friendId\":\"" + b + "\",\"status\":1}");
    }

    /** A group of A, B and C, made by its owner. */
    String group(String owner, String name) throws Exception {
        StringBuilder others = new StringBuilder();
        for (String id : new String[]{A, B, C}) {
            others.append(id.equals(owner) ? "" : (others.length() == 0 ? "\"" : ",\"") + id + "\"");
        }
        return call(token(owner), "/group/createGroup", "{\"groupName\":\"" + name + "\",\"userIds\":[" + others + "]}")
                .getString("data");
    }

    /** The object names and contents of what reached a user's inbox, in order. */
    String inbox(String userId) throws Exception {
        JSONObject login = call(null, "/user/login", "{\"mobile\":\"13800" + userId + "\",\"password\":\""
                + Md5Utils.md5WithSalt("pw", "YOUR_PASSWORD_SALT") + "\"}", "dev" + userId);
        String imToken = login.getJSONObject("data").getString("rongYunToken");
        String session = call(null, "/im/connect", "{\"token\":\"" + imToken + "\"}").getJSONObject("data").getString("session");
        Request request = new Request.Builder().url(server.baseUrl() + "/im/pull?cursor=0&wait=0")
                .header("RC-Token", imToken).header("RC-Session", session).build();
        try (Response response = http.newCall(request).execute()) {
            org.json.JSONArray messages = new JSONObject(response.body().string()).getJSONObject("data").getJSONArray("messages");
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < messages.length(); i++) {
                JSONObject m = messages.getJSONObject(i);
                out.append(m.getString("uid")).append(' ').append(m.getString("objectName")).append(' ').append(m.getString("content").replace("\\/", "/")).append('\n');
            }
            return out.toString();
        }
    }

    /** A message from a user, as their client would send it. */
    void send(String from, int type, String target, String objectName, JsonObject content) {
        server.im.send(from, type, target, objectName, content.toString());
    }

    void text(String from, int type, String target, String text) {
        JsonObject content = new JsonObject();
        content.addProperty("content", text);
        send(from, type, target, "RC:TxtMsg", content);
    }

    /** Opens a row of the chats tab by its title. */
    void open(String title) {
        assertTrue(phone.waitUntil(() -> phone.find(title) != null));
        phone.tap(title);
        assertTrue(phone.waitUntil(() -> phone.find("rc_edit_text") != null || phone.find("rc_input_tip") != null));
        phone.waitMs(500);
    }

    void say(String text) {
        phone.type("rc_edit_text", text);
        phone.tap("rc_send_toggle");
    }

    /** Says a text and waits until it has gone out. */
    void sayAndSend(String text) {
        say(text);
        assertTrue(phone.waitUntil(() -> ((TextView) phone.need("rc_edit_text")).length() == 0));
        assertTrue(shows(text));
        assertTrue(phone.waitUntil(() -> phone.find("rc_progress") == null));
    }

    private final StringBuilder seen = new StringBuilder();

    /** Whether a toast (or another event) with the text came. */
    boolean toasted(String text) {
        return phone.waitUntil(() -> seen.append(phone.events()).indexOf(text) >= 0);
    }

    boolean shows(String text) {
        boolean shown = phone.waitUntil(() -> phone.find(text) != null || scrollTo(text));
        if (!shown) {
            System.out.println("not shown: " + text + "\n" + phone.events() + phone.dump());
        }
        return shown;
    }

    /** Scrolls the message list row by row until a view with the text is laid out. */
    private boolean scrollTo(String text) {
        View view = phone.find("rc_message_list");
        if (!(view instanceof RecyclerView)) {
            return false;
        }
        RecyclerView list = (RecyclerView) view;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            if (phone.find(text) != null) {
                return true;
            }
        }
        return false;
    }

    /** Taps the link (a tappable span) of a text view, as a finger on the link would. */
    void tapLink(String textKey, String link) {
        TextView view = (TextView) phone.need(textKey);
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(link);
        ClickableSpan[] spans = text.getSpans(at, at + 1, ClickableSpan.class);
        spans[0].onClick(view);
        phone.settle();
    }
}
