/*
 * Part of the backend stand-in (see Server): friends, friend requests, friend groups, the black
 * list and user search. Routes:
 *   /userFriend/list ?pageNum&pageSize[&friendGroupIds] -> {records: contacts, total}
 *   /userFriend/addFriend {friendId, extra} (the target gets a system notice), /userFriend/getApplyInfo ?friendId -> note,
 *   /userFriend/getNewFriendPage ?pageNum&pageSize[&keyWord] -> {records: requests to me, total},
 *   /userFriend/getRecentFriendNum -> unseen pending requests, /userFriend/checkFriend {friendId,
 *   status 1 accept | 2 refuse}, /userFriend/delFriend {friendId}, /userFriend/setFriendMute
 *   {friendId, mute}, /userFriend/setFriendProfile {friendId, extra (remark)},
 *   /userFriend/searchFriend ?keyWord (id, account or mobile), /userFriend/searchByNick ?nick,
 *   /userFriend/search ?keyWord (my friends and groups), /userFriend/findUserGroup ?keyWord
 *   /friendGroup/list|add|update|deleteById|friendAddGroup|friendRemoveGroup
 *   /userBlack/add {friendId}, /userBlack/remove {friendId}, /userBlack/list ?pageNum&pageSize
 * Other modules read a viewer's relation to a user through relation(), and give the groups of a
 * user through the groups hook.
 */
package server;

import com.google.gson.JsonObject;

import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

public class Friends {
    public static final int PENDING = 0;
    public static final int ACCEPTED = 1;
    public static final int REFUSED = 2;

    /** My side of a friendship. */
    static class Friend {
        String userId;
        String remark = "";
        long groupId;
        boolean mute;
    }

    static class Request {
        long id;
        String from;
        String to;
        String extra;
        int status;
        boolean seen;
        long time;
    }

    static class Group {
        long id;
        String name;
    }

    /**
     * The groups a user is in, each as the groups module shows a group (at least groupId,
     * groupName, img); the groups module sets this.
     */
    public Function<String, Collection<Map<String, Object>>> groups = userId -> List.of();
    /** Whether a user is online now; the IM part knows. */
    public Predicate<String> online;

    private final Server server;
    private final Map<String, Map<String, Friend>> friends = new HashMap<>();
    private final List<Request> requests = new ArrayList<>();
    private final Map<String, List<Group>> friendGroups = new HashMap<>();
    private final Map<String, Set<String>> blacked = new HashMap<>();
    private long nextId = 1;

