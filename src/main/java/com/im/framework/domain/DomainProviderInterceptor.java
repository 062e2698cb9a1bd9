package com.im.framework.domain;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 域名提供：请求地址已由BaseHttpApi.getBaseUrl()取当前域名拼好，只有一个域名时原样发出
 */
public class DomainProviderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
