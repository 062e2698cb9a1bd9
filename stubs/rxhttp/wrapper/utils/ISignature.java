/*
 * Stand-in for the RxHttp fork's signature hook (not served): DefaultConfig keeps one, the app sets it.
 */
package rxhttp.wrapper.utils;

import java.util.Map;

public interface ISignature {
    /** 返回签名后的地址，签名用的请求头放进headers */
    String signature(String url, Map<String, String> headers, String method);
}
