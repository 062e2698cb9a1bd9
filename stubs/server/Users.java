/*
 * Part of the backend stand-in (see Server): accounts, SMS codes, login (by SMS code, by password,
 * new-device check), own information, passwords.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Users {
    /** The assistant and customer-service accounts the app names. */
    public static final String ASSISTANT_ID = "825170143825887232";
    public static final String SERVICE_ID = "829527295927517184";
    /** Answer to a password login from a device the account has not used: a code is sent. */
    public static final int CODE_NEW_DEVICE = 10010;

    public static class User {
        public long id;
        public String userId;
        public String mobile;
        public String areaCode = "86";
        public String nick;
        public String img = "";
        public String showId;
        public String password;
        public int sex;
        public int role;
        public int customer;
        public int status = 1;
        public int teenagerStatus;
        public String teenagerPassword;
        public final Set<String> devices = new LinkedHashSet<>();
        public long onlineTime;
        public long onlineSeconds;
        public boolean closed;
    }

    private final Server server;
    private final Random random = new Random();
    public final Map<String, User> byId = new ConcurrentHashMap<>();
    private final Map<String, User> byToken = new ConcurrentHashMap<>();
    private final Map<String, User> byImToken = new ConcurrentHashMap<>();
    /** Last SMS code sent to a mobile, and last new-device code of a mobile. */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> deviceCodes = new ConcurrentHashMap<>();
    private long nextId = 100001;

    Users(Server server) {
        this.server = server;
        system(ASSISTANT_ID, "小助手");
        system(SERVICE_ID, "客服");
        server.openRoute("/current/time", req -> String.valueOf(System.currentTimeMillis()));
        server.openRoute("/user/getMobileAuthCode", this::sendCode);
        server.openRoute("/user/login", this::login);
        server.openRoute("/user/confirmPasswordCode", req -> {
            checkCode(req.need("mobile"), req.need("code"), false);
            return "";
        });
        server.openRoute("/user/resetPassword", req -> {
            User user = byMobile(req.need("mobile"));
            checkCode(req.need("mobile"), req.need("code"), true);
            if (user == null) {
                throw new Server.ApiError(500, "该手机号未注册");
            }
            user.password = req.need("password");
            return "";
        });
        server.route("/user/modifyPassword", req -> {
            checkCode(req.user.mobile, req.need("code"), true);
            req.user.password = req.need("newPassword");
            if (req.num("hasLogout", 0) == 1) {
                logoutAll(req.user);
            }
            return "";
        });
        server.route("/user/selfInformation", req -> info(req.user));
        server.route("/app/chat/getMonitor", req -> new ArrayList<>());
        // Reports are sent from the start on, before login too; those of nobody are dropped.
        server.openRoute("/report/onlineTime", req -> {
            if (req.user != null) {
                req.user.onlineSeconds += req.num("onlineTime", 0);
            }
            return "";
        });
        server.openRoute("/report/interval", req -> 60);
        server.openRoute("/report/respondTime", req -> "");
        server.openRoute("/report/session", req -> "");
    }

    private void system(String userId, String nick) {
        User user = new User();
        user.id = nextId++;
        user.userId = userId;
        user.nick = nick;
        user.showId = userId;
        user.customer = SERVICE_ID.equals(userId) ? 1 : 0;
        byId.put(userId, user);
    }

    public User byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    /** The user an IM token was issued to. */
    public User byImToken(String token) {
        return token == null ? null : byImToken.get(token);
    }

    public User byMobile(String mobile) {
        for (User user : byId.values()) {
            if (mobile.equals(user.mobile) && !user.closed) {
                return user;
            }
        }
        return null;
    }

    public User need(String userId) {
        User user = byId.get(userId);
        if (user == null || user.closed) {
            throw new Server.ApiError(500, "用户不存在");
        }
        return user;
    }

    private Object sendCode(Req req) {
        String mobile = strip(req.need("mobile"));
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("SMS to +" + req.str("areaCode") + " " + mobile + " (type " + req.str("sendType") + "): " + code);
        return "";
    }

    /** The last SMS code sent to a mobile and not spent yet (what the phone's inbox shows). */
    public String sentCode(String mobile) {
        return smsCodes.get(strip(mobile));
    }

    /** The last new-device code of a mobile on a device. */
    public String deviceCode(String mobile, String device) {
        return deviceCodes.get(strip(mobile) + "/" + device);
    }

    /** Checks the last SMS code of a mobile; a used code is spent. */
    public void checkCode(String mobile, String code, boolean spend) {
        mobile = strip(mobile);
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            throw new Server.ApiError(500, "验证码错误");
        }
        if (spend) {
            smsCodes.remove(mobile);
        }
    }

    private Object login(Req req) {
        String mobile = strip(req.need("mobile"));
        String device = req.header("deviceId");
        User user = byMobile(mobile);
        if (!req.str("authCode").isEmpty()) {
            checkCode(mobile, req.str("authCode"), true);
            if (user == null) {
                user = new User();
                user.id = nextId++;
                user.userId = String.valueOf(user.id);
                user.showId = user.userId;
                user.mobile = mobile;
                user.areaCode = req.str("areaCode");
                user.nick = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
                byId.put(user.userId, user);
            }
        } else if (!req.str("deviceCode").isEmpty()) {
            if (user == null || !req.str("deviceCode").equals(deviceCodes.get(mobile + "/" + device))) {
                throw new Server.ApiError(500, "验证码错误");
            }
            deviceCodes.remove(mobile + "/" + device);
        } else {
            if (user == null || user.password == null || !user.password.equals(req.str("password"))) {
                throw new Server.ApiError(500, "账号或密码错误");
            }
            if (!user.devices.isEmpty() && !user.devices.contains(device)) {
                String code = String.format("%06d", random.nextInt(1000000));
                deviceCodes.put(mobile + "/" + device, code);
                System.out.println("New-device code for " + mobile + " (device " + device + "): " + code);
                server.onNewDevice(user, code);
                throw new Server.ApiError(CODE_NEW_DEVICE, "新设备登录，请输入验证码");
            }
        }
        user.devices.add(device);
        String token = UUID.randomUUID().toString().replace("-", "");
        String imToken = "im" + UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, user);
        byImToken.put(imToken, user);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", user.id);
        bean.put("userId", user.userId);
        bean.put("token", token);
        bean.put("rongYunToken", imToken);
        bean.put("role", user.role);
        bean.put("nick", user.nick);
        return bean;
    }

    /** Ends every session of a user: their tokens stop working (answered with 9002). */
    public void logoutAll(User user) {
        byToken.values().removeIf(u -> u == user);
        byImToken.values().removeIf(u -> u == user);
    }

    private static String strip(String mobile) {
        return mobile.startsWith("0") ? mobile.substring(1) : mobile;
    }

    /** A user as the app's UserBean reads it. */
    public Map<String, Object> info(User user) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", user.id);
        bean.put("userId", user.userId);
        bean.put("nick", user.nick);
        bean.put("img", user.img);
        bean.put("showId", user.showId);
        bean.put("mobile", user.mobile);
        bean.put("sex", user.sex);
        bean.put("role", user.role);
        bean.put("customer", user.customer);
        bean.put("status", user.status);
        bean.put("teenagerStatus", user.teenagerStatus);
        bean.put("onlineTime", user.onlineTime);
        return bean;
    }

    public List<User> all() {
        return new ArrayList<>(byId.values());
    }
}
