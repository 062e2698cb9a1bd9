package com.im.account;

import android.os.Looper;

import com.im.AppTest;
import com.im.MainActivity;
import com.im.activity.DeleteAccount2Activity;
import com.im.activity.UserLoginActivity;
import com.im.framework.manager.LoginManager;

import org.junit.Test;

import java.time.Duration;

import server.Users;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deleting the account: SMS code (a resend passes the captcha first), then the app logs out for good. */
public class DeleteAccountTest extends AppTest {

    @Test
    public void deletesTheAccountWithTheSmsCode() {
        String mobile = "13800000015";
        launchAgreed();
        loginByCode(mobile);
        Users.User me = server.users.byMobile(mobile);
        String token = LoginManager.getToken();
        phone.tap("tab_me");
        phone.tap("tv_delete_account");
        awaitActivity(DeleteAccount2Activity.class);
        await("SMS code", () -> server.users.sentCode(mobile) != null);

        // a wrong code is refused, and the back button still closes the screen
        phone.type("cet_auth_code", "000000".equals(server.users.sentCode(mobile)) ? "111111" : "000000");
        phone.tap("tv_confirm");
        await("refused", () -> "验证码错误".equals(toastText()));
        phone.tap("back");
        awaitActivity(MainActivity.class);
        phone.tap("tv_delete_account");
        awaitActivity(DeleteAccount2Activity.class);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        phone.tap("get_auth_code");
        phone.tap("关闭");
        await("captcha refused", () -> "用户取消了验证".equals(toastText()));
        String first = server.users.sentCode(mobile);
        phone.tap("get_auth_code");
        phone.tap("点击验证");
        await("code sent again", () -> !first.equals(server.users.sentCode(mobile)));

        phone.type("cet_auth_code", server.users.sentCode(mobile));
        phone.tap("tv_confirm");
        await("account closed", () -> phone.find("tv_go2_login") != null);
        awaitActivity(UserLoginActivity.class);
        assertTrue(me.closed);
        assertFalse(LoginManager.isLogin());
        assertNull(server.users.byToken(token));
        assertNull(server.users.byMobile(mobile));
    }
}
