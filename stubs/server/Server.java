/*
 * Stand-in for the app's backend (which can't be had): a small in-memory HTTP server on 127.0.0.1
 * speaking the app's wire protocol (envelope {code,msg,data}, code 200 = success; JSON, form and
 * multipart bodies; the "Authorization" header carries the login token). It is also the server the
 * IM stand-in talks to, and it prints SMS codes on its console in place of an SMS gateway.
 * Start: java server.Server [port]   (default 8080)
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class Server {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A route: returns the envelope's data, or throws {@link ApiError}. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** An answer with a code other than 200. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Boolean> open = new LinkedHashMap<>();
    public final File files;
    public final Users users;
    public final Im im;
    public final Friends friends;
    public final Groups groups;
    public final Chat chat;
    public final Square square;

    public Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        files = Files.createTempDirectory("stub-server-files").toFile();
        users = new Users(this);
        im = new Im(this);
        friends = new Friends(this);
        groups = new Groups(this);
        chat = new Chat(this);
        square = new Square(this);
        new Account(this);
    }

    public static Server start(int port) throws IOException {
        Server server = new Server(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a route that needs a logged-in user. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Registers a route that anyone may call. */
    public void openRoute(String path, Handler handler) {
        routes.put(path, handler);
        open.put(path, true);
    }

    /**
     * A password login from a new device: the assistant tells the account's trusted devices the
     * code (the IM part sends it as a message whose extra is "deviceId,code").
     */
    public void onNewDevice(Users.User user, String code) {
        if (newDeviceListener != null) {
            newDeviceListener.accept(user, code);
        }
    }

    public java.util.function.BiConsumer<Users.User, String> newDeviceListener;

    /** Stores an uploaded file and returns the URL it is served back from. */
    public String store(String name, byte[] data) throws IOException {
        String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "";
        String stored = UUID.randomUUID().toString().replace("-", "") + ext;
        Files.write(new File(files, stored).toPath(), data);
        return baseUrl() + "/files/" + stored;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                File f = new File(files, new File(path.substring(7)).getName());
                if (!f.isFile()) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, path.endsWith(".mp4") ? "video/mp4" : "image/*", Files.readAllBytes(f.toPath()));
                }
                return;
            }
            Handler handler = routes.get(path);
            JsonObject envelope = new JsonObject();
            if (handler == null) {
                envelope.addProperty("code", 404);
                envelope.addProperty("msg", "接口不存在: " + path);
                envelope.add("data", JsonNull.INSTANCE);
            } else {
                Req req = new Req(ex, readAll(ex.getRequestBody()));
                req.user = users.byToken(req.header("Authorization"));
                try {
                    if (req.user == null && !open.containsKey(path)) {
                        throw new ApiError(9002, "登录过期或挤出,请重新登录");
                    }
                    Object data;
                    synchronized (this) {
                        data = handler.handle(req);
                    }
                    envelope.addProperty("code", 200);
                    envelope.addProperty("msg", "success");
                    envelope.add("data", data == null ? new JsonPrimitive("") : GSON.toJsonTree(data));
                } catch (ApiError e) {
                    envelope.addProperty("code", e.code);
                    envelope.addProperty("msg", e.getMessage());
                    envelope.add("data", JsonNull.INSTANCE);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static JsonElement parse(String json) {
        return JsonParser.parseString(json);
    }

    public static void main(String[] args) throws IOException {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("server stand-in listening on " + server.baseUrl());
    }
}
