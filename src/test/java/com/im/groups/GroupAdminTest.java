package com.im.groups;

import android.widget.Checkable;
import android.widget.TextView;

import com.im.MainActivity;
import com.im.activity.GroupAdminActivity;
import com.im.activity.GroupApplyMultiChooseActivity;
import com.im.activity.GroupIntroActivity;
import com.im.activity.GroupNoChangeActivity;
import com.im.activity.GroupSettingActivity;
import com.im.manager.GroupManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job: group administration: a first notice (its date in the intro at once), mute all, the invite switch, forbid adding friends,
 * set admins, transfer the owner, dismiss a group.
 */
public class GroupAdminTest extends GroupsAppTest {

    private String roles(String token, String g) {
        return call(token, "/userGroup/list", "groupId", g, "pageNum", "1", "pageSize", "20").toString();
    }

    @Test
    public void ownerMutesAllSetsAnAdminHandsOverAndDismisses() {
        String[] b = account("13800000002");
        String[] c = account("13800000003");
        String[] a = me("13800000001");
        String g = group(a[1], "家长群", b[0], c[0]);
        String t = group(a[1], "临时群", b[0]);
        openSettings("家长群");
        // a first notice: the group intro shows its date at once
        phone.tap("clIntro");
        awaitActivity(GroupNoChangeActivity.class);
        phone.type("rich_editor", "周五开家长会");
        phone.tap("tv_confirm");
        phone.tap("btnConfirm");
        awaitActivity(GroupSettingActivity.class);
        phone.tap("tvIntro");
        awaitActivity(GroupIntroActivity.class);
        String date = ((TextView) phone.need("tv_date")).getText().toString();
        assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        phone.back();
        phone.tap("flAdmin");
        awaitActivity(GroupAdminActivity.class);

        phone.tap("cbCanSpeak");
        await("muted", () -> "已开启".equals(toastText()));
        assertEquals(true, call(b[1], "/group/getInfoById", "groupId", g).getAsJsonObject().get("hasSpeak").getAsBoolean());
        assertTrue(inbox("13800000003").contains("群主开启了群禁言模式"));

        // the invite switch is stored and so it reopens; the switch forbids adding friends: stored as addFriend 0
        boolean invite = ((Checkable) phone.need("cbInviteAuth")).isChecked();
        phone.tap("cbInviteAuth");
        await("invite stored", () -> phone.need("cbInviteAuth").isEnabled()
                && (invite ? "0" : "1").equals(call(b[1], "/group/getInfoById", "groupId", g).getAsJsonObject().get("invite").getAsString()));
        phone.tap("sb_is_add");
        await("forbidden", () -> "0".equals(call(b[1], "/group/getInfoById", "groupId", g).getAsJsonObject().get("addFriend").getAsString()));
        await("answered", () -> !GroupManager.getInstance().getGroupInfo().isAddFrident());
        phone.back();
        phone.tap("flAdmin");
        awaitActivity(GroupAdminActivity.class);
        assertTrue(((Checkable) phone.need("sb_is_add")).isChecked());
        assertEquals(!invite, ((Checkable) phone.need("cbInviteAuth")).isChecked());

        phone.tap("flAdmins");
        awaitActivity(GroupApplyMultiChooseActivity.class);
        await("members", () -> phone.find("rc_checkbox") != null);
        phone.tap("用户0002");
        phone.tap("tv_confirm");
        awaitActivity(GroupAdminActivity.class);
        await("admin set", () -> roles(b[1], g).contains("\"nick\":\"用户0002\",\"img\":\"\",\"role\":2"));

        phone.tap("flOwnerChange");
        awaitActivity(GroupApplyMultiChooseActivity.class);
        await("members", () -> phone.find("rc_checkbox") != null);
        phone.tap("用户0003");
        phone.tap("tv_confirm");
        awaitActivity(GroupAdminActivity.class);
        await("owner handed over", () -> roles(b[1], g).contains("\"nick\":\"用户0003\",\"img\":\"\",\"role\":1"));
        phone.back();
        awaitActivity(GroupSettingActivity.class);
        await("no administration for a member", () -> phone.find("flAdmin") == null);
        phone.back();
        phone.back();

        openSettings("临时群");
        phone.tap("flAdmin");
        phone.tap("btnDisband");
        awaitActivity(MainActivity.class);
        assertEquals("解散成功", toastText());
        assertEquals(1, call(b[1], "/group/list", "pageNum", "1", "pageSize", "20").getAsJsonObject().get("total").getAsInt());
        assertEquals("{}", call(b[1], "/group/getInfoById", "groupId", t).toString());
        assertTrue(inbox("13800000002").contains("解散了群聊"));
    }
}
