package com.im;

import com.im.activity.UserLoginActivity;
import com.im.framework.manager.LoginManager;
import org.junit.Test;

import static org.junit.Assert.assertFalse;

/** A forced-logout answer returns to the login screen. */
public class ForcedLogoutTest extends AppTest {

    @Test
    public void aForcedLogoutCodeReturnsToLogin() {
        launchAgreed();
        loginByCode("13800000006");
        server.users.logoutAll(server.users.byMobile("13800000006"));
        LoginManager.getUserInfo();
        await("toast", () -> "登录过期或挤出,请重新登录".equals(toastText()));
        phone.waitMs(600);
        awaitActivity(UserLoginActivity.class);
        assertFalse(LoginManager.isLogin());
    }
}
