package com.im.groups;

import com.im.activity.GroupApplyMultiChooseActivity;
import com.im.activity.GroupSettingActivity;
import com.im.activity.SearchGroupActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: group settings' members: invite a friend, remove a member, search the members. */
public class GroupMembersTest extends GroupsAppTest {

    @Test
    public void ownerInvitesRemovesAndSearches() {
        String[] b = account("13800000002");
        String[] c = account("13800000003");
        String[] d = account("13800000004");
        String[] a = me("13800000001");
        befriend(b, a);
        befriend(d, a);
        String g = group(a[1], "周末爬山", b[0], c[0]);
        openSettings("周末爬山");

        // "+" (after the 3 members) lists the friends not in the group
        phone.item("rvMembers", 3);
        awaitActivity(GroupApplyMultiChooseActivity.class);
        await("friends", () -> phone.find("rc_checkbox") != null);
        assertEquals(1, ((RecyclerView) phone.need("rv")).getAdapter().getItemCount());
        phone.tap("用户0004");
        phone.tap("tv_confirm");
        awaitActivity(GroupSettingActivity.class);
        await("new member", () -> ((RecyclerView) phone.need("rvMembers")).getAdapter().getItemCount() == 6); // 4 members, "+", "-"

        // "-" removes
        phone.item("rvMembers", 5);
        awaitActivity(GroupApplyMultiChooseActivity.class);
        await("members", () -> phone.find("rc_checkbox") != null);
        phone.tap("用户0003");
        phone.tap("tv_confirm");
        awaitActivity(GroupSettingActivity.class);
        await("removed", () -> phone.find("用户0003") == null);
        assertEquals(3, call(b[1], "/userGroup/list", "groupId", g, "pageNum", "1", "pageSize", "20").getAsJsonObject().get("total").getAsInt());
        assertTrue(inbox("13800000003").contains("[用户0001]将[用户0003]移出了群聊"));

        phone.tap("img_search");
        awaitActivity(SearchGroupActivity.class);
        phone.type("et_search", "0004");
        await("found", () -> ((RecyclerView) phone.need("rv")).getAdapter().getItemCount() == 1 && phone.find("用户0004") != null);
    }
}
