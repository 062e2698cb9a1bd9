/*
 * Part of the backend stand-in (see Server): the IM server the IM SDK stand-in talks to. Each user
 * has an inbox of entries (their copy of each message, with a sequence number); a private message
 * goes to both sides, a group message to every member. Clients pull their inbox from a cursor by
 * long-poll. Routes (IM token in header RC-Token, or "token" to /im/connect):
 *   /im/connect {token} -> {userId, session, acked, pushContentShow, states}; a new session kicks
 *       the user's previous one (its pull answers 31010)
 *   /im/pull ?cursor&wait (header RC-Session) -> {cursor, messages: entries with seq > cursor}
 *   /im/send {uid, type, targetId, objectName, content, statusMessage?, silent?} -> {uid, sentTime};
 *       local=true (+senderUserId, sentTime, status) stores it for the caller only
 *   /im/modify {uid, content}, /im/delete {uids}, /im/clean {type, targetId, before},
 *   /im/state {type, targetId, top, level, readTime, removedTime}, /im/setting {pushContentShow},
 *   /im/upload (multipart "file") -> {url}
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

public class Im {
    public static final int PRIVATE = 1;
    public static final int GROUP = 3;
    public static final int SYSTEM = 6;

    /** Members of a group by id; the groups part sets this. */
    public Function<String, Collection<String>> groupMembers = id -> List.of();

    /** One user's copy of a message. */
    public static class Entry {
        public long seq;
        public String uid;
        public int type;
        public String targetId;
        public String senderUserId;
        public String objectName;
        public String content;
        public long sentTime;
        public int version;
        public boolean read;
        public int status;
        public boolean silent;
        transient boolean isStatus;
    }

    /** A user's state of one conversation. */
    public static class State {
        public int type;
        public String targetId;
        public boolean top;
        public int level;
        public long readTime;
        public long removedTime;
    }

    private final Server server;
    private long seq;
    private long lastTime;
    private final Map<String, List<Entry>> inbox = new HashMap<>();
    private final Map<String, Map<String, State>> states = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Long> acked = new HashMap<>();
    private final Map<String, Boolean> pushContentShow = new HashMap<>();

    Im(Server server) {
        this.server = server;
        server.openRoute("/im/connect", this::connect);
        server.openRoute("/im/pull", this::pull);
        server.openRoute("/im/send", this::sendRoute);
        server.openRoute("/im/modify", this::modify);
        server.openRoute("/im/delete", req -> {
            List<String> uids = req.list("uids");
            box(user(req).userId).removeIf(e -> uids.contains(e.uid));
            return "";
        });
        server.openRoute("/im/clean", req -> {
            int type = req.num("type", PRIVATE);
            String target = req.need("targetId");
            long before = Long.parseLong(req.need("before"));
            box(user(req).userId).removeIf(e -> e.type == type && e.targetId.equals(target) && e.sentTime <= before);
            return "";
        });
        server.openRoute("/im/state", this::state);
        server.openRoute("/im/setting", req -> {
            pushContentShow.put(user(req).userId, Boolean.parseBoolean(req.need("pushContentShow")));
            return "";
        });
        server.openRoute("/im/upload", req -> {
            user(req);
            if (req.files.isEmpty()) {
                throw new Server.ApiError(400, "缺少文件");
            }
            return Map.of("url", server.store(req.files.get(0).getKey(), req.files.get(0).getValue()));
        });
        // A password login from a new device: the assistant tells the user the code; only the
        // device named in the extra (the last trusted one) shows it.
        server.newDeviceListener = (user, code) -> {
            String lastDevice = null;
            for (String device : user.devices) {
                lastDevice = device;
            }
            JsonObject text = new JsonObject();
            text.addProperty("content", "检测到您的账号在新设备登录，如非本人操作，请立即更换密码");
            text.addProperty("extra", lastDevice + "," + code);
            send(Users.ASSISTANT_ID, PRIVATE, user.userId, "RC:TxtMsg", text.toString());
        };
    }

    private Users.User user(Req req) {
        String token = req.header("RC-Token");
        Users.User user = server.users.byImToken(token == null ? req.str("token") : token);
        if (user == null) {
            throw new Server.ApiError(31004, "IM token 无效");
        }
        return user;
    }

    /** Whether a user has connected to the IM server. */
    public boolean online(String userId) {
        synchronized (server) {
            return sessions.containsKey(userId);
        }
    }

    private List<Entry> box(String userId) {
        return inbox.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private Object connect(Req req) {
        Users.User user = user(req);
        String session = UUID.randomUUID().toString();
        sessions.put(user.userId, session);
        server.notifyAll();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", user.userId);
        data.put("session", session);
        data.put("acked", acked.getOrDefault(user.userId, 0L));
        data.put("pushContentShow", pushContentShow.getOrDefault(user.userId, true));
        data.put("states", states.getOrDefault(user.userId, Map.of()).values());
        return data;
    }

    /** Waits (up to "wait" ms, releasing the server's lock) until the inbox has entries past the cursor. */
    private Object pull(Req req) throws InterruptedException {
        Users.User user = user(req);
        long cursor = Long.parseLong(req.str("cursor").isEmpty() ? "0" : req.str("cursor"));
        long end = System.currentTimeMillis() + Math.min(req.num("wait", 0), 25000);
        String session = req.header("RC-Session");
        List<Entry> box = box(user.userId);
        acked.merge(user.userId, cursor, Math::max);
        box.removeIf(e -> e.isStatus && e.seq <= cursor);
        while (true) {
            if (session == null || !session.equals(sessions.get(user.userId))) {
                throw new Server.ApiError(31010, "账号已在其他设备登录");
            }
            if (server.users.byImToken(req.header("RC-Token")) == null) {
                throw new Server.ApiError(31004, "IM token 无效");
            }
            List<Entry> out = new ArrayList<>();
            for (Entry e : box) {
                if (e.seq > cursor) {
                    out.add(e);
                }
            }
            long left = end - System.currentTimeMillis();
            if (!out.isEmpty() || left <= 0) {
                out.sort(Comparator.comparingLong(e -> e.seq));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("cursor", out.isEmpty() ? cursor : out.get(out.size() - 1).seq);
                data.put("messages", out);
                return data;
            }
            server.wait(left);
        }
    }

    private Object sendRoute(Req req) {
        Users.User user = user(req);
        int type = req.num("type", PRIVATE);
        String target = req.need("targetId");
        String uid = req.need("uid");
        for (Entry e : box(user.userId)) {
            if (e.uid.equals(uid)) {
                return Map.of("uid", uid, "sentTime", e.sentTime);
            }
        }
        if (Boolean.parseBoolean(req.str("local"))) {
            Entry e = entry(uid, type, target, req.need("senderUserId"), req.need("objectName"), req.str("content"),
                    Long.parseLong(req.need("sentTime")));
            e.status = req.num("status", 0);
            add(user.userId, e);
            return Map.of("uid", uid, "sentTime", e.sentTime);
        }
        if (type == GROUP && !groupMembers.apply(target).contains(user.userId)) {
            throw new Server.ApiError(22406, "你不在该群组中");
        }
        long time = deliver(user.userId, type, target, req.need("objectName"), req.str("content"), uid,
                Boolean.parseBoolean(req.str("statusMessage")), Boolean.parseBoolean(req.str("silent")));
        return Map.of("uid", uid, "sentTime", time);
    }

    /**
     * Sends a message made by the server itself (notifications) from a user to a user or group,
     * as a client's send would, without the membership check. Returns the message's UId.
     */
    public String send(String fromUserId, int conversationType, String targetId, String objectName, String contentJson) {
        synchronized (server) {
            String uid = UUID.randomUUID().toString();
            deliver(fromUserId, conversationType, targetId, objectName, contentJson, uid, false, false);
            return uid;
        }
    }

    /** Puts a copy in the inbox of every recipient (and of the sender, unless a status message). */
    private long deliver(String from, int type, String target, String objectName, String content, String uid,
                         boolean isStatus, boolean silent) {
        long time = Math.max(System.currentTimeMillis(), lastTime + 1);
        lastTime = time;
        Set<String> owners = new LinkedHashSet<>();
        if (type == GROUP) {
            owners.addAll(groupMembers.apply(target));
        } else {
            owners.add(target);
            owners.add(from);
        }
        if (isStatus) {
            owners.remove(from);
        }
        for (String owner : owners) {
            Entry e = entry(uid, type, type == GROUP || owner.equals(from) ? target : from, from, objectName, content, time);
            e.isStatus = isStatus;
            e.silent = silent;
            add(owner, e);
        }
        return time;
    }

    private Entry entry(String uid, int type, String targetId, String from, String objectName, String content, long time) {
        Entry e = new Entry();
        e.uid = uid;
        e.type = type;
        e.targetId = targetId;
        e.senderUserId = from;
        e.objectName = objectName;
        e.content = content;
        e.sentTime = time;
        return e;
    }

    private void add(String owner, Entry e) {
        e.seq = ++seq;
        box(owner).add(e);
        server.notifyAll();
    }

    /** The sender edits a message: every copy takes the new content and comes again in pulls. */
    private Object modify(Req req) {
        Users.User user = user(req);
        String uid = req.need("uid");
        boolean own = box(user.userId).stream().anyMatch(e -> e.uid.equals(uid) && e.senderUserId.equals(user.userId));
        if (!own) {
            throw new Server.ApiError(404, "消息不存在");
        }
        int version = 0;
        for (List<Entry> box : inbox.values()) {
            for (Entry e : box) {
                if (e.uid.equals(uid)) {
                    e.content = req.str("content");
                    e.version++;
                    e.seq = ++seq;
                    version = e.version;
                }
            }
        }
        server.notifyAll();
        return Map.of("version", version);
    }

    /** Saves a conversation state; reading a private chat marks the peer's messages read for the peer. */
    private Object state(Req req) {
        Users.User user = user(req);
        State state = new State();
        state.type = req.num("type", PRIVATE);
        state.targetId = req.need("targetId");
        state.top = Boolean.parseBoolean(req.str("top"));
        state.level = req.num("level", 0);
        state.readTime = Long.parseLong(req.str("readTime").isEmpty() ? "0" : req.str("readTime"));
        state.removedTime = Long.parseLong(req.str("removedTime").isEmpty() ? "0" : req.str("removedTime"));
        states.computeIfAbsent(user.userId, k -> new LinkedHashMap<>()).put(state.type + "/" + state.targetId, state);
        if (state.type == PRIVATE) {
            for (Entry e : box(state.targetId)) {
                if (e.type == PRIVATE && !e.read && user.userId.equals(e.targetId) && state.targetId.equals(e.senderUserId)
                        && e.sentTime <= state.readTime) {
                    e.read = true;
                    e.seq = ++seq;
                }
            }
            server.notifyAll();
        }
        return "";
    }
}
