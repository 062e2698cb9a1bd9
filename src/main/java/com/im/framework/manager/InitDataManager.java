package com.im.framework.manager;

import android.app.Application;

import com.im.framework.domain.DomainCacheManager;
import com.im.imfunction.NewRongYunClient;

import org.devio.hi.library.util.AppGlobals;

import io.rong.imlib.RongIMClient;

/**
 * 第三方SDK的初始化，用户同意协议后才执行
 */
public class InitDataManager {
    private static final String IM_APP_KEY = "YOUR_IM_APP_KEY";
    private static boolean initThirdSdk;

    public static boolean checkInitThirdSdkInit() {
        return initThirdSdk;
    }

    public static void setInitThirdSdkKey(boolean init) {
        initThirdSdk = init;
    }

    /**
     * 域名在每次请求时从DomainCacheManager读取，无需预先加载
     */
    public static void initDomainProvider(Application application) {
    }

    /**
     * 统计SDK：未接入
     */
    public static void initUmeng() {
    }

    /**
     * IM：连接本应用的服务端，有登录信息时自动登录
     */
    public static void initIM() {
        Application app = AppGlobals.INSTANCE.get();
        RongIMClient.init(app, IM_APP_KEY);
        String baseUrl = DomainCacheManager.getInstance().getBaseUrl();
        RongIMClient.setServerInfo(baseUrl, baseUrl);
        NewRongYunClient.getInstance().autoLogin();
    }

    /**
     * 扫码：ZXing无需初始化
     */
    public static void initZxing(Application application) {
    }

    /**
     * 极验验证码：预先取验证ID
     */
    public static void initJIYAN() {
        ServiceSettingManager.getInstance().getSetting();
    }
}
