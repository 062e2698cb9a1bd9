/*
 * Stand-in for the IM SDK's RongIMClient (not served): the IM client. It talks HTTP+JSON to the IM
 * part of the backend stand-in (stubs/server/Im.java, routes /im/...): connect with the IM token,
 * a long-poll pull of the user's inbox from a cursor, send, and the user's changes (deletes,
 * conversation states, edits). Messages live in a LocalStore per user, a mirror of the server's
 * inbox. Network runs on background threads; every callback and listener runs on the main thread.
 */
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.common.rlog.RLog;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.MediaMessageContent;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageConfig;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.imlib.model.TypingStatus;
import io.rong.message.ReferenceMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.message.UnknownMessage;
import io.rong.message.VoiceMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class RongIMClient {
    private static final String TAG = "RongIMClient";
    /** Object name of typing notices; they reach the typing listener, never the store. */
    private static final String TYPING = "RC:TypSts";
    private static final int POLL_WAIT = 20000;
    private static final int CODE_TOKEN = 31004;
    private static final int CODE_KICKED = 31010;

    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"), NOT_IN_GROUP(22406, "not in the group"),
        RC_NET_CHANNEL_INVALID(30001, "connection unavailable"), RC_CONN_TOKEN_INCORRECT(31004, "token incorrect"),
        PARAMETER_ERROR(33003, "parameter error"), RC_FILE_UPLOAD_FAILED(34011, "file upload failed");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }

        public static ErrorCode valueOf(int code) {
            for (ErrorCode c : values()) {
                if (c.code == code) {
                    return c;
                }
            }
            return UNKNOWN;
        }
    }

    public enum ConnectionErrorCode {
        UNKNOWN(-1), RC_CONN_TOKEN_INCORRECT(31004), RC_CONNECT_TIMEOUT(34006);

        private final int code;

        ConnectionErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1), CONNECTED(0), CONNECTING(1), UNCONNECTED(2), KICKED_OFFLINE_BY_OTHER_CLIENT(3),
            TOKEN_INCORRECT(4), SIGN_OUT(12);

            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        /** The user's local store is ready (before the server's messages are in). */
        public void onDatabaseOpened(DatabaseOpenStatus code) {
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    /** A new message: left = how many more of this batch follow; offline = it came while away. */
    public abstract static class OnReceiveMessageWrapperListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    /** The peer of a private chat read our messages up to this one (its status is READ now). */
    public interface ReadReceiptListener {
        void onReadReceiptReceived(Message message);
    }

    /** A message was edited by its sender; the message holds the new content. */
    public interface OnMessageModifiedListener {
        void onMessageModified(Message message);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> TYPES = new ConcurrentHashMap<>();
    /** Stores by server and user: they outlive a disconnect, as a local database would. */
    private static final Map<String, LocalStore> STORES = new HashMap<>();
    private static final List<OnReceiveMessageWrapperListener> RECEIVERS = new CopyOnWriteArrayList<>();
    private static final List<ConnectionStatusListener> STATUS_LISTENERS = new CopyOnWriteArrayList<>();
    private static ConnectionStatusListener statusListener;
    private static ReadReceiptListener readReceiptListener;
    private static OnMessageModifiedListener modifiedListener;
    private static TypingStatusListener typingListener;
    private static Context context;
    private static String serverUrl;

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(ReferenceMessage.class);
        registerMessageType(SightMessage.class);
        registerMessageType(VoiceMessage.class);
        registerMessageType(CallSTerminateMessage.class);
    }

    private static final OkHttpClient http = new OkHttpClient.Builder().readTimeout(POLL_WAIT + 30000, TimeUnit.MILLISECONDS).build();
    /** Sends and changes go out one after another, in the order they were made. */
    private final ExecutorService sender = Executors.newSingleThreadExecutor(RongIMClient::daemon);
    private final ExecutorService workers = Executors.newCachedThreadPool(RongIMClient::daemon);
    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private volatile LocalStore store;
    /** The IM token of the current connection (sends use it). */
    private volatile String token;
    private volatile int generation;

    /** An answer of the server with a code other than 200. */
    private static class ImError extends Exception {
        final int code;

        ImError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey) {
        RongIMClient.context = context.getApplicationContext();
        // A new start of the app in the same process drops the old connection; the store stays.
        INSTANCE.stop(null);
        INSTANCE.status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    }

    /** The IM server's address (the backend stand-in's base URL); the file server is the same one. */
    public static void setServerInfo(String naviServer, String fileServer) {
        String url = naviServer.endsWith("/") ? naviServer.substring(0, naviServer.length() - 1) : naviServer;
        serverUrl = url.contains("://") ? url : "http://" + url;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        TYPES.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        for (Class<? extends MessageContent> type : types) {
            registerMessageType(type);
        }
    }

    /**
     * Decodes a content of the given object name; an unregistered or broken one as UnknownMessage.
     * The sender's user info in the JSON is read also for a type whose constructor does not read it.
     */
    public static MessageContent decode(String objectName, byte[] data) {
        Class<? extends MessageContent> type = TYPES.get(objectName);
        if (type != null) {
            try {
                MessageContent content = type.getConstructor(byte[].class).newInstance((Object) data);
                JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
                if (content.getUserInfo() == null && json.has("user")) {
                    content.parseBaseJsonObject(json);
                }
                return content;
            } catch (ReflectiveOperationException | RuntimeException | JSONException e) {
                RLog.e(TAG, "cannot decode " + objectName + ": " + e);
            }
        }
        return new UnknownMessage(objectName, data);
    }

    /** The @MessageTag flag of an object name; an unknown type is kept but not counted. */
    static int flag(String objectName) {
        Class<? extends MessageContent> type = TYPES.get(objectName);
        return type == null ? MessageTag.ISPERSISTED : type.getAnnotation(MessageTag.class).flag();
    }

    public static void addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        RECEIVERS.add(listener);
    }

    public static void removeOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        RECEIVERS.remove(listener);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void addConnectionStatusListener(ConnectionStatusListener listener) {
        STATUS_LISTENERS.add(listener);
    }

    public static void removeConnectionStatusListener(ConnectionStatusListener listener) {
        STATUS_LISTENERS.remove(listener);
    }

    public static void setReadReceiptListener(ReadReceiptListener listener) {
        readReceiptListener = listener;
    }

    public static void setOnMessageModifiedListener(OnMessageModifiedListener listener) {
        modifiedListener = listener;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingListener = listener;
    }

    // ---- connection ----

    public static void connect(String token, ConnectCallback callback) {
        connect(token, 0, callback);
    }

    /** Connects; while the server can't be reached it tries again, for at most timeLimit s (0: no limit). */
    public static void connect(String token, int timeLimit, ConnectCallback callback) {
        RongIMClient c = INSTANCE;
        int gen = c.stop(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        c.token = token;
        c.workers.execute(() -> c.run(gen, token, timeLimit, callback));
    }

    public void disconnect() {
        stop(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }

    public void logout() {
        stop(ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
        store = null;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        LocalStore s = store;
        return s == null ? null : s.userId;
    }

    /**
     * Ends the running connection loop (if any); returns the generation of the next one. A pull
     * still under way is left to end by itself; its answer is dropped.
     */
    private synchronized int stop(ConnectionStatusListener.ConnectionStatus newStatus) {
        generation++;
        if (newStatus != null) {
            setStatus(newStatus);
        }
        return generation;
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        if (status == newStatus) {
            return;
        }
        status = newStatus;
        post(() -> {
            if (statusListener != null) {
                statusListener.onChanged(newStatus);
            }
            for (ConnectionStatusListener l : STATUS_LISTENERS) {
                l.onChanged(newStatus);
            }
        });
    }

    private void run(int gen, String token, int timeLimit, ConnectCallback callback) {
        long deadline = timeLimit > 0 ? System.currentTimeMillis() + timeLimit * 1000L : Long.MAX_VALUE;
        ConnectCallback cb = callback;
        String session = null;
        LocalStore s = null;
        while (gen == generation) {
            try {
                if (session == null) {
                    JSONObject data = (JSONObject) call("/im/connect", new JSONObject().put("token", token), token, null);
                    s = open(data);
                    synchronized (this) {
                        if (gen != generation) {
                            return;
                        }
                        store = s;
                    }
                    if (cb != null) {
                        ConnectCallback opened = cb;
                        post(() -> opened.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS));
                    }
                    session = data.getString("session");
                    pull(gen, s, token, session, 0, data.optLong("acked"));
                    if (gen != generation) {
                        return;
                    }
                    setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                    if (cb != null) {
                        ConnectCallback done = cb;
                        String userId = s.userId;
                        post(() -> done.onSuccess(userId));
                        cb = null;
                    }
                }
                pull(gen, s, token, session, POLL_WAIT, -1);
                if (gen == generation) {
                    setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                }
            } catch (ImError e) {
                if (gen == generation) {
                    stop(e.code == CODE_KICKED ? ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT
                            : ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                    if (cb != null) {
                        ConnectCallback failed = cb;
                        post(() -> failed.onError(e.code == CODE_TOKEN ? ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT : ConnectionErrorCode.UNKNOWN));
                    }
                }
                return;
            } catch (IOException | JSONException e) {
                if (gen != generation) {
                    return;
                }
                setStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
                if (cb != null && System.currentTimeMillis() > deadline) {
                    stop(null);
                    ConnectCallback failed = cb;
                    post(() -> failed.onError(ConnectionErrorCode.RC_CONNECT_TIMEOUT));
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    /** Takes the connect answer: the user's store with the server's conversation states. */
    private static LocalStore open(JSONObject data) throws JSONException {
        String userId = data.getString("userId");
        LocalStore s;
        synchronized (STORES) {
            s = STORES.computeIfAbsent(serverUrl + "/" + userId, k -> new LocalStore(userId));
        }
        s.pushContentShow = data.optBoolean("pushContentShow", true);
        JSONArray states = data.optJSONArray("states");
        for (int i = 0; states != null && i < states.length(); i++) {
            JSONObject st = states.getJSONObject(i);
            LocalStore.State state = new LocalStore.State();
            state.top = st.optBoolean("top");
            state.level = st.optInt("level");
            state.readTime = st.optLong("readTime");
            state.removedTime = st.optLong("removedTime");
            s.putState(LocalStore.key(ConversationType.setValue(st.optInt("type")), st.optString("targetId")), state);
        }
        return s;
    }

    /** One pull of the inbox from the store's cursor. acked >= 0 marks the catch-up after connect. */
    private void pull(int gen, LocalStore s, String token, String session, int wait, long acked)
            throws IOException, ImError, JSONException {
        JSONObject data = (JSONObject) call("/im/pull?cursor=" + s.cursor + "&wait=" + wait, null, token, session);
        if (gen != generation) {
            return;
        }
        apply(s, data.getJSONArray("messages"), acked);
        s.cursor = Math.max(s.cursor, data.optLong("cursor"));
    }

    /** Takes pulled entries into the store and tells the listeners what is new. */
    private void apply(LocalStore s, JSONArray array, long acked) throws JSONException {
        boolean live = acked < 0;
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        if (!live) {
            items.sort(Comparator.comparingLong(w -> w.optLong("sentTime")));
        }
        List<Message> received = new ArrayList<>();
        List<Message> modified = new ArrayList<>();
        Map<String, Message> read = new LinkedHashMap<>();
        List<Message> typing = new ArrayList<>();
        for (JSONObject w : items) {
            String uid = w.getString("uid");
            Message known = s.byUid(uid);
            if (known != null) {
                int version = w.optInt("version");
                if (version > s.versions.getOrDefault(uid, 0)) {
                    s.versions.put(uid, version);
                    known.setContent(decode(known.getObjectName(), w.getString("content").getBytes(StandardCharsets.UTF_8)));
                    known.setHasChanged(true);
                    modified.add(known);
                }
                if (w.optBoolean("read") && known.getSentStatus() != Message.SentStatus.READ
                        && known.getMessageDirection() == Message.MessageDirection.SEND) {
                    known.setSentStatus(Message.SentStatus.READ);
                    read.put(LocalStore.key(known.getConversationType(), known.getTargetId()), known);
                }
                continue;
            }
            Message m = fromWire(s, w, live);
            if (TYPING.equals(m.getObjectName())) {
                if (live) {
                    typing.add(m);
                }
                continue;
            }
            boolean persisted = (flag(m.getObjectName()) & MessageTag.ISPERSISTED) != 0;
            if (persisted) {
                s.add(m);
                s.versions.put(uid, w.optInt("version"));
            }
            if (live || persisted && w.optLong("seq") > acked) {
                received.add(m);
            }
        }
        post(() -> {
            for (int i = 0; i < received.size(); i++) {
                for (OnReceiveMessageWrapperListener l : RECEIVERS) {
                    l.onReceived(received.get(i), received.size() - 1 - i, false, !live);
                }
            }
            for (Message m : modified) {
                if (modifiedListener != null) {
                    modifiedListener.onMessageModified(m);
                }
            }
            for (Message m : read.values()) {
                if (readReceiptListener != null) {
                    readReceiptListener.onReadReceiptReceived(m);
                }
            }
            for (Message m : typing) {
                if (typingListener != null) {
                    typingListener.onTypingStatusChanged(m.getConversationType(), m.getTargetId(), Collections.singletonList(
                            new TypingStatus(m.getSenderUserId(), typingContentType(m), m.getSentTime())));
                }
            }
        });
    }

    private static String typingContentType(Message m) {
        try {
            return new JSONObject(((UnknownMessage) m.getContent()).getJson()).optString("typingContentType");
        } catch (JSONException e) {
            return "";
        }
    }

    /** A message as the server sends it: {uid, seq, type, targetId, senderUserId, objectName, content, ...}. */
    private static Message fromWire(LocalStore s, JSONObject w, boolean live) throws JSONException {
        Message m = new Message();
        String objectName = w.getString("objectName");
        m.setUId(w.getString("uid"));
        m.setConversationType(ConversationType.setValue(w.getInt("type")));
        m.setTargetId(w.getString("targetId"));
        m.setSenderUserId(w.getString("senderUserId"));
        m.setObjectName(objectName);
        m.setContent(decode(objectName, w.getString("content").getBytes(StandardCharsets.UTF_8)));
        m.setSentTime(w.getLong("sentTime"));
        m.setReceivedTime(live ? System.currentTimeMillis() : m.getSentTime());
        m.setHasChanged(w.optInt("version") > 0);
        boolean mine = s.userId.equals(m.getSenderUserId());
        m.setMessageDirection(mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        int sentStatus = w.optInt("status");
        m.setSentStatus(w.optBoolean("read") ? Message.SentStatus.READ
                : sentStatus > 0 ? Message.SentStatus.setValue(sentStatus) : Message.SentStatus.SENT);
        if (!mine && m.getSentTime() <= s.state(m.getConversationType(), m.getTargetId()).readTime) {
            m.getReceivedStatus().setRead();
        }
        if (w.optBoolean("silent")) {
            m.setMessageConfig(new MessageConfig.Builder().setDisableNotification(true).build());
        }
        return m;
    }

    /** A message as the server takes it. */
    private static JSONObject toWire(Message m) throws JSONException {
        byte[] content = m.getContent().encode();
        return new JSONObject().put("uid", m.getUId()).put("type", m.getConversationType().getValue())
                .put("targetId", m.getTargetId()).put("objectName", m.getObjectName())
                .put("content", new String(content == null ? new byte[0] : content, StandardCharsets.UTF_8))
                .put("statusMessage", (flag(m.getObjectName()) & MessageTag.ISPERSISTED) == 0)
                .put("silent", m.getMessageConfig() != null && m.getMessageConfig().isDisableNotification());
    }

    /**
     * One call of an IM route: body null = GET, a JSONObject = JSON POST, a RequestBody as given.
     * Returns the envelope's data; throws ImError for another code, IOException when unreachable.
     */
    private Object call(String path, Object body) throws IOException, ImError {
        return call(path, body, token, null);
    }

    private static Object call(String path, Object body, String token, String session) throws IOException, ImError {
        if (serverUrl == null) {
            throw new IOException("no IM server set (setServerInfo)");
        }
        Request.Builder request = new Request.Builder().url(serverUrl + path);
        if (token != null) {
            request.header("RC-Token", token);
        }
        if (session != null) {
            request.header("RC-Session", session);
        }
        if (body instanceof JSONObject) {
            request.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()));
        } else if (body != null) {
            request.post((RequestBody) body);
        }
        try (Response response = http.newCall(request.build()).execute()) {
            JSONObject envelope = new JSONObject(response.body().string());
            if (envelope.optInt("code") != 200) {
                throw new ImError(envelope.optInt("code"), envelope.optString("msg"));
            }
            return envelope.opt("data");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "im-client");
        t.setDaemon(true);
        return t;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Answers any kind of callback on the main thread: error null = success with result. */
    @SuppressWarnings("unchecked")
    private static void reply(Object cb, Object result, ErrorCode error) {
        if (cb == null) {
            return;
        }
        post(() -> {
            if (cb instanceof ResultCallback) {
                if (error == null) {
                    ((ResultCallback<Object>) cb).onSuccess(result);
                } else {
                    ((ResultCallback<?>) cb).onError(error);
                }
            } else if (cb instanceof OperationCallback) {
                if (error == null) {
                    ((OperationCallback) cb).onSuccess();
                } else {
                    ((OperationCallback) cb).onError(error);
                }
            } else if (cb instanceof IRongCoreCallback.ResultCallback) {
                if (error == null) {
                    ((IRongCoreCallback.ResultCallback<Object>) cb).onSuccess(result);
                } else {
                    ((IRongCoreCallback.ResultCallback<?>) cb).onError(IRongCoreEnum.CoreErrorCode.valueOf(error.getValue()));
                }
            } else if (error == null) {
                ((IRongCoreCallback.OperationCallback) cb).onSuccess();
            } else {
                ((IRongCoreCallback.OperationCallback) cb).onError(IRongCoreEnum.CoreErrorCode.valueOf(error.getValue()));
            }
        });
    }

    /** Sends a change of the user's data to the server, then answers the callback with result. */
    private void write(String path, JSONObject body, Object cb, Object result) {
        if (store == null) {
            reply(cb, null, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        sender.execute(() -> {
            try {
                call(path, body);
                reply(cb, result, null);
            } catch (ImError e) {
                reply(cb, null, ErrorCode.valueOf(e.code));
            } catch (IOException e) {
                reply(cb, null, ErrorCode.RC_NET_CHANNEL_INVALID);
            }
        });
    }

    // ---- sending ----

    public void sendMessage(ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (!prepare(message)) {
            if (callback != null) {
                post(() -> callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID));
            }
            return;
        }
        if (callback != null) {
            post(() -> callback.onAttached(message));
        }
        sender.execute(() -> deliver(message, error -> {
            if (callback != null && error == null) {
                callback.onSuccess(message);
            } else if (callback != null) {
                callback.onError(message, error);
            }
        }));
    }

    /** Sends a media message: the library uploads the local file first, then sends. */
    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        if (!prepare(message)) {
            post(() -> callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID));
            return;
        }
        post(() -> callback.onAttached(message));
        workers.execute(() -> {
            MessageContent content = message.getContent();
            if (content instanceof MediaMessageContent && ((MediaMessageContent) content).getMediaUrl() == null
                    && ((MediaMessageContent) content).getLocalPath() != null) {
                try {
                    String url = upload(((MediaMessageContent) content).getLocalPath(), p -> post(() -> callback.onProgress(message, p)));
                    ((MediaMessageContent) content).setMediaUrl(Uri.parse(url));
                } catch (IOException | ImError | JSONException e) {
                    message.setSentStatus(Message.SentStatus.FAILED);
                    post(() -> callback.onError(message, ErrorCode.RC_FILE_UPLOAD_FAILED));
                    return;
                }
            }
            sender.execute(() -> deliver(message, error -> {
                if (error == null) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, error);
                }
            }));
        });
    }

    /** Sends a media message whose file the app uploads, telling progress through the uploader. */
    public void sendMediaMessage(Message message, String pushContent, String pushData,
                                 IRongCallback.ISendMediaMessageCallbackWithUploader callback) {
        if (!prepare(message)) {
            post(() -> callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID));
            return;
        }
        IRongCallback.MediaMessageUploader uploader = new IRongCallback.MediaMessageUploader() {
            @Override
            public void update(int progress) {
                post(() -> callback.onProgress(message, progress));
            }

            @Override
            public void success(Uri uploadedUri) {
                if (message.getContent() instanceof MediaMessageContent) {
                    ((MediaMessageContent) message.getContent()).setMediaUrl(uploadedUri);
                }
                sender.execute(() -> deliver(message, error -> {
                    if (error == null) {
                        callback.onSuccess(message);
                    } else {
                        callback.onError(message, error);
                    }
                }));
            }

            @Override
            public void error() {
                message.setSentStatus(Message.SentStatus.FAILED);
                post(() -> callback.onError(message, ErrorCode.RC_FILE_UPLOAD_FAILED));
            }

            @Override
            public void cancel() {
                message.setSentStatus(Message.SentStatus.CANCELED);
                post(() -> callback.onCanceled(message));
            }
        };
        post(() -> callback.onAttached(message, uploader));
    }

    /** Makes an outgoing message ready and stores it; a stored one (a resend) keeps its id and UId. */
    private boolean prepare(Message m) {
        LocalStore s = store;
        if (s == null || m.getContent() == null) {
            return false;
        }
        m.setSenderUserId(s.userId);
        m.setMessageDirection(Message.MessageDirection.SEND);
        m.setSentStatus(Message.SentStatus.SENDING);
        m.setObjectName(m.getObjectName());
        if (m.getUId() == null) {
            m.setUId(UUID.randomUUID().toString());
        }
        if (m.getSentTime() == 0) {
            m.setSentTime(System.currentTimeMillis());
        }
        if ((flag(m.getObjectName()) & MessageTag.ISPERSISTED) != 0 && s.get(m.getMessageId()) == null) {
            s.add(m);
        }
        return true;
    }

    /** Sends a prepared message to the server (on the send thread); done runs on the main thread. */
    private void deliver(Message m, Consumer<ErrorCode> done) {
        ErrorCode error = null;
        try {
            if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                throw new IOException("not connected");
            }
            JSONObject data = (JSONObject) call("/im/send", toWire(m));
            m.setSentTime(data.optLong("sentTime", m.getSentTime()));
            m.setSentStatus(Message.SentStatus.SENT);
            LocalStore s = store;
            if (s != null) {
                s.resort(m);
            }
        } catch (ImError e) {
            error = ErrorCode.valueOf(e.code);
        } catch (IOException | JSONException e) {
            error = ErrorCode.RC_NET_CHANNEL_INVALID;
        }
        if (error != null) {
            m.setSentStatus(Message.SentStatus.FAILED);
        }
        ErrorCode result = error;
        post(() -> done.accept(result));
    }

    /** Uploads a local file to the IM server; returns its URL. */
    private String upload(Uri uri, IntConsumer progress) throws IOException, ImError, JSONException {
        byte[] bytes;
        try (InputStream in = uri.getScheme() == null || "file".equals(uri.getScheme())
                ? new FileInputStream(uri.getPath()) : context.getContentResolver().openInputStream(uri)) {
            bytes = in.readAllBytes();
        }
        RequestBody file = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return bytes.length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                for (int done = 0; done < bytes.length; ) {
                    int n = Math.min(64 * 1024, bytes.length - done);
                    sink.write(bytes, done, n);
                    done += n;
                    progress.accept((int) (done * 100L / bytes.length));
                }
            }
        };
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", uri.getLastPathSegment(), file).build();
        return ((JSONObject) call("/im/upload", body)).getString("url");
    }

    public void sendTypingStatus(ConversationType type, String targetId, String typingContentType) {
        LocalStore s = store;
        if (s == null) {
            return;
        }
        try {
            JSONObject w = new JSONObject().put("uid", UUID.randomUUID().toString()).put("type", type.getValue())
                    .put("targetId", targetId).put("objectName", TYPING).put("statusMessage", true)
                    .put("content", new JSONObject().put("typingContentType", typingContentType).toString());
            write("/im/send", w, null, null);
        } catch (JSONException ignored) {
        }
    }

    // ---- local messages ----

    public void insertOutgoingMessage(ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, ResultCallback<Message> callback) {
        insert(type, targetId, null, sentStatus, null, content, sentTime, callback);
    }

    public void insertIncomingMessage(ConversationType type, String targetId, String senderUserId, Message.ReceivedStatus receivedStatus,
                                      MessageContent content, long sentTime, ResultCallback<Message> callback) {
        insert(type, targetId, senderUserId, Message.SentStatus.SENT, receivedStatus, content, sentTime, callback);
    }

    /** A message stored for this user only (kept on the server too, but not delivered to anyone). */
    private void insert(ConversationType type, String targetId, String senderUserId, Message.SentStatus sentStatus,
                        Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime, ResultCallback<Message> cb) {
        LocalStore s = store;
        if (s == null) {
            reply(cb, null, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        Message m = Message.obtain(targetId, type, content);
        m.setUId(UUID.randomUUID().toString());
        m.setSenderUserId(senderUserId == null ? s.userId : senderUserId);
        m.setMessageDirection(senderUserId == null || senderUserId.equals(s.userId)
                ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        m.setSentStatus(sentStatus);
        if (receivedStatus != null) {
            m.setReceivedStatus(receivedStatus);
        }
        m.setSentTime(sentTime > 0 ? sentTime : System.currentTimeMillis());
        m.setReceivedTime(System.currentTimeMillis());
        s.add(m);
        try {
            write("/im/send", toWire(m).put("local", true).put("senderUserId", m.getSenderUserId())
                    .put("sentTime", m.getSentTime()).put("status", sentStatus.getValue()), cb, m);
        } catch (JSONException e) {
            reply(cb, null, ErrorCode.PARAMETER_ERROR);
        }
    }

    /** The sender edits a sent message; every copy gets the new content and is marked changed. */
    public void modifyMessage(Message message, MessageContent content, ResultCallback<Message> callback) {
        LocalStore s = store;
        if (s == null) {
            reply(callback, null, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        sender.execute(() -> {
            try {
                byte[] bytes = content.encode();
                JSONObject data = (JSONObject) call("/im/modify", new JSONObject().put("uid", message.getUId())
                        .put("content", new String(bytes, StandardCharsets.UTF_8)));
                s.versions.put(message.getUId(), data.optInt("version"));
                message.setContent(content);
                message.setHasChanged(true);
                reply(callback, message, null);
            } catch (ImError e) {
                reply(callback, null, ErrorCode.valueOf(e.code));
            } catch (IOException | JSONException e) {
                reply(callback, null, ErrorCode.RC_NET_CHANNEL_INVALID);
            }
        });
    }

    // ---- reading messages ----

    private List<Message> messages(ConversationType type, String targetId) {
        LocalStore s = store;
        return s == null ? new ArrayList<>() : s.messages(type, targetId);
    }

    /** count messages older than oldestMessageId (-1: the newest), newest first. */
    public void getHistoryMessages(ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> all = messages(type, targetId);
        int end = all.size();
        if (oldestMessageId > 0) {
            end = 0;
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getMessageId() == oldestMessageId) {
                    end = i;
                }
            }
        }
        List<Message> page = new ArrayList<>(all.subList(Math.max(0, end - count), end));
        Collections.reverse(page);
        reply(callback, page, null);
    }

    /** Up to before messages sent before dateTime and after messages sent at or after it, newest first. */
    public void getHistoryMessages(ConversationType type, String targetId, long dateTime, int before, int after,
                                   ResultCallback<List<Message>> callback) {
        List<Message> all = messages(type, targetId);
        int at = 0;
        while (at < all.size() && all.get(at).getSentTime() < dateTime) {
            at++;
        }
        List<Message> page = new ArrayList<>(all.subList(Math.max(0, at - before), Math.min(all.size(), at + after)));
        Collections.reverse(page);
        reply(callback, page, null);
    }

    public void getMessage(int messageId, ResultCallback<Message> callback) {
        LocalStore s = store;
        reply(callback, s == null ? null : s.get(messageId), null);
    }

    public void getMessageByUid(String uid, ResultCallback<Message> callback) {
        LocalStore s = store;
        reply(callback, s == null ? null : s.byUid(uid), null);
    }

    private static boolean matches(Message m, String keyword) {
        List<String> words = m.getContent() == null ? null : m.getContent().getSearchableWord();
        for (String word : words == null ? Collections.<String>emptyList() : words) {
            if (word != null && word.toLowerCase().contains(keyword.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** Messages of one conversation matching a keyword, sent before beginTime (0: any), newest first. */
    public void searchMessages(ConversationType type, String targetId, String keyword, int count, long beginTime,
                               ResultCallback<List<Message>> callback) {
        List<Message> all = messages(type, targetId);
        Collections.reverse(all);
        List<Message> found = new ArrayList<>();
        for (Message m : all) {
            if ((beginTime <= 0 || m.getSentTime() < beginTime) && matches(m, keyword) && (count <= 0 || found.size() < count)) {
                found.add(m);
            }
        }
        reply(callback, found, null);
    }

    /** Conversations with messages matching a keyword (objectNames null: any type), with their match counts. */
    public void searchConversations(String keyword, ConversationType[] types, String[] objectNames,
                                    ResultCallback<List<SearchConversationResult>> callback) {
        LocalStore s = store;
        List<SearchConversationResult> results = new ArrayList<>();
        for (Conversation c : s == null ? new ArrayList<Conversation>() : s.conversations(types)) {
            int matched = 0;
            for (Message m : s.messages(c.getConversationType(), c.getTargetId())) {
                if ((objectNames == null || java.util.Arrays.asList(objectNames).contains(m.getObjectName())) && matches(m, keyword)) {
                    matched++;
                }
            }
            if (matched > 0) {
                results.add(new SearchConversationResult(c, matched));
            }
        }
        reply(callback, results, null);
    }

    // ---- deleting ----

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        LocalStore s = store;
        JSONArray uids = new JSONArray();
        for (int id : messageIds) {
            Message m = s == null ? null : s.get(id);
            if (m != null) {
                s.remove(m);
                uids.put(m.getUId());
            }
        }
        try {
            write("/im/delete", new JSONObject().put("uids", uids), callback, true);
        } catch (JSONException ignored) {
        }
    }

    /** Deletes all messages of a conversation. */
    public void deleteMessages(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        clean(type, targetId, Long.MAX_VALUE, callback, true);
    }

    /** Deletes the messages sent at or before recordTime (0: all); the server's copy always goes too. */
    public void cleanHistoryMessages(ConversationType type, String targetId, long recordTime, boolean cleanRemote,
                                     OperationCallback callback) {
        clean(type, targetId, recordTime <= 0 ? Long.MAX_VALUE : recordTime, callback, null);
    }

    public void cleanRemoteHistoryMessages(ConversationType type, String targetId, long recordTime, OperationCallback callback) {
        clean(type, targetId, recordTime <= 0 ? Long.MAX_VALUE : recordTime, callback, null);
    }

    private void clean(ConversationType type, String targetId, long before, Object callback, Object result) {
        LocalStore s = store;
        for (Message m : messages(type, targetId)) {
            if (m.getSentTime() <= before) {
                s.remove(m);
            }
        }
        try {
            write("/im/clean", new JSONObject().put("type", type.getValue()).put("targetId", targetId).put("before", before),
                    callback, result);
        } catch (JSONException ignored) {
        }
    }

    // ---- conversations ----

    public void getConversationList(ResultCallback<List<Conversation>> callback, ConversationType... types) {
        LocalStore s = store;
        reply(callback, s == null ? new ArrayList<>() : s.conversations(types), null);
    }

    /**
     * A page of count conversations, pinned first then newest: timeStamp 0 gives the first page,
     * the sent time of a page's last conversation gives the page after it.
     */
    public void getConversationListByPage(ResultCallback<List<Conversation>> callback, long timeStamp, int count,
                                          ConversationType... types) {
        LocalStore s = store;
        List<Conversation> all = s == null ? new ArrayList<>() : s.conversations(types);
        int from = 0;
        if (timeStamp > 0) {
            from = -1;
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getSentTime() == timeStamp) {
                    from = i + 1;
                }
            }
            if (from < 0) {
                all.removeIf(c -> c.getSentTime() >= timeStamp);
                from = 0;
            }
        }
        reply(callback, new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(all.size(), from + count))), null);
    }

    public void getConversation(ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        LocalStore s = store;
        reply(callback, s == null ? null : s.conversation(type, targetId), null);
    }

    /** Saves a conversation state on the server, then answers the callback with result. */
    private void writeState(ConversationType type, String targetId, LocalStore.State st, Object callback, Object result) {
        try {
            write("/im/state", new JSONObject().put("type", type.getValue()).put("targetId", targetId).put("top", st.top)
                    .put("level", st.level).put("readTime", st.readTime).put("removedTime", st.removedTime), callback, result);
        } catch (JSONException ignored) {
        }
    }

    private long latestTime(ConversationType type, String targetId) {
        List<Message> all = messages(type, targetId);
        return all.isEmpty() ? 0 : all.get(all.size() - 1).getSentTime();
    }

    /** Takes a conversation off the list (read, unpinned) until a newer message comes. */
    public void removeConversation(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        LocalStore s = store;
        if (s == null) {
            reply(callback, null, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        LocalStore.State st = s.state(type, targetId);
        st.removedTime = Math.max(st.removedTime, latestTime(type, targetId));
        st.readTime = Math.max(st.readTime, st.removedTime);
        st.top = false;
        writeState(type, targetId, st, callback, true);
    }

    public void setConversationToTop(ConversationType type, String targetId, boolean isTop, boolean needCreate,
                                     ResultCallback<Boolean> callback) {
        LocalStore s = store;
        if (s == null) {
            reply(callback, null, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        LocalStore.State st = s.state(type, targetId);
        st.top = isTop;
        writeState(type, targetId, st, callback, true);
    }

    /** Marks every message of the conversation read (in a private chat the peer sees them READ). */
    public void clearMessagesUnreadStatus(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        LocalStore s = store;
        if (s == null) {
            reply(callback, null, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        LocalStore.State st = s.state(type, targetId);
        long latest = latestTime(type, targetId);
        if (latest <= st.readTime) {
            reply(callback, true, null);
            return;
        }
        st.readTime = latest;
        for (Message m : messages(type, targetId)) {
            if (m.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                m.getReceivedStatus().setRead();
            }
        }
        writeState(type, targetId, st, callback, true);
    }

    public void getUnreadCount(ConversationType type, String targetId, ResultCallback<Integer> callback) {
        LocalStore s = store;
        Conversation c = s == null ? null : s.conversation(type, targetId);
        reply(callback, c == null ? 0 : c.getUnreadMessageCount(), null);
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        getUnreadCount(new ConversationType[0], true, callback);
    }

    /** Unread messages in conversations of the given types; containBlocked false leaves out do-not-disturb ones. */
    public void getUnreadCount(ConversationType[] types, boolean containBlocked, ResultCallback<Integer> callback) {
        LocalStore s = store;
        int count = 0;
        for (Conversation c : s == null ? new ArrayList<Conversation>() : s.conversations(types)) {
            if (containBlocked || c.getNotificationStatus() == Conversation.ConversationNotificationStatus.NOTIFY) {
                count += c.getUnreadMessageCount();
            }
        }
        reply(callback, count, null);
    }

    void setNotificationLevel(ConversationType type, String targetId, IRongCoreEnum.PushNotificationLevel level, Object callback) {
        LocalStore s = store;
        if (s == null) {
            reply(callback, null, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        LocalStore.State st = s.state(type, targetId);
        st.level = level.getValue();
        writeState(type, targetId, st, callback, null);
    }

    void getNotificationLevel(ConversationType type, String targetId, Object callback) {
        LocalStore s = store;
        if (s == null) {
            reply(callback, null, ErrorCode.RC_NET_CHANNEL_INVALID);
        } else {
            reply(callback, IRongCoreEnum.PushNotificationLevel.setValue(s.state(type, targetId).level), null);
        }
    }

    /** Whether notifications of this user show the message text (kept on the server). */
    public void setPushContentShowStatus(boolean status, OperationCallback callback) {
        LocalStore s = store;
        if (s != null) {
            s.pushContentShow = status;
        }
        try {
            write("/im/setting", new JSONObject().put("pushContentShow", status), callback, null);
        } catch (JSONException ignored) {
        }
    }

    public void getPushContentShowStatus(ResultCallback<Boolean> callback) {
        LocalStore s = store;
        reply(callback, s == null || s.pushContentShow, null);
    }
}
