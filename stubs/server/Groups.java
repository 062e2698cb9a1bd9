/*
 * Part of the backend stand-in (see Server): groups. A group has an owner (role 1), admins (2) and
 * members (3), a notice, a pinned message, a whole-group mute and per-member mutes. The IM part
 * delivers a group's messages to its members; the server itself tells the group of a creation, a
 * mute and an unmute (GroupMessage, SyncHasMuted, SyncHasUnmuted). Routes:
 *   /group/createGroup {groupName, userIds} -> groupId, /group/getInfoById ?groupId -> the group as
 *   the caller sees it (role null when not a member, {} once dismissed), /group/list
 *   ?pageNum&pageSize -> my groups, /userGroup/list ?groupId&pageNum&pageSize[&keyWord] -> members,
 *   /userGroup/checkIntroduce ?groupId,
 *   /group/setGroupPinnedMessage {groupId, pinnedMessage}, /group/cancelGroupPinnedMessage ?groupId,
 *   /group/updateGroup {groupId, hasSpeak, and any of groupName, introduce, introduceImgs, editName,
 *   invite, addFriend, url} (a new notice is unseen for every member again),
 *   /userGroup/muteMember {groupId, targetUserId, muteDurationMinutes (0: no end)},
 *   /userGroup/unmuteMember {groupId, targetUserId}, /user/getCommonGroups ?userId,
 *   /userGroup/addGroup {groupId, requestInfo} (a join request), /share/card/create {createIds,
 *   validTime (minutes)} -> codes, /share/card/valid ?cardId
 * Joining and administration (the server tells the group of a join, a leave, a kick, a rename and a
 * dismissal; the app itself sends its notices of the whole-group mute and of the group notice):
 *   /userGroup/applyList ?groupId&channel (0 applications, 1 members' invitations),
 *   /userGroup/checkFriend {groupId, friendId, status (1 agree, 2 refuse)}, /userGroup/addFriend
 *   {groupId, userIds} (a member's invitation waits for an admin while "invite" is "1"),
 *   /userGroup/kickGroup {groupId, userIds}, /userGroup/quitGroup {groupId} (not the owner),
 *   /group/dismissGroup {groupId}, /userGroup/setGroupMute {groupId, mute 1|0}, /userGroup/setAdmin
 *   {groupId, userIds} (the admins, all others members), /userGroup/setGroupOwer {groupId, friendId}
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Groups {
    public static final int OWNER = 1;
    public static final int ADMIN = 2;
    public static final int MEMBER = 3;

    static class Member {
        String userId;
        int role;
        /** End of the member's mute in seconds, 0 without end, null when not muted. */
        Integer muteEnd;
        boolean seenIntroduce;
    }

    static class Group {
        String id;
        String name;
        String img = "";
        boolean hasSpeak;
        String introduce = "";
        String introduceTime = "";
        String introduceNick = "";
        String introduceAuthorImg = "";
        List<String> introduceImgs = new ArrayList<>();
        String pinnedMessage = "";
        String editName = "0";
        String invite = "1";
        String addFriend = "1";
        final Map<String, Member> members = new LinkedHashMap<>();
        final Map<String, Request> requests = new LinkedHashMap<>();
    }

    /** A wish to join: an application (channel 0) or a member's invitation (channel 1). */
    static class Request {
        String userId;
        int channel;
        String inviter;
        String requestInfo = "";
        String createTime;
    }

    private final Server server;
    private final Map<String, Group> groups = new LinkedHashMap<>();
    /** Share codes of group cards: code -> {groupId, expiry ms}. */
    private final Map<String, Object[]> cards = new HashMap<>();
    private long nextId = 500001;

    Groups(Server server) {
        this.server = server;
        server.im.groupMembers = id -> groups.containsKey(id) ? new ArrayList<>(groups.get(id).members.keySet()) : List.of();
        server.friends.groups = userId -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Group g : groups.values()) {
                if (g.members.containsKey(userId)) {
                    out.add(view(g, userId));
                }
            }
            return out;
        };
        server.route("/group/createGroup", this::create);
        server.route("/group/getInfoById", req -> groups.containsKey(req.need("groupId"))
                ? view(groups.get(req.need("groupId")), req.user.userId) : Map.of());
        server.route("/group/list", req -> req.page(new ArrayList<>(server.friends.groups.apply(req.user.userId))));
        server.route("/userGroup/list", this::members);
        server.route("/userGroup/checkIntroduce", req -> {
            member(need(req.need("groupId")), req.user.userId).seenIntroduce = true;
            return "";
        });
        server.route("/group/setGroupPinnedMessage", req -> {
            Group g = admin(req);
            g.pinnedMessage = req.need("pinnedMessage");
            return "置顶成功";
        });
        server.route("/group/cancelGroupPinnedMessage", req -> {
            admin(req).pinnedMessage = "";
            return "取消置顶成功";
        });
        server.route("/group/updateGroup", this::update);
        server.route("/userGroup/muteMember", this::mute);
        server.route("/userGroup/unmuteMember", req -> {
            Group g = admin(req);
            Member m = member(g, req.need("targetUserId"));
            m.muteEnd = null;
            JsonObject content = userJson(m.userId, g.id);
            content.addProperty("message", "已被取消禁言");
            server.im.send(req.user.userId, Im.GROUP, g.id, "IM:SyncHasUnmuted", content.toString());
            return "取消禁言成功";
        });
        server.route("/user/getCommonGroups", req -> {
            String other = req.need("userId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Group g : groups.values()) {
                if (g.members.containsKey(other) && g.members.containsKey(req.user.userId)) {
                    out.add(view(g, req.user.userId));
                }
            }
            return out;
        });
        server.route("/userGroup/addGroup", req -> {
            Group g = need(req.need("groupId"));
            if (g.members.containsKey(req.user.userId)) {
                throw new Server.ApiError(500, "你已在该群中");
            }
            if ("0".equals(g.invite)) {
                join(g, null, List.of(req.user.userId));
                return "已加入群聊";
            }
            request(g, req.user.userId, 0, null).requestInfo = req.str("requestInfo");
            return "申请已发送";
        });
        server.route("/share/card/create", req -> {
            long expiry = System.currentTimeMillis() + req.num("validTime", 0) * 60000L;
            List<String> codes = new ArrayList<>();
            for (String id : req.list("createIds")) {
                need(id);
                String code = UUID.randomUUID().toString().replace("-", "");
                cards.put(code, new Object[]{id, expiry});
                codes.add(code);
            }
            return codes;
        });
        server.route("/share/card/valid", req -> {
            Object[] card = cards.get(req.need("cardId"));
            if (card == null || (long) card[1] < System.currentTimeMillis()) {
                throw new Server.ApiError(500, "该群名片已失效");
            }
            return card[0];
        });
        server.route("/userGroup/applyList", req -> {
            Group g = admin(req);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Request r : g.requests.values()) {
                if (r.channel == req.num("channel", 0)) {
                    Users.User u = server.users.need(r.userId);
                    Map<String, Object> bean = new LinkedHashMap<>();
                    bean.put("type", 0);
                    bean.put("channel", String.valueOf(r.channel));
                    bean.put("friendId", u.userId);
                    bean.put("friendName", u.nick);
                    bean.put("url", List.of(u.img));
                    bean.put("requestInfo", r.requestInfo);
                    bean.put("createTime", r.createTime);
                    if (r.inviter != null) {
                        bean.put("inviteName", server.users.need(r.inviter).nick);
                        bean.put("inviteUrl", List.of(server.users.need(r.inviter).img));
                    }
                    out.add(bean);
                }
            }
            return req.page(out);
        });
        server.route("/userGroup/checkFriend", req -> {
            Group g = admin(req);
            Request r = g.requests.remove(req.need("friendId"));
            if (r == null) {
                throw new Server.ApiError(500, "申请已处理");
            }
            if (req.num("status", 0) != 1) {
                return "已拒绝";
            }
            join(g, r.inviter, List.of(r.userId));
            return "已同意";
        });
        server.route("/userGroup/addFriend", req -> {
            Group g = need(req.need("groupId"));
            Member me = member(g, req.user.userId);
            List<String> ids = new ArrayList<>();
            for (String id : req.list("userIds")) {
                if (!g.members.containsKey(server.users.need(id).userId)) {
                    ids.add(id);
                }
            }
            if (me.role > ADMIN && "1".equals(g.invite)) {
                for (String id : ids) {
                    request(g, id, 1, me.userId);
                }
                return "邀请已发送，等待群主或管理员确认";
            }
            join(g, me.userId, ids);
            return "邀请成功";
        });
        server.route("/userGroup/kickGroup", req -> {
            Group g = admin(req);
            int myRole = member(g, req.user.userId).role;
            List<String> ids = req.list("userIds");
            for (String id : ids) {
                if (member(g, id).role <= myRole) {
                    throw new Server.ApiError(500, "不能移除群主或管理员");
                }
            }
            // the removed members get the notice too, so their chat learns they are out
            tell(g, req.user.userId, "[" + req.user.nick + "]将" + names(ids) + "移出了群聊");
            ids.forEach(g.members::remove);
            return "移除成功";
        });
        server.route("/userGroup/quitGroup", req -> {
            Group g = need(req.need("groupId"));
            if (member(g, req.user.userId).role == OWNER) {
                throw new Server.ApiError(500, "群主不能退出群聊，请先转让群主");
            }
            g.members.remove(req.user.userId);
            tell(g, req.user.userId, "[" + req.user.nick + "]退出了群聊");
            return "退出成功";
        });
        server.route("/group/dismissGroup", req -> {
            Group g = owner(req);
            // the members are told; the owner's app clears its own chat
            g.members.remove(req.user.userId);
            tell(g, req.user.userId, "[" + req.user.nick + "]解散了群聊");
            groups.remove(g.id);
            return "解散成功";
        });
        server.route("/userGroup/setGroupMute", req -> {
            admin(req).hasSpeak = "1".equals(req.str("mute"));
            return "";
        });
        server.route("/userGroup/setAdmin", req -> {
            List<String> ids = req.list("userIds");
            for (Member m : owner(req).members.values()) {
                m.role = m.role == OWNER ? OWNER : ids.contains(m.userId) ? ADMIN : MEMBER;
            }
            return "设置成功";
        });
        server.route("/userGroup/setGroupOwer", req -> {
            Group g = owner(req);
            member(g, req.need("friendId")).role = OWNER;
            member(g, req.user.userId).role = MEMBER;
            return "转让成功";
        });
    }

    /** When a group card's share code stops working (ms), null for an unknown code. */
    public Long cardExpiry(String code) {
        Object[] card = cards.get(code);
        return card == null ? null : (Long) card[1];
    }

    private Group owner(Req req) {
        Group g = need(req.need("groupId"));
        if (member(g, req.user.userId).role != OWNER) {
            throw new Server.ApiError(500, "只有群主可以操作");
        }
        return g;
    }

    private Request request(Group g, String userId, int channel, String inviter) {
        Request r = new Request();
        r.userId = userId;
        r.channel = channel;
        r.inviter = inviter;
        r.createTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
        g.requests.put(userId, r);
        return r;
    }

    /** Users join, invited by inviter (null: by their own application), and the group is told. */
    private void join(Group g, String inviter, List<String> ids) {
        if (ids.isEmpty()) {
            return;
        }
        for (String id : ids) {
            add(g, id, MEMBER);
            g.requests.remove(id);
        }
        tell(g, inviter == null ? ids.get(0) : inviter, inviter == null ? names(ids) + "加入了群聊"
                : "[" + server.users.need(inviter).nick + "]邀请" + names(ids) + "加入了群聊");
    }

    /** "[A]、[B]" of users' nicks. */
    private String names(List<String> ids) {
        StringBuilder out = new StringBuilder();
        for (String id : ids) {
            out.append(out.length() == 0 ? "" : "、").append('[').append(server.users.need(id).nick).append(']');
        }
        return out.toString();
    }

    /** A notice of the group (GroupMessage) to its members. */
    void tell(Group g, String from, String text) {
        JsonObject content = new JsonObject();
        content.addProperty("message", text);
        content.addProperty("type", "");
        server.im.send(from, Im.GROUP, g.id, "IM:GroupMessage", content.toString());
    }

    Group need(String groupId) {
        Group g = groups.get(groupId);
        if (g == null) {
            throw new Server.ApiError(500, "群组不存在");
        }
        return g;
    }

    private Member member(Group g, String userId) {
        Member m = g.members.get(userId);
        if (m == null) {
            throw new Server.ApiError(500, "不在该群中");
        }
        return m;
    }

    /** The group of the request's groupId, when the caller is its owner or an admin. */
    private Group admin(Req req) {
        Group g = need(req.need("groupId"));
        if (member(g, req.user.userId).role > ADMIN) {
            throw new Server.ApiError(500, "只有群主和管理员可以操作");
        }
        return g;
    }

    /** A member's mute that still stops them now. */
    static Integer activeMute(Member m) {
        return m == null || m.muteEnd == null || m.muteEnd != 0 && m.muteEnd <= System.currentTimeMillis() / 1000 ? null : m.muteEnd;
    }

    /** A member's role and mute in a group, for the user profile seen from that group. */
    Map<String, Object> memberInfo(String groupId, String userId) {
        Map<String, Object> out = new LinkedHashMap<>();
        Group g = groups.get(groupId);
        Member m = g == null ? null : g.members.get(userId);
        if (m != null) {
            out.put("groupRole", m.role);
            out.put("individualMuteEndTime", activeMute(m));
        }
        return out;
    }

    int commonGroups(String a, String b) {
        int n = 0;
        for (Group g : groups.values()) {
            if (g.members.containsKey(a) && g.members.containsKey(b)) {
                n++;
            }
        }
        return n;
    }

    private Object create(Req req) {
        Group g = new Group();
        g.id = String.valueOf(nextId++);
        g.name = req.need("groupName");
        add(g, req.user.userId, OWNER);
        StringBuilder names = new StringBuilder();
        for (String id : req.list("userIds")) {
            server.users.need(id);
            if (!g.members.containsKey(id)) {
                add(g, id, MEMBER);
                names.append(names.length() == 0 ? "" : "、").append('[').append(server.users.need(id).nick).append(']');
            }
        }
        groups.put(g.id, g);
        JsonObject content = new JsonObject();
        content.addProperty("message", "[" + req.user.nick + "]创建了群聊" + (names.length() == 0 ? "" : "，邀请" + names + "加入群聊"));
        content.addProperty("type", "");
        server.im.send(req.user.userId, Im.GROUP, g.id, "IM:GroupMessage", content.toString());
        return g.id;
    }

    private void add(Group g, String userId, int role) {
        Member m = new Member();
        m.userId = userId;
        m.role = role;
        g.members.put(userId, m);
    }

    /** The group as a member (or a stranger) sees it; the group's picture is its first members' portraits. */
    private Map<String, Object> view(Group g, String viewer) {
        Member me = g.members.get(viewer);
        StringBuilder img = new StringBuilder(g.img);
        if (img.length() == 0) {
            for (String id : g.members.keySet()) {
                Users.User u = server.users.byId.get(id);
                if (u != null && u.img != null && !u.img.isEmpty() && img.toString().split(",").length < 9) {
                    img.append(img.length() == 0 ? "" : ",").append(u.img);
                }
            }
        }
        int online = 0;
        for (String id : g.members.keySet()) {
            online += server.im.online(id) ? 1 : 0;
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("groupId", g.id);
        bean.put("groupName", g.name);
        bean.put("img", img.toString());
        bean.put("url", g.img);
        bean.put("role", me == null ? null : me.role);
        bean.put("total", g.members.size());
        bean.put("onlineTotal", online);
        bean.put("groupMemberCount", g.members.size());
        bean.put("hasSpeak", g.hasSpeak);
        bean.put("individualMuteEndTime", activeMute(me));
        bean.put("pinnedMessage", g.pinnedMessage);
        bean.put("introduce", g.introduce);
        bean.put("introduceTime", g.introduceTime);
        bean.put("introduceNick", g.introduceNick);
        bean.put("introduceAuthorImg", g.introduceAuthorImg);
        bean.put("introduceImgs", g.introduceImgs);
        bean.put("hasSeenIntroduce", me != null && me.seenIntroduce ? 1 : 0);
        bean.put("editName", g.editName);
        bean.put("invite", g.invite);
        bean.put("addFriend", g.addFriend);
        return bean;
    }

    private Object members(Req req) {
        Group g = need(req.need("groupId"));
        String key = req.str("keyWord");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Member m : g.members.values()) {
            Users.User u = server.users.byId.get(m.userId);
            if (u == null || !key.isEmpty() && !u.nick.contains(key)) {
                continue;
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("type", 0);
            bean.put("userId", u.userId);
            bean.put("nick", u.nick);
            bean.put("img", u.img);
            bean.put("role", m.role);
            out.add(bean);
        }
        return req.page(out);
    }

    private Object update(Req req) {
        Group g = need(req.need("groupId"));
        Member me = member(g, req.user.userId);
        boolean admin = me.role <= ADMIN;
        if (!req.str("groupName").isEmpty() && !req.str("groupName").equals(g.name)) {
            if (!admin && "1".equals(g.editName)) {
                throw new Server.ApiError(500, "只有群主和管理员可以修改群名称");
            }
            g.name = req.str("groupName");
            tell(g, me.userId, "[" + req.user.nick + "]修改群名为“" + g.name + "”");
        }
        if (!admin) {
            return "";
        }
        g.hasSpeak = req.num("hasSpeak", g.hasSpeak ? 1 : 0) == 1;
        if (req.params.has("introduceImgs") || !req.str("introduce").isEmpty()) {
            g.introduce = req.str("introduce");
            g.introduceImgs = req.list("introduceImgs");
            g.introduceNick = req.user.nick;
            g.introduceAuthorImg = req.user.img;
            g.introduceTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
            for (Member m : g.members.values()) {
                m.seenIntroduce = m == me;
            }
        }
        g.editName = req.str("editName").isEmpty() ? g.editName : req.str("editName");
        g.invite = req.str("invite").isEmpty() ? g.invite : req.str("invite");
        g.addFriend = req.str("addFriend").isEmpty() ? g.addFriend : req.str("addFriend");
        g.img = req.str("url").isEmpty() ? g.img : req.str("url");
        return "";
    }

    private JsonObject userJson(String userId, String groupId) {
        JsonObject content = new JsonObject();
        content.addProperty("targetId", userId);
        content.addProperty("targetUserName", server.users.need(userId).nick);
        content.addProperty("groupId", groupId);
        return content;
    }

    private Object mute(Req req) {
        Group g = admin(req);
        Member m = member(g, req.need("targetUserId"));
        if (m.role <= member(g, req.user.userId).role) {
            throw new Server.ApiError(500, "不能禁言群主或管理员");
        }
        int minutes = req.num("muteDurationMinutes", 0);
        m.muteEnd = minutes == 0 ? 0 : (int) (System.currentTimeMillis() / 1000 + minutes * 60L);
        JsonObject content = userJson(m.userId, g.id);
        content.addProperty("individualMuteEndTime", m.muteEnd);
        server.im.send(req.user.userId, Im.GROUP, g.id, "IM:SyncHasMuted", content.toString());
        return "禁言成功";
    }
}
