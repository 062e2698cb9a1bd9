package com.im.account;

import android.widget.Checkable;

import com.im.AppTest;
import com.im.activity.NoticeActivity;
import com.im.activity.UserLoginActivity;

import org.junit.Test;

import io.rong.imkit1.config.RongConfigCenter;
import io.rong.imkit1.notification.RongNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Notification settings: kept per user and applied to the IM. */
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
    }
}
