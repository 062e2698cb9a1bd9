package com.im.account;

import android.widget.Checkable;
import android.widget.TextView;

import com.im.AppTest;
import com.im.activity.NoticeActivity;
import com.im.activity.UserLoginActivity;
import com.im.framework.manager.LoginManager;

import org.junit.Test;

import io.rong.imkit1.config.RongConfigCenter;
import io.rong.imkit1.notification.RongNotificationManager;
import server.Im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Notification settings: kept per user and applied to the IM and the in-app banner. */
public class NoticeSettingsTest extends AppTest {

    private boolean checked(String id) {
        return ((Checkable) phone.need(id)).isChecked();
    }

    @Test
    public void switchesAreKeptPerUserAndApplied() {
        launchAgreed();
        loginByCode("13800000012");
        phone.tap("tab_me");
        phone.tap("tv_notice");
        awaitActivity(NoticeActivity.class);
        phone.tap("sb_notice");
        phone.tap("sb_notice_sound");
        assertEquals("00:00:00", RongNotificationManager.getInstance().getQuietStart());
        assertEquals(1439, RongNotificationManager.getInstance().getQuietSpanMinutes());
        assertFalse(RongConfigCenter.featureConfig().isSoundInForeground());
        phone.back();
        phone.tap("tv_notice");
        assertFalse(checked("sb_notice"));
        assertFalse(checked("sb_notice_sound"));
        assertTrue(checked("sb_notice_vibrate"));
        phone.back();

        phone.tap("tv_logout");
        awaitActivity(UserLoginActivity.class);
        loginByCode("13800000013");
        phone.tap("tab_me");
        phone.tap("tv_notice");
        assertTrue(checked("sb_notice"));
        assertTrue(checked("sb_notice_sound"));
        assertNull(RongNotificationManager.getInstance().getQuietStart());
        assertTrue(RongConfigCenter.featureConfig().isSoundInForeground());

        // the banner switches, read when a message comes in: no text, then no banner
        phone.tap("sb_notice_hengfu_detail");
        phone.back();
        String sender = server.users.byMobile("13800000012").userId;
        server.im.send(sender, Im.PRIVATE, LoginManager.getUserId(), "RC:TxtMsg",
                "{\"content\":\"在吗\",\"user\":{\"id\":\"" + sender + "\",\"name\":\"用户0012\"}}");
        await("banner", () -> phone.find("to_container") != null);
        assertEquals("用户0012", ((TextView) phone.need("rc_conversation_title")).getText().toString());
        assertEquals("", ((TextView) phone.need("rc_conversation_content")).getText().toString());
        phone.waitMs(4000);
        phone.tap("tv_notice");
        phone.tap("sb_notice_hengfu");
        phone.back();
        server.im.send(sender, Im.PRIVATE, LoginManager.getUserId(), "RC:TxtMsg", "{\"content\":\"几点\"}");
        phone.tap("tab_chat");
        await("message", () -> phone.find("几点") != null);
        phone.waitMs(500);
        assertNull(phone.find("to_container"));
    }
}
