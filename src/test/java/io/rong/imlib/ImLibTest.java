package io.rong.imlib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import io.rong.imkit1.feature.forward.ShareIdCard;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.Server;
import server.Users;

@RunWith(RobolectricTestRunner.class)
public class ImLibTest {
    private final OkHttpClient http = new OkHttpClient();
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Server.start(0);
        RongIMClient.init(RuntimeEnvironment.getApplication(), "key");
        RongIMClient.setServerInfo(server.baseUrl(), server.baseUrl());
        RongIMClient.registerMessageType(ShareIdCard.class);
    }

    @After
    public void tearDown() {
        RongIMClient.getInstance().disconnect();
        server.stop();
    }

    @Test
    public void messagesReachTheirRecipientsOnly() throws Exception {
        String a = login("13800000001");
        String b = login("13800000002");
        String c = login("13800000003");
        String aId = id(a);
        String bId = id(b);
        server.im.groupMembers = g -> g.equals("g1") ? List.of(aId, bId) : List.of();
        List<Message> received = new ArrayList<>();
        RongIMClient.addOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
                received.add(message);
                return false;
            }
        });
        connect(a);

        send(Message.obtain(bId, ConversationType.PRIVATE, TextMessage.obtain("你好")));
        send(Message.obtain("g1", ConversationType.GROUP, ShareIdCard.obtain("card1", 1, "", "名片", aId, "A", "")));
        JSONArray bBox = pull(b);
        assertEquals(2, bBox.length());
        assertEquals(aId, bBox.getJSONObject(0).getString("targetId"));
        assertEquals("你好", new JSONObject(bBox.getJSONObject(0).getString("content")).getString("content"));
        assertEquals("g1", bBox.getJSONObject(1).getString("targetId"));
        assertEquals("IM:ShareIdCard", bBox.getJSONObject(1).getString("objectName"));
        assertEquals(0, pull(c).length());
        assertEquals(22406, im(c, null, "/im/send", new JSONObject().put("uid", "x").put("type", 3).put("targetId", "g1")
                .put("objectName", "RC:TxtMsg").put("content", "{}")).getInt("code"));

        // B answers with a card and a text: A decodes the card and counts both as unread.
        String card = new String(ShareIdCard.obtain("card2", 1, "", "名片2", bId, "B", "").encode(), StandardCharsets.UTF_8);
        rawSend(b, aId, "IM:ShareIdCard", card);
        rawSend(b, aId, "RC:TxtMsg", "{\"content\":\"在吗\"}");
        await(() -> received.size() == 2);
        assertEquals("card2", ((ShareIdCard) received.get(0).getContent()).getCardId());
        assertEquals(Message.MessageDirection.RECEIVE, received.get(0).getMessageDirection());
        assertEquals(2, (int) this.<Integer>result(cb -> RongIMClient.getInstance().getUnreadCount(ConversationType.PRIVATE, bId, cb)));
        this.<Boolean>result(cb -> RongIMClient.getInstance().clearMessagesUnreadStatus(ConversationType.PRIVATE, bId, cb));
        assertEquals(0, (int) this.<Integer>result(cb -> RongIMClient.getInstance().getUnreadCount(ConversationType.PRIVATE, bId, cb)));
        // ... and B sees its two messages read
        JSONArray bSent = pull(b);
        for (int i = 0; i < bSent.length(); i++) {
            JSONObject entry = bSent.getJSONObject(i);
            assertEquals(entry.getString("senderUserId").equals(bId), entry.getBoolean("read"));
        }
    }

    @Test
    public void historyPagesAndComesBackFromTheServer() throws Exception {
        String a = login("13800000011");
        String bId = id(login("13800000012"));
        connect(a);
        for (int i = 1; i <= 5; i++) {
            send(Message.obtain(bId, ConversationType.PRIVATE, TextMessage.obtain("m" + i)));
        }
        List<Message> page1 = history(bId, -1, 3);
        assertEquals(List.of("m5", "m4", "m3"), texts(page1));
        assertEquals(List.of("m2", "m1"), texts(history(bId, page1.get(2).getMessageId(), 3)));
        this.<Boolean>result(cb -> RongIMClient.getInstance().deleteMessages(new int[]{page1.get(2).getMessageId()}, cb));
        this.<Boolean>result(cb -> RongIMClient.getInstance().setConversationToTop(ConversationType.PRIVATE, bId, true, false, cb));

        // A fresh process: no local store, everything comes from the server again.
        RongIMClient.getInstance().disconnect();
        Field stores = RongIMClient.class.getDeclaredField("STORES");
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(null)).clear();
        connect(a);
        assertEquals(List.of("m5", "m4", "m2", "m1"), texts(history(bId, -1, 10)));
        assertTrue(this.<List<io.rong.imlib.model.Conversation>>result(cb -> RongIMClient.getInstance()
                .getConversationList(cb, ConversationType.PRIVATE)).get(0).isTop());

        // Another device connecting with the user's token puts this one offline.
        im(a, null, "/im/connect", new JSONObject());
        await(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
    }

    private String login(String mobile) throws Exception {
        Users.User user = new Users.User();
        user.userId = mobile.substring(6);
        user.mobile = mobile;
        user.password = "pw";
        user.nick = user.userId;
        server.users.byId.put(user.userId, user);
        Request request = new Request.Builder().url(server.baseUrl() + "/user/login").header("deviceId", "d1")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"mobile\":\"" + mobile + "\",\"password\":\"pw\"}")).build();
        try (Response response = http.newCall(request).execute()) {
            return new JSONObject(response.body().string()).getJSONObject("data").getString("rongYunToken");
        }
    }

    private String id(String token) {
        return server.users.byImToken(token).userId;
    }

    private JSONObject im(String token, String session, String path, JSONObject body) throws Exception {
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path).header("RC-Token", token);
        if (session != null) {
            request.header("RC-Session", session);
        }
        if (body != null) {
            request.post(RequestBody.create(MediaType.parse("application/json"), body.toString()));
        }
        try (Response response = http.newCall(request.build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** The whole inbox of a user, as another device of theirs would pull it. */
    private JSONArray pull(String token) throws Exception {
        String session = im(token, null, "/im/connect", new JSONObject()).getJSONObject("data").getString("session");
        return im(token, session, "/im/pull?cursor=0&wait=0", null).getJSONObject("data").getJSONArray("messages");
    }

    private void rawSend(String token, String targetId, String objectName, String content) throws Exception {
        JSONObject body = new JSONObject().put("uid", objectName + System.nanoTime()).put("type", 1).put("targetId", targetId)
                .put("objectName", objectName).put("content", content);
        assertEquals(200, im(token, null, "/im/send", body).getInt("code"));
    }

    private void connect(String token) {
        AtomicReference<String> userId = new AtomicReference<>();
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String id) {
                userId.set(id);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                userId.set("error " + errorCode);
            }
        });
        await(() -> userId.get() != null);
        assertEquals(id(token), userId.get());
    }

    private void send(Message message) {
        AtomicReference<Object> result = new AtomicReference<>();
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message m) {
            }

            @Override
            public void onSuccess(Message m) {
                result.set(m);
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                result.set(errorCode);
            }
        });
        await(() -> result.get() != null);
        assertSame(message, result.get());
    }

    private List<Message> history(String targetId, int oldestId, int count) {
        return result(cb -> RongIMClient.getInstance().getHistoryMessages(ConversationType.PRIVATE, targetId, oldestId, count, cb));
    }

    private static List<String> texts(List<Message> messages) {
        List<String> texts = new ArrayList<>();
        for (Message m : messages) {
            texts.add(((TextMessage) m.getContent()).getContent());
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    private <T> T result(Consumer<RongIMClient.ResultCallback<T>> call) {
        AtomicReference<Object[]> box = new AtomicReference<>();
        call.accept(new RongIMClient.ResultCallback<T>() {
            @Override
            public void onSuccess(T t) {
                box.set(new Object[]{t});
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                box.set(new Object[]{e});
            }
        });
        await(() -> box.get() != null);
        return (T) box.get()[0];
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