    Friends(Server server) {
        this.server = server;
        online = server.im::online;
        server.route("/userFriend/list", this::list);
        server.route("/userFriend/addFriend", this::addFriend);
        server.route("/userFriend/getApplyInfo", req -> {
            Request r = pending(req.need("friendId"), req.user.userId);
            return r == null ? "" : r.extra;
        });
        server.route("/userFriend/getNewFriendPage", this::newFriendPage);
        server.route("/userFriend/getRecentFriendNum", req -> requests.stream()
                .filter(r -> r.to.equals(req.user.userId) && r.status == PENDING && !r.seen).count());
        server.route("/userFriend/checkFriend", this::checkFriend);
        server.route("/userFriend/delFriend", req -> {
            String other = req.need("friendId");
            if (mine(req.user.userId).remove(other) == null) {
                throw new Server.ApiError(500, "对方不是你的好友");
            }
            mine(other).remove(req.user.userId);
            return "删除成功";
        });
        server.route("/userFriend/setFriendMute", req -> {
            friend(req.user.userId, req.need("friendId")).mute = "1".equals(req.str("mute"));
            return "设置成功";
        });
        server.route("/userFriend/setFriendProfile", req -> {
            friend(req.user.userId, req.need("friendId")).remark = req.str("extra").trim();
            return "设置成功";
        });
        server.route("/userFriend/searchFriend", req -> {
            String key = req.need("keyWord").trim();
            for (Users.User u : server.users.all()) {
                if (!u.closed && (key.equals(u.showId) || key.equals(u.userId) || key.equals(u.mobile))) {
                    return found(req.user.userId, u);
                }
            }
            throw new Server.ApiError(500, "该用户不存在");
        });
        server.route("/userFriend/searchByNick", req -> {
            String nick = req.need("nick").trim();
            for (Users.User u : server.users.all()) {
                if (!u.closed && nick.equals(u.nick)) {
                    return found(req.user.userId, u);
                }
            }
            throw new Server.ApiError(500, "该用户不存在");
        });
        server.route("/userFriend/search", req -> search(req, true));
        server.route("/userFriend/findUserGroup", req -> search(req, false));

        server.route("/friendGroup/list", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Group g : groupsOf(req.user.userId)) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("id", g.id);
                bean.put("groupName", g.name);
                bean.put("count", mine(req.user.userId).values().stream().filter(f -> f.groupId == g.id).count());
                out.add(bean);
            }
            return out;
        });
        server.route("/friendGroup/add", req -> {
            String name = req.need("groupName").trim();
            if (groupsOf(req.user.userId).stream().anyMatch(g -> g.name.equals(name))) {
                throw new Server.ApiError(500, "分组已存在");
            }
            Group g = new Group();
            g.id = nextId++;
            g.name = name;
            groupsOf(req.user.userId).add(g);
            return "创建成功";
        });
        server.route("/friendGroup/update", req -> {
            group(req.user.userId, req.num("id", 0)).name = req.need("groupName").trim();
            return "修改成功";
        });
        server.route("/friendGroup/deleteById", req -> {
            Group g = group(req.user.userId, req.num("id", 0));
            groupsOf(req.user.userId).remove(g);
            mine(req.user.userId).values().stream().filter(f -> f.groupId == g.id).forEach(f -> f.groupId = 0);
            return "删除成功";
        });
        server.route("/friendGroup/friendAddGroup", req -> {
            Group g = group(req.user.userId, req.num("friendGroupId", 0));
            friend(req.user.userId, req.need("friendUserId")).groupId = g.id;
            return "已添加到分组";
        });
        server.route("/friendGroup/friendRemoveGroup", req -> {
            Friend f = friend(req.user.userId, req.need("friendUserId"));
            if (f.groupId == req.num("friendGroupId", 0)) {
                f.groupId = 0;
            }
            return "已移出分组";
        });

        server.route("/userBlack/add", req -> {
            String other = req.need("friendId");
            server.users.need(other);
            if (other.equals(req.user.userId)) {
                throw new Server.ApiError(500, "不能拉黑自己");
            }
            blacked.computeIfAbsent(req.user.userId, k -> new LinkedHashSet<>()).add(other);
            return "已加入黑名单";
        });
        server.route("/userBlack/remove", req -> {
            blacked.getOrDefault(req.user.userId, new LinkedHashSet<>()).remove(req.need("friendId"));
            return "已移出黑名单";
        });
        server.route("/userBlack/list", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : blacked.getOrDefault(req.user.userId, new LinkedHashSet<>())) {
                Users.User u = server.users.byId.get(id);
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("friendId", id);
                bean.put("nickname", u == null ? "" : u.nick);
                bean.put("avatarUrl", u == null ? "" : u.img);
                out.add(bean);
            }
            return req.page(out);
        });
    }

    /**
     * A viewer's relation to a user: hasFriend (0/1), friendName (the viewer's remark, "" when
     * none), friendGroupId / friendGroupName (0 / "" when in none), hasBlacked (the viewer blacked
     * the user), hasBlackedByTarget (the user blacked the viewer), mute (0/1, the viewer muted the
     * friend).
     */
    public Map<String, Object> relation(String viewerId, String userId) {
        synchronized (server) {
            Friend f = mine(viewerId).get(userId);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("hasFriend", f == null ? 0 : 1);
            out.put("friendName", f == null ? "" : f.remark);
            out.put("friendGroupId", f == null ? 0 : f.groupId);
            out.put("friendGroupName", f == null || f.groupId == 0 ? "" : group(viewerId, f.groupId).name);
            out.put("hasBlacked", blacked.getOrDefault(viewerId, Set.of()).contains(userId));
            out.put("hasBlackedByTarget", blacked.getOrDefault(userId, Set.of()).contains(viewerId));
            out.put("mute", f != null && f.mute ? 1 : 0);
            return out;
        }
    }

    private Map<String, Friend> mine(String userId) {
        return friends.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    private Friend friend(String userId, String friendId) {
        Friend f = mine(userId).get(friendId);
        if (f == null) {
            throw new Server.ApiError(500, "对方不是你的好友");
        }
        return f;
    }

    private List<Group> groupsOf(String userId) {
        return friendGroups.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private Group group(String userId, long id) {
        for (Group g : groupsOf(userId)) {
            if (g.id == id) {
                return g;
            }
        }
        throw new Server.ApiError(500, "分组不存在");
    }

    private Request pending(String from, String to) {
        for (Request r : requests) {
            if (r.from.equals(from) && r.to.equals(to) && r.status == PENDING) {
                return r;
            }
        }
        return null;
    }

    /** My friends (of one friend group when friendGroupIds is given), by name as in Chinese order. */
    private Object list(Req req) {
        String viewer = req.user.userId;
        String groupIds = req.str("friendGroupIds");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Friend f : mine(viewer).values()) {
            if (groupIds.isEmpty() || req.list("friendGroupIds").contains(String.valueOf(f.groupId))) {
                out.add(contact(f));
            }
        }
        Collator collator = Collator.getInstance(Locale.CHINA);
        out.sort((a, b) -> collator.compare(a.get("friendName"), b.get("friendName")));
        return req.page(out);
    }

    /** A friend as the app's ContactsBean reads it. */
    private Map<String, Object> contact(Friend f) {
        Users.User u = server.users.byId.get(f.userId);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("friendId", f.userId);
        bean.put("friendName", f.remark.isEmpty() ? u.nick : f.remark);
        bean.put("nick", u.nick);
        bean.put("img", u.img);
        bean.put("showId", u.closed ? "" : u.showId);
        bean.put("onlineStatus", online.test(u.userId) ? 0 : 1);
        bean.put("onlineTime", u.onlineTime == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(u.onlineTime)));
        bean.put("status", u.closed ? 4 : u.status);
        return bean;
    }

    /** A user found by search, as AddFriendBean and FridentListBean.RecordsBean read it. */
    private Map<String, Object> found(String viewer, Users.User u) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("friendId", u.userId);
        bean.put("nick", u.nick);
        bean.put("img", u.img);
        bean.put("showId", u.showId);
        Friend f = mine(viewer).get(u.userId);
        bean.put("friendName", f == null ? "" : f.remark);
        bean.put("hasFriend", f == null ? 0 : 1);
        return bean;
    }

    private Object addFriend(Req req) {
        String me = req.user.userId;
        String other = req.need("friendId");
        server.users.need(other);
        if (other.equals(me)) {
            throw new Server.ApiError(500, "不能添加自己为好友");
        }
        if (mine(me).containsKey(other)) {
            throw new Server.ApiError(500, "对方已经是你的好友");
        }
        if (blacked.getOrDefault(other, Set.of()).contains(me)) {
            throw new Server.ApiError(500, "对方拒绝添加你为好友");
        }
        Request r = pending(me, other);
        if (r == null) {
            r = new Request();
            r.id = nextId++;
            r.from = me;
            r.to = other;
            requests.add(r);
        }
        r.extra = req.str("extra");
        r.seen = false;
        r.time = System.currentTimeMillis();
        // a system notice from the assistant; tapping its banner opens the new friends
        JsonObject notice = new JsonObject();
        notice.addProperty("content", req.user.nick + "请求添加你为好友");
        server.im.send(Users.ASSISTANT_ID, Im.SYSTEM, other, "RC:TxtMsg", notice.toString());
        return "好友申请已发送";
    }

    /** Requests sent to me, newest first; a keyword matches the sender's nick, id or the note. */
    private Object newFriendPage(Req req) {
        String me = req.user.userId;
        String key = req.str("keyWord").trim();
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = requests.size() - 1; i >= 0; i--) {
            Request r = requests.get(i);
            Users.User u = server.users.byId.get(r.from);
            if (!r.to.equals(me) || u == null || !key.isEmpty() && !u.nick.contains(key)
                    && !key.equals(u.showId) && !String.valueOf(r.extra).contains(key)) {
                continue;
            }
            r.seen = true;
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("id", r.id);
            bean.put("friendId", r.from);
            bean.put("nick", u.nick);
            bean.put("img", u.img);
            bean.put("showId", u.showId);
            bean.put("extra", r.extra);
            bean.put("status", r.status);
            bean.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(r.time)));
            out.add(bean);
        }
        return req.page(out);
    }

    /** Accepting makes both friends and puts the add-friend tip, with the accepter as its sender, into their chat. */
    private Object checkFriend(Req req) {
        String me = req.user.userId;
        String other = req.need("friendId");
        int status = req.num("status", 0);
        Request r = pending(other, me);
        if (r == null) {
            throw new Server.ApiError(500, "该申请已处理");
        }
        if (status == ACCEPTED) {
            r.status = ACCEPTED;
            befriend(me, other);
            befriend(other, me);
            // a request the other way round is settled too
            Request back = pending(me, other);
            if (back != null) {
                back.status = ACCEPTED;
            }
            JsonObject tip = new JsonObject();
            tip.addProperty("content1", "你们已经成为好友，现在可以开始聊天了");
            tip.addProperty("content2", "");
            tip.add("user", Server.GSON.toJsonTree(Map.of("id", me, "name", req.user.nick, "portrait", req.user.img)));
            server.im.send(me, Im.PRIVATE, other, "IM:AddFriendTipMessage", tip.toString());
            return "已同意";
        } else if (status == REFUSED) {
            r.status = REFUSED;
            return "已拒绝";
        }
        throw new Server.ApiError(400, "参数错误: status");
    }

    private void befriend(String owner, String other) {
        if (!mine(owner).containsKey(other)) {
            Friend f = new Friend();
            f.userId = other;
            mine(owner).put(other, f);
        }
    }

    /**
     * Users and groups matching a keyword. mine=true (/userFriend/search): my friends by name,
     * nick or account, and my groups by name; otherwise (/userFriend/findUserGroup): users by
     * account or nick, and my groups by id or name.
     */
    private Object search(Req req, boolean mine) {
        String viewer = req.user.userId;
        String key = req.need("keyWord").trim();
        List<Map<String, Object>> users = new ArrayList<>();
        for (Users.User u : server.users.all()) {
            Friend f = mine(viewer).get(u.userId);
            if (u.closed || mine && f == null) {
                continue;
            }
            boolean match = mine ? u.nick.contains(key) || f.remark.contains(key) || key.equals(u.showId)
                    : key.equals(u.showId) || key.equals(u.userId) || u.nick.contains(key);
            if (match) {
                users.add(found(viewer, u));
            }
        }
        List<Map<String, Object>> groupsFound = new ArrayList<>();
        for (Map<String, Object> g : groups.apply(viewer)) {
            if (String.valueOf(g.get("groupName")).contains(key) || !mine && key.equals(String.valueOf(g.get("groupId")))) {
                groupsFound.add(g);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("userFriendInfos", users);
        out.put("groupInfos", groupsFound);
        return out;
    }
}
