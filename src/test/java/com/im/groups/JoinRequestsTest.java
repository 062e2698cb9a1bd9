package com.im.groups;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.im.activity.GroupAdminActivity;
import com.im.activity.GroupJoinRequestsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the owner approves and refuses applications and members' invitations (group administration). */
public class JoinRequestsTest extends GroupsAppTest {

    @Test
    public void ownerApprovesOneApplicationRefusesAnotherAndConfirmsAnInvitation() {
        String[] b = account("13800000002");
        String[] d = account("13800000004");
        String[] e = account("13800000005");
        String[] f = account("13800000006");
        String[] a = me("13800000001");
        String g = group(a[1], "读书会", b[0]);
        call(d[1], "/userGroup/addGroup", "groupId", g, "requestInfo", "我是用户0004");
        call(e[1], "/userGroup/addGroup", "groupId", g, "requestInfo", "我是用户0005");
        JsonObject invite = new JsonObject();
        invite.addProperty("groupId", g);
        JsonArray ids = new JsonArray();
        ids.add(f[0]);
        invite.add("userIds", ids);
        assertEquals("邀请已发送，等待群主或管理员确认", post(b[1], "/userGroup/addFriend", invite).getAsString());
        openSettings("读书会");
        phone.tap("flAdmin");
        awaitActivity(GroupAdminActivity.class);

        phone.tap("flApply");
        awaitActivity(GroupJoinRequestsActivity.class);
        await("applications", () -> phone.find("我是用户0005") != null);
        phone.tap("tv_agree");
        await("one left", () -> phone.find("我是用户0004") == null && phone.find("我是用户0005") != null);
        phone.tap("tv_refuse");
        await("none left", () -> phone.find("我是用户0005") == null);
        phone.back();

        phone.tap("flInvite");
        await("invitation", () -> phone.find("用户0002邀请“用户0006”进群") != null);
        phone.tap("tv_agree");
        await("confirmed", () -> phone.find("用户0002邀请“用户0006”进群") == null);

        String members = call(b[1], "/userGroup/list", "groupId", g, "pageNum", "1", "pageSize", "20").toString();
        assertTrue(members, members.contains("用户0004") && !members.contains("用户0005") && members.contains("用户0006"));
        String inbox = inbox("13800000002");
        assertTrue(inbox, inbox.contains("[用户0004]加入了群聊") && inbox.contains("[用户0002]邀请[用户0006]加入了群聊"));
    }
}
