package com.im.framework.gee;

import android.content.Context;

import com.geetest.captcha.GTCaptcha4Client;
import com.im.framework.manager.ServiceSettingManager;

/**
 * 极验验证码客户端，验证ID由服务端下发
 */
public class CaptchaUtils {
    public static final CaptchaUtils INSTANCE = new CaptchaUtils();

    private CaptchaUtils() {
    }

    public GTCaptcha4Client newGTCaptcha4Client(Context context) {
        return GTCaptcha4Client.getClient(context).init(ServiceSettingManager.getInstance().getGeeTestFourId());
    }
}
