/*
 * Supplies the request base URL from DomainCacheManager and stamps the shared headers onto an
 * RxHttp request before it is sent.
 */
package com.im.framework.base.http;

import android.os.Build;
import android.text.TextUtils;

import com.im.framework.domain.DomainCacheManager;
import com.im.framework.manager.LoginManager;
import com.im.framework.util.AppUtils;

import rxhttp.RxHttp;

/**
 * @Description: 用来构建 BaseURL 和 请求的公共参数，公共的请求头
 */
public class BaseHttpApi {
    public static String getBaseUrl() {
        DomainCacheManager instance = DomainCacheManager.getInstance();
        return instance.getBaseUrl();
    }

    /**
     * Adds the headers to the given request and returns that same object, so calls can be chained.
     */
    public RxHttp getApi(RxHttp rxHttp) {
        buildCommonHeader(rxHttp);
        return rxHttp;
    }

    /**
     * 构建公用request中得header
     */
    private void buildCommonHeader(RxHttp rxHttp) {
        String token = LoginManager.getToken();
        // Authorization is left out when the token is null or empty; every other header is added
        // whatever its value.
        if (!TextUtils.isEmpty(token)) {
            rxHttp.addHeader("Authorization", token); // 把token设置到请求头中
        }
        String channel = AppUtils.getQtxChannel();
        rxHttp.addHeader("channel", channel); // 渠道
        String appVersion = AppUtils.getVersionName();
        rxHttp.addHeader("version", appVersion); // 客户端版本
        rxHttp.addHeader("client-type", "android"); // 客户端类型
        String deviceId = AppUtils.getDeviceId32();
        rxHttp.addHeader("deviceId", deviceId); // 设备标识
        rxHttp.addHeader("deviceName", Build.BRAND);//客户端手机品牌类型
        rxHttp.addHeader("client-tag", "SSK0001");
    }
}
