package com.im.framework.domain;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求发出时换成当前域名，域名在请求构建后改变时也能发到新域名
 */
public class DomainProviderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl base = HttpUrl.parse(DomainCacheManager.getInstance().getBaseUrl());
        if (base == null || request.url().host().equals(base.host()) && request.url().port() == base.port()) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
