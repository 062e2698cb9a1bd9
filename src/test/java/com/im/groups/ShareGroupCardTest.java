package com.im.groups;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.im.activity.GroupSettingActivity;
import com.im.activity.ShareBusinessCardActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the owner shares the group's card to a friend, valid for the time chosen. */
public class ShareGroupCardTest extends GroupsAppTest {

    @Test
    public void cardForAFriendIsValidForTheChosenMonth() {
        String[] b = account("13800000002");
        String[] d = account("13800000004");
        String[] a = me("13800000001");
        befriend(d, a);
        String g = group(a[1], "读书会", b[0]);
        openSettings("读书会");
        phone.tap("fl_share_group");
        awaitActivity(ShareBusinessCardActivity.class);
        phone.tap("ll_friend");
        await("friends", () -> phone.find("用户0004") != null);
        // a changed keyword is matched against all the friends, not what the first one left
        phone.type("et_search", "0002");
        phone.type("et_search", "0004");
        await("found", () -> {
            View found = phone.find("用户0004");
            return found != null && found.getRootView() == phone.window();
        });
        phone.tap("用户0004");
        phone.tap("ll_comfirm");
        phone.tap("10分钟");
        phone.tap("1个月");
        phone.tap("tv_confirm");
        awaitActivity(GroupSettingActivity.class);
        assertEquals("分享成功", toastText());

        String line = inbox("13800000004").lines().filter(l -> l.startsWith("IM:ShareIdCard ")).findFirst().orElse("");
        JsonObject card = JsonParser.parseString(line.substring(line.indexOf(' ') + 1)).getAsJsonObject();
        assertEquals(g, card.get("cardId").getAsString());
        assertEquals(3, card.get("cardType").getAsInt());
        long validFor = server.groups.cardExpiry(card.get("identifier").getAsString()) - System.currentTimeMillis();
        assertTrue(validFor + " ms", validFor > 43199 * 60000L && validFor <= 43200 * 60000L);
    }
}
