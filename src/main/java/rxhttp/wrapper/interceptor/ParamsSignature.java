/*
 * Reduces a request to one canonical parameter string and hands it to signature, the single place
 * where the hash and the returned map are built. getSign parses the query through GetUrlParameter,
 * while postSign chooses by body type. Both call formatUrlMap with encoding and lowercasing off,
 * so the signed text uses decoded values and names in their original case.
 */
package rxhttp.wrapper.interceptor;

import android.text.TextUtils;
import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;

import rxhttp.DefaultConfig;
import rxhttp.wrapper.utils.EncryptUtils;

/**
 * 防篡改,请求参数签名
 * 请求参数按字段名排序拼成 aaa=1&bbb=2 的形式，后面追加key与时间戳，
 * 先做md5再做sha1得到sign，连同时间戳t和随机串r一起返回
 */
public class ParamsSignature {
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    /**
     * 获取签名验证,get请求
     *
     * @param url 请求地址
     * @return 签名参数
     */
    public static Map<String, String> getSign(String url) {
        Map<String, String> paramsMap = GetUrlParameter.getParameter(url);
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }

        // With encoding and lowercasing off, "?b=2&a=1" becomes "a=1&b=2".
        String sessionCode_requestParam = ParamsSignature.formatUrlMap(paramsMap, false, false);
        return signature(sessionCode_requestParam);
    }

    /**
     * 获取签名验证,post请求
     * 表单按参数签名，form-data不参与签名，其它类型按请求体原文签名
     *
     * @param body 请求体
     * @return 签名参数
     */
    public static Map<String, String> postSign(RequestBody body) {
        Map<String, String> paramsMap;
        String sessionCode_requestParam = "";

        if (body != null) {
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                paramsMap = new HashMap<>();
                if (formBody != null && formBody.size() > 0) {
                    for (int i = 0; i < formBody.size(); i++) {
                        // FormBody.name and value return decoded text. A repeated field name keeps
                        // only its last value in the map, so it is signed once.
                        paramsMap.put(formBody.name(i), formBody.value(i));
                    }
                }
                sessionCode_requestParam = ParamsSignature.formatUrlMap(paramsMap, false, false);
            } else if (body instanceof MultipartBody) {
                /*form-data类型*/
                sessionCode_requestParam = "";
            } else {
                try {
                    Buffer bufferedSink = new Buffer();
                    // The body is serialised into an in-memory buffer and read as UTF-8. If
                    // writeTo throws, the error is logged and the parameter string stays empty, so
                    // signing still proceeds.
                    body.writeTo(bufferedSink);
                    String json = bufferedSink.readUtf8();
                    sessionCode_requestParam = json;
                    bufferedSink.close();
                } catch (Exception e) {
                    if (null != e.getMessage() && !e.getMessage().isEmpty()) {
                        Log.e("ParamsSignature", e.getMessage());
                    }
                }
            }
        }
        return signature(sessionCode_requestParam);
    }

    /**
     * sign参数
     *
     * @param sessionCode_requestParam 拼接好的请求参数
     * @return 包含sign、t、r的签名参数
     */
    private static Map<String, String> signature(String sessionCode_requestParam) {
        if (sessionCode_requestParam == null) {
            sessionCode_requestParam = "";
        }
        // 服务器时间,同时用于签名和t参数
        String time = String.valueOf(DefaultConfig.getCurrentServerTime() + 1000l);
        String data = "key=YOUR_SIGN_KEY&t=" + time;
        // With parameters "a=1&b=2" and time 5000, the hashed text is "a=1&b=2&key=…&t=5000". With
        // no parameters, the leading '&' is omitted.
        if (!TextUtils.isEmpty(sessionCode_requestParam)) {
            data = sessionCode_requestParam + "&" + data;
        }
        String sign = EncryptUtils.md5Encode(data);
        sign = EncryptUtils.sha1Encode(sign);

        // r is a random UUID with its four hyphens removed, leaving 32 hex characters. It is not
        // part of the hashed text.
        String uuid = UUID.randomUUID().toString().replace("-", "");

        Map<String, String> signMap = new HashMap<>();
        signMap.put("sign", sign);
        signMap.put("t", time);
        signMap.put("r", uuid);

        return signMap;
    }

    /**
     * map转字符串
     *
     * @param paramsMap   参数
     * @param isEncoder   是否对值做URL编码
     * @param toLowerCase 是否把key转小写
     * @return 拼接结果，出错时返回空串
     */
    public static String formatUrlMap(Map<String, String> paramsMap, boolean isEncoder, boolean toLowerCase) {
        try {
            // A null key makes the comparator throw, and the catch then returns an empty string
            // for the whole map.
            List<Map.Entry<String, String>> infoIds = new ArrayList<>(paramsMap.entrySet());
            // 对所有传入的参数按照字段名从小到大排序
            Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    // String.compareTo orders by UTF-16 code unit, so uppercase names sort before
                    // lowercase ones ("B" before "a").
                    return (o1.getKey().toString().compareTo(o2.getKey()));
                }
            });
            // 构造URL 键值对的形式
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> item : infoIds) {
                // Entries with an empty name are dropped. A null value is appended as the text
                // "null" when isEncoder is false; when it is true, encode throws and the whole
                // result becomes "".
                if (!TextUtils.isEmpty(item.getKey())) {
                    String key = item.getKey();
                    String val = item.getValue();
                    if (isEncoder) {
                        val = URLEncoder.encode(val, "utf-8");
                    }
                    if (toLowerCase) {
                        sb.append(key.toLowerCase() + "=" + val);
                    } else {
                        sb.append(key + "=" + val);
                    }
                    sb.append("&");
                }
            }
            String Str = sb.toString();
            if (!Str.isEmpty()) {
                // Strips the '&' appended after the last pair. An empty map leaves the string
                // empty.
                Str = Str.substring(0, Str.length() - 1);
            }
            return Str;
        } catch (Exception e) {
            return "";
        }
    }

}
