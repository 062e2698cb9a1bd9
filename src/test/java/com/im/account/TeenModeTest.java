package com.im.account;

import android.widget.TextView;

import com.im.AppTest;
import com.im.MainActivity;
import com.im.activity.TeenModeSetPasswordActivity;

import org.junit.Test;

import server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Teen mode: a password turns it on, the app restarts in it; turning it off needs that password. */
public class TeenModeTest extends AppTest {

    private void enterPassword(String password, String label) {
        phone.tap("open_teen_mode");
        awaitActivity(TeenModeSetPasswordActivity.class);
        await(label, () -> label.contentEquals(((TextView) phone.need("tv_content")).getText()));
        phone.type("stv_pw", password);
    }

    @Test
    public void passwordTurnsTeenModeOnAndOff() {
        launchAgreed();
        loginByCode("13800000014");
        Users.User me = server.users.byMobile("13800000014");
        phone.tap("tab_me");
        phone.tap("tv_teen_mode");
        phone.tap("rb_read");
        enterPassword("1234", "设置密码");
        await("restart in teen mode", () -> me.teenagerStatus == 1 && phone.top() instanceof MainActivity);
        phone.tap("tab_contacts");
        await("no add-friend entries", () -> phone.find("iv_add_friend") == null && phone.find("cl_new_friend") == null);

        phone.tap("tab_me");
        phone.tap("tv_teen_mode");
        await("status", () -> "青少年模式开启中".contentEquals(((TextView) phone.need("tv_status")).getText()));
        phone.tap("rb_read");
        enterPassword("9999", "输入密码");
        await("wrong password refused", () -> "密码错误".equals(toastText()));
        assertEquals(1, me.teenagerStatus);
        enterPassword("1234", "输入密码");
        await("restart out of teen mode", () -> me.teenagerStatus == 2 && phone.top() instanceof MainActivity);
        phone.tap("tab_contacts");
        await("add-friend entries", () -> phone.find("iv_add_friend") != null);
        assertNotNull(phone.find("cl_new_friend"));
    }
}
