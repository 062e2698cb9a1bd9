package com.im;

import com.im.activity.UserLoginActivity;
import com.im.framework.manager.LoginManager;
import org.junit.Test;

import static org.junit.Assert.assertFalse;

/** Logging out from the me page. */
public class LogoutTest extends AppTest {

    @Test
    public void logoutFromTheMePageReturnsToLogin() {
        launchAgreed();
        loginByCode("13800000005");
        phone.tap("tab_me");
        phone.tap("tv_logout");
        awaitActivity(UserLoginActivity.class);
        assertFalse(LoginManager.isLogin());
    }
}
