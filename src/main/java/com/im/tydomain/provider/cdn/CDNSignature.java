package com.im.tydomain.provider.cdn;

import java.util.Map;

/**
 * CDN鉴权签名。当前域名直连服务端，不经CDN，不需要签名
 */
public class CDNSignature {
    private static final CDNSignature instance = new CDNSignature();

    public static CDNSignature getInstance() {
        return instance;
    }

    public String autoSignature(String url, Map<String, String> headers, String method) {
        return "";
    }
}
