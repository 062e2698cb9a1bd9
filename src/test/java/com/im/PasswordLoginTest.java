package com.im;

import com.im.activity.UserLoginActivity;
import org.junit.Test;

/** Login by password after "forgot password" set one. */
public class PasswordLoginTest extends AppTest {

    @Test
    public void passwordSetThroughForgotPasswordLogsIn() {
        launchAgreed();
        loginByCode("13800000002");
        phone.tap("tab_me");
        phone.tap("tv_logout");
        awaitActivity(UserLoginActivity.class);
        phone.tap("tv_forget");
        phone.type("et_phone", "13800000002");
        phone.tap("tv_send_code");
        await("SMS code", () -> server.users.sentCode("13800000002") != null);
        phone.type("et_code", server.users.sentCode("13800000002"));
        phone.tap("tv_next");
        await("new password screen", () -> phone.find("et_new_pw") != null);
        phone.type("et_new_pw", "abc123");
        phone.type("et_confirm_pw", "abc123");
        phone.tap("tv_confirm");
        awaitActivity(UserLoginActivity.class);
        phone.type("et_phone", "13800000002");
        phone.type("et_password", "abc124");
        phone.tap("tv_login");
        await("refusal", () -> "账号或密码错误".equals(toastText()));
        phone.type("et_password", "abc123");
        phone.tap("tv_login");
        awaitActivity(MainActivity.class);
    }
}
