/*
 * An OkHttp interceptor that adds signature headers to each outgoing request before passing it
 * down the chain. intercept copies the current headers into a builder. apiSign asks
 * ParamsSignature for sign, t and r values, built from the query string for GET and from the body
 * for anything else, and appends them. The rebuilt request is then logged and sent on.
 */
package rxhttp.wrapper.interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import rxhttp.DefaultConfig;
import rxhttp.wrapper.utils.LogUtil;

/**
 * http请求拦截器处理，为请求头添加参数签名，并打印请求地址及请求头
 */
public class DataEncryptInterceptor implements Interceptor {

    /**
     * 处理默认的headers及参数加密
     */
    private void apiSign(Request request, Headers.Builder builder) {
        // Only an exact "GET" is signed from the URL. Every other method, including HEAD or
        // DELETE, goes through postSign, which signs an empty parameter string when the body is
        // null.
        Map<String, String> paramsMap;
        if ("GET".equals(request.method())) {
            paramsMap = ParamsSignature.getSign(request.url().toString());

        } else {
            paramsMap = ParamsSignature.postSign(request.body());
        }

        if (paramsMap != null && !paramsMap.isEmpty()) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                // add, unlike set, keeps any header of the same name already present, so a request
                // that already carries a sign header ends up with two.
                if (entry != null)
                    builder.add(entry.getKey(), entry.getValue());
            }
        }

    }

    /**
     * cdn数据签名处理
     *
     * @return 签名后的地址，为空时返回原地址
     */
    private String cdnSign(Request request, Headers.Builder headersBuilder) {
        HttpUrl httpUrl = request.url();
        String urlString = httpUrl.url().toString();
        Map<String, String> map = new HashMap<>();
        if (DefaultConfig.getSignature() != null) {

            urlString = DefaultConfig.getSignature().signature(urlString, map, request.method());

            if (map.size() > 0) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    if (entry != null)
                        headersBuilder.add(entry.getKey(), entry.getValue());
                }

            }
        }
        return !TextUtils.isEmpty(urlString) ? urlString : httpUrl.url().toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl oldUrl = request.url();

        //--------------------添加数据签名请求头------------------------------
        Headers.Builder headersBuilder = request.headers().newBuilder();
        apiSign(request, headersBuilder);
        Headers newHeaders = headersBuilder.build();
        // Request.newBuilder carries over method and body, so the headers are the only part that
        // differs from the incoming request.
        Request oldRequest = request.newBuilder().url(oldUrl).headers(newHeaders).build();

        LogUtil.log("请求地址：" + oldRequest.url());
        LogUtil.log("请求头：" + oldRequest.headers().toString());
        return chain.proceed(oldRequest);

    }
}
