package com.im.groups;

import com.im.activity.ChatNewActivity;
import com.im.activity.GroupsActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Job: create a group with two friends from the title "+" popup. */
public class CreateGroupTest extends GroupsAppTest {

    @Test
    public void groupOfTwoFriendsOpensItsChatAndShowsInMyGroups() {
        String[] b = account("13800000002");
        String[] c = account("13800000003");
        String[] a = me("13800000001");
        befriend(b, a);
        befriend(c, a);

        phone.tap("tv_more");
        phone.tap("创建群组");
        await("friends", () -> phone.find("rc_checkbox") != null);
        phone.tap("tv_confirm"); // disabled with nobody chosen: no group of one (the count below)
        phone.tap("用户0002");
        phone.tap("用户0003");
        phone.tap("tv_confirm");
        awaitActivity(ChatNewActivity.class);
        await("created notice", () -> phone.find("用户0001创建了群聊，邀请用户0002、用户0003加入群聊") != null);
        assertTrue(inbox("13800000003").contains("IM:GroupMessage {\"message\":\"[用户0001]创建了群聊，邀请[用户0002]、[用户0003]加入群聊\""));

        phone.back();
        phone.tap("tab_contacts");
        phone.tap("我的群组");
        awaitActivity(GroupsActivity.class);
        await("my group", () -> phone.find("用户0001、用户0002、用户0003") != null && phone.find("1个群组") != null);
    }
}
