package com.im.account;

import android.widget.TextView;

import com.im.AppTest;
import com.im.activity.AccountInfoActivity;
import com.im.activity.ProfilePictureActivity;
import com.im.framework.base.BaseActivity;

import org.junit.Test;

import io.rong.imkit1.userinfo.RongUserInfoManager;
import server.Users;

import static org.junit.Assert.assertEquals;

/** My profile: nickname, avatar from the library, account id, phone (SMS code) and gender. */
public class ProfileTest extends AppTest {

    private String text(String id) {
        return ((TextView) phone.need(id)).getText().toString();
    }

    /** A row of the profile page, tapped more than a second after the last (it drops quicker taps). */
    private void row(String id) {
        ((BaseActivity) phone.top()).lastClickTime = 0;
        phone.tap(id);
    }

    @Test
    public void editsNicknameAvatarAccountPhoneAndGender() {
        launchAgreed();
        loginByCode("13800000011");
        Users.User me = server.users.byMobile("13800000011");
        phone.tap("tab_me");
        phone.tap("tv_account_info");
        awaitActivity(AccountInfoActivity.class);

        phone.tap("ll_name");
        phone.type("et_name", "小明abc");
        phone.tap("ll_comfirm");
        await("nickname", () -> "小明abc".equals(text("tv_name")));
        assertEquals("小明abc", me.nick);
        assertEquals("小明abc", RongUserInfoManager.getInstance().getUserInfo(me.userId).getName());

        row("ll_head");
        phone.tap("ll_more");
        phone.tap("tv_image_library");
        await("avatar library", () -> phone.find("rv_avatar") != null
                && ((androidx.recyclerview.widget.RecyclerView) phone.need("rv_avatar")).getAdapter().getItemCount() > 2);
        phone.item("rv_avatar", 2);
        phone.tap("tv_confirm");
        awaitActivity(ProfilePictureActivity.class);
        await("avatar in the IM cache", () -> me.img.contains("/files/")
                && me.img.equals(String.valueOf(RongUserInfoManager.getInstance().getUserInfo(me.userId).getPortraitUri())));
        phone.back();

        row("ll_account");
        phone.type("et_name", "xiaoming01");
        phone.tap("ll_comfirm");
        await("account id", () -> "xiaoming01".equals(text("tv_account")));
        assertEquals("xiaoming01", me.showId);

        row("ll_phone");
        phone.type("et_phone", "13900000011");
        phone.tap("tv_send_code");
        await("SMS code", () -> server.users.sentCode("13900000011") != null);
        phone.type("et_code", server.users.sentCode("13900000011"));
        phone.tap("tv_confirm");
        await("phone", () -> "139****0011".equals(text("tv_phone")));
        assertEquals("13900000011", me.mobile);

        row("ll_sex");
        phone.tap("tv_female");
        await("gender", () -> "女".equals(text("tv_sex")));
        assertEquals(2, me.sex);
    }
}
