/*
 * Part of the backend stand-in (see Server): one request, its parameters read from the query, a
 * form, a JSON object or a multipart body alike.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
    public final String method;
    public final String path;
    private final HttpExchange ex;
    /** Every parameter, whatever body or query it came in. */
    public final JsonObject params = new JsonObject();
    /** Multipart files: field "files" mostly; name -> (file name, bytes). */
    public final List<Map.Entry<String, byte[]>> files = new ArrayList<>();
    public Users.User user;

    Req(HttpExchange ex, byte[] body) {
        this.ex = ex;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        addPairs(ex.getRequestURI().getRawQuery());
        String type = header("Content-Type");
        type = type == null ? "" : type;
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/form-data")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : Server.parse(text).getAsJsonObject().entrySet()) {
                params.add(e.getKey(), e.getValue());
            }
        } else if (!text.isEmpty()) {
            addPairs(text);
        }
    }

    private void addPairs(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.addProperty(Server.decode(pair.substring(0, eq)), Server.decode(pair.substring(eq + 1)));
            }
        }
    }

    private void readMultipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                files.add(Map.entry(fileName, bytes));
            } else if (name != null) {
                params.addProperty(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(key + "=\"");
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 2;
        return head.substring(start, head.indexOf('"', start));
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** A parameter as text, or "" when it is missing. */
    public String str(String key) {
        JsonElement e = params.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A required parameter. */
    public String need(String key) {
        String value = str(key);
        if (value.isEmpty()) {
            throw new Server.ApiError(400, "缺少参数: " + key);
        }
        return value;
    }

    public int num(String key, int def) {
        try {
            return (int) Double.parseDouble(str(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A parameter sent as a JSON array, or as one comma-separated text. */
    public List<String> list(String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = params.get(key);
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (e.isJsonArray()) {
            for (JsonElement item : (JsonArray) e) {
                out.add(item.getAsString());
            }
        } else if (!e.getAsString().isEmpty()) {
            for (String s : e.getAsString().replace("[", "").replace("]", "").split(",")) {
                out.add(s.trim());
            }
        }
        return out;
    }

    /** A page of {records, total} out of a list, by pageNum and pageSize (1-based). */
    public Map<String, Object> page(List<?> all) {
        int size = Math.max(1, num("pageSize", 20));
        int from = Math.max(0, (num("pageNum", 1) - 1) * size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("records", from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size)));
        page.put("total", all.size());
        page.put("current", num("pageNum", 1));
        page.put("size", size);
        return page;
    }
}
