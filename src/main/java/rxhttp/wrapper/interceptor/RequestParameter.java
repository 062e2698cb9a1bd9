/*
 * Turns the query of a GET request into a map of decoded names and values. Any other method gives
 * an empty map, because requestBodyStr stays "" and splitting it yields one fragment with no '='.
 * decode wraps URLDecoder and falls back to the raw text if UTF-8 is reported unsupported.
 */
package rxhttp.wrapper.interceptor;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class RequestParameter {


    /**
     * 获取请求参数值，只解析GET请求的查询参数
     */
    public static Map<String, Object> getRequestParameters(Request request) {
        Map<String, Object> paramsMap = new HashMap<>();

        String requestBodyStr = "";
        if ("GET".equals(request.method())) {
            // encodedQuery keeps the percent escapes, and names and values are decoded only after
            // splitting, so an escaped '&' or '=' stays inside its field.
            String info = request.url().encodedQuery();
            if (info != null && !"".equals(info)) {
                requestBodyStr = info;
            }
        }
        String[] pairs = requestBodyStr.split("&");
        for (int i = 0; i < pairs.length; i++) {
            // 跳过没有"="的片段
            if (pairs[i].indexOf("=") < 0) continue;
            // 获取参数名
            String key = decode(pairs[i].substring(0, pairs[i].indexOf("=")));
            // 获取参数值
            String value = decode(pairs[i].substring(pairs[i].indexOf("=") + 1));
            // A later duplicate name overwrites the earlier value.
            paramsMap.put(key, value);

        }
        return paramsMap;
    }

    // 用utf-8来解码, 因为URL上可能包含汉字。If decoding fails, the raw text is kept.
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            if (null != e.getMessage() && !e.getMessage().isEmpty()) {
                Log.e("RequestParameter", e.getMessage());
            }
            return s;
        }
    }


}
