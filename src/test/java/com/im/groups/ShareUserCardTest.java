package com.im.groups;

import com.im.activity.ChatInfoActivity;
import com.im.activity.ShareBusinessCardActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: share a friend's card from the chat info to another friend and to a group. */
public class ShareUserCardTest extends GroupsAppTest {

    @Test
    public void friendsCardGoesToAFriendAndAGroup() {
        String[] b = account("13800000002");
        String[] c = account("13800000003");
        String[] d = account("13800000004");
        String[] a = me("13800000001");
        befriend(b, a);
        befriend(c, a);
        group(a[1], "读书会", d[0]);
        openChat("用户0002");
        phone.tap("iv_more");
        awaitActivity(ChatInfoActivity.class);
        await("profile", () -> phone.find("账号：" + b[0]) != null);
        phone.tap("tv_share_bussiness_card");
        awaitActivity(ShareBusinessCardActivity.class);
        phone.tap("ll_friend");
        await("friends", () -> phone.find("用户0003") != null);
        phone.tap("用户0003");
        phone.tap("ll_group");
        await("groups", () -> phone.find("读书会") != null);
        phone.tap("读书会");
        phone.tap("ll_comfirm");
        awaitActivity(ChatInfoActivity.class);
        assertEquals("分享成功", toastText());

        String card = "\"cardId\":\"" + b[0] + "\",\"cardType\":1";
        assertTrue(inbox("13800000003").contains(card));
        assertTrue(inbox("13800000004").contains(card));
    }
}
