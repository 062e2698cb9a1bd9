/*
 * Part of the backend stand-in (see Server): what the chat screens ask the backend. Routes:
 *   /user/getOtherUserById ?userId[&groupId] -> the user as the caller sees them: profile, relation
 *       (Friends.relation), online status, common group count, and role and mute in the group;
 *       100500 for a user that does not exist or closed the account
 *   /app/chat/v1/commonFilter {content[, groupId]} -> {success, desc}: a text with a word of the
 *       list below is refused
 *   /report {targetId, targetType, reportReason, description}
 *   /obs/uploadImg (multipart "files") -> the files' URLs, each also served with "_mini" before its
 *       extension (the thumbnail the app asks for)
 */
package server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Chat {
    /** Words the content filter refuses. */
    static final List<String> BLOCKED_WORDS = List.of("赌博", "诈骗", "毒品", "代开发票", "洗钱");

    /** A report as it was received. */
    public static class Report {
        public String from;
        public String targetId;
        public String targetType;
        public String reason;
    }

    public final List<Report> reports = new ArrayList<>();
    private final Server server;

    Chat(Server server) {
        this.server = server;
        server.route("/user/getOtherUserById", this::user);
        server.route("/app/chat/v1/commonFilter", req -> {
            String content = req.str("content");
            Map<String, Object> out = new LinkedHashMap<>();
            for (String word : BLOCKED_WORDS) {
                if (content.contains(word)) {
                    out.put("success", false);
                    out.put("desc", "消息含有敏感词“" + word + "”，无法发送");
                    return out;
                }
            }
            out.put("success", true);
            out.put("desc", "");
            return out;
        });
        server.route("/report", req -> {
            Report r = new Report();
            r.from = req.user.userId;
            r.targetId = req.need("targetId");
            r.targetType = req.str("targetType");
            r.reason = req.need("reportReason");
            reports.add(r);
            return "";
        });
        server.route("/obs/uploadImg", this::upload);
    }

    private Object user(Req req) {
        Users.User user = server.users.byId.get(req.need("userId"));
        if (user == null || user.closed) {
            throw new Server.ApiError(100500, "该用户不存在");
        }
        Map<String, Object> bean = server.users.info(user);
        bean.putAll(server.friends.relation(req.user.userId, user.userId));
        bean.put("hasDisturb", server.friends.relation(user.userId, req.user.userId).get("mute"));
        bean.put("onlineStatus", server.im.online(user.userId) ? 0 : 1);
        bean.put("commonGroupCount", server.groups.commonGroups(req.user.userId, user.userId));
        if (!req.str("groupId").isEmpty()) {
            bean.putAll(server.groups.memberInfo(req.str("groupId"), user.userId));
        }
        return bean;
    }

    private Object upload(Req req) throws IOException {
        if (req.files.isEmpty()) {
            throw new Server.ApiError(400, "缺少文件");
        }
        List<String> urls = new ArrayList<>();
        for (Map.Entry<String, byte[]> file : req.files) {
            String url = server.store(file.getKey(), file.getValue());
            String stored = url.substring(url.lastIndexOf('/') + 1);
            int dot = stored.lastIndexOf('.');
            String mini = dot < 0 ? stored + "_mini" : stored.substring(0, dot) + "_mini" + stored.substring(dot);
            Files.write(new File(server.files, mini).toPath(), file.getValue());
            urls.add(url);
        }
        return urls;
    }
}
