/*
 * Parses the part of a URL string after the first '?' into a map of UTF-8-decoded names and
 * values. Fragments without '=' are skipped, and a later duplicate name overwrites an earlier one.
 * Any exception, including one from a null url, is logged and returns whatever was collected so
 * far. For example, "h/p?b=2&a=1&c" gives {b=2, a=1}.
 */
package rxhttp.wrapper.interceptor;

import android.util.Log;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class GetUrlParameter {


    /**
     * 获取请求参数值
     */
    public static Map<String, String> getParameter(String url) {
        Map<String, String> paramsMap = new HashMap<>();
        try {


            // 用utf-8来解码, 因为URL上可能包含汉字
            if (url.indexOf('?') != -1) {
                String params = url.substring(url.indexOf('?') + 1);
                String[] pairs = params.split("&");
                for (int i = 0; i < pairs.length; i++) {
                    // Only the first '=' splits a pair, so "k=a=b" yields key "k" with value
                    // "a=b".
                    int eq = pairs[i].indexOf("=");
                    // 跳过没有"="的片段
                    if (eq < 0) continue;
                    // 获取参数名
                    String key = URLDecoder.decode(pairs[i].substring(0, eq), "utf-8");
                    // 获取参数值
                    String value = URLDecoder.decode(pairs[i].substring(eq + 1), "utf-8");
                    paramsMap.put(key, value);

                }
            }
        }catch (Exception e){
            if (null != e.getMessage() && !e.getMessage().isEmpty()) {
                Log.e("GetUrlParameter", e.getMessage());
            }
        }
        return paramsMap;
    }


}
