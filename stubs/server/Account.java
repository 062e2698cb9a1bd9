/*
 * Part of the backend stand-in (see Server): the own account and its settings.
 *   /user/updateSelfInformation {nick?, img?, sex? (0 secret, 1 male, 2 female), showId?}: only the
 *       fields sent change; a showId is 6-20 letters or digits and no other user's id or showId
 *   /user/avatarList -> [{fullPath}]: the avatar library (plain one-colour pictures)
 *   /user/modifyMobile {mobile, areaCode, code}: the SMS code sent to the new mobile
 *   /user/setTeenagerInfo {password, status}: status 1 turns teen mode on, 2 off; the first turn-on
 *       sets the password, every later change needs it
 *   /user/userClosure ?code: the SMS code of the own mobile; the account is closed and its sessions end
 *   /web/chat/getJiYanId (open) -> the captcha id the app gives the captcha client
 *   /web/chat/geeValidateCheckV4 (open) {lotNumber, captchaOutput, passToken, genTime, areaCode,
 *       mobile}: what a passed captcha gives; hex tokens, at most 10 minutes old, each lot used once
 */
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class Account {
    private static final String[] AVATAR_COLORS = {"#E8524A", "#F5A623", "#F8E71C", "#7ED321", "#169B74", "#4A90E2", "#9013FE", "#8B572A"};
    private static final String HEX = "[0-9a-fA-F]+";

    public final String captchaId = UUID.randomUUID().toString().replace("-", "");
    private final Server server;
    private final List<Map<String, String>> avatars = new ArrayList<>();
    private final Set<String> usedLots = new HashSet<>();

    Account(Server server) {
        this.server = server;
        server.route("/user/updateSelfInformation", this::update);
        server.route("/user/avatarList", req -> avatars());
        server.route("/user/modifyMobile", req -> {
            String mobile = req.need("mobile");
            if (server.users.byMobile(mobile) != null) {
                throw new Server.ApiError(500, "该手机号已被使用");
            }
            server.users.checkCode(mobile, req.need("code"), true);
            req.user.mobile = mobile;
            return "";
        });
        server.route("/user/setTeenagerInfo", req -> {
            String password = req.need("password");
            int status = req.num("status", 0);
            if (status != 1 && status != 2) {
                throw new Server.ApiError(400, "参数错误: status");
            }
            if (req.user.teenagerPassword == null) {
                if (status == 2) {
                    throw new Server.ApiError(500, "未开启青少年模式");
                }
                req.user.teenagerPassword = password;
            } else if (!req.user.teenagerPassword.equals(password)) {
                throw new Server.ApiError(500, "密码错误");
            }
            req.user.teenagerStatus = status;
            return "";
        });
        server.route("/user/userClosure", req -> {
            server.users.checkCode(req.user.mobile, req.need("code"), true);
            req.user.closed = true;
            server.users.logoutAll(req.user);
            return "";
        });
        server.openRoute("/web/chat/getJiYanId", req -> captchaId);
        server.openRoute("/web/chat/geeValidateCheckV4", req -> {
            String lot = req.need("lotNumber");
            if (!lot.matches(HEX) || !req.need("captchaOutput").matches(HEX) || !req.need("passToken").matches(HEX)) {
                throw new Server.ApiError(500, "安全验证失败");
            }
            long genTime = Long.parseLong(req.need("genTime"));
            if (Math.abs(System.currentTimeMillis() / 1000 - genTime) > 600) {
                throw new Server.ApiError(500, "安全验证已过期，请重试");
            }
            if (req.need("mobile").isEmpty() || !usedLots.add(lot)) {
                throw new Server.ApiError(500, "安全验证失败");
            }
            return "";
        });
    }

    private Object update(Req req) {
        Users.User user = req.user;
        if (req.params.has("nick")) {
            String nick = req.need("nick").trim();
            if (nick.isEmpty() || nick.length() > 10) {
                throw new Server.ApiError(500, "昵称为1-10个字");
            }
            user.nick = nick;
        }
        if (req.params.has("img")) {
            user.img = req.str("img");
        }
        if (req.params.has("sex")) {
            int sex = req.num("sex", -1);
            if (sex < 0 || sex > 2) {
                throw new Server.ApiError(400, "参数错误: sex");
            }
            user.sex = sex;
        }
        if (req.params.has("showId")) {
            String showId = req.need("showId");
            if (!showId.matches("[A-Za-z0-9]{6,20}")) {
                throw new Server.ApiError(500, "账号为6-20位字母或数字");
            }
            for (Users.User other : server.users.all()) {
                if (other != user && (showId.equals(other.showId) || showId.equals(other.userId))) {
                    throw new Server.ApiError(500, "该账号已被使用");
                }
            }
            user.showId = showId;
        }
        return "";
    }

    /** The library's pictures, made and stored on first use. */
    private List<Map<String, String>> avatars() throws Exception {
        if (avatars.isEmpty()) {
            for (String color : AVATAR_COLORS) {
                BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(Color.decode(color));
                g.fillRect(0, 0, 96, 96);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                avatars.add(Map.of("fullPath", server.store("avatar.png", out.toByteArray())));
            }
        }
        return avatars;
    }
}
