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
            String utf8 = URLDecoder.decode(url, "utf-8");
            if (utf8.indexOf('?') != -1) {
                String params = utf8.substring(utf8.indexOf('?') + 1);
                String[] pairs = params.split("&");
                // A pair without '=' makes substring throw. The catch then keeps only the pairs
                // read before it.
                for (int i = 0; i < pairs.length; i++) {
                    // 获取参数名
                    String key = pairs[i].substring(0, pairs[i].indexOf("="));
                    // 获取参数值
                    String value = pairs[i].substring(pairs[i].indexOf("=") + 1);
                    // A repeated key keeps its last value.
                    paramsMap.put(key, value);

                }
            }
        }catch (Exception e){
            if (null != e.getMessage() && !e.getMessage().isEmpty()) {
                Log.e("GetUrlParameter", e.getMessage());
            }
        }
        // Never null. It is empty when the URL has no '?'.
        return paramsMap;
    }


}
