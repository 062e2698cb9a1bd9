package com.im.contacts;

import android.widget.TextView;

import com.im.MainActivity;
import com.im.activity.ChatInfoActivity;
import com.im.activity.ChatNewActivity;
import com.im.activity.CommonFenZUActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Job: friend groups: create, rename, put a friend in from the chat info and take them out again
 * (selecting and deselecting the group), the members shown under the group, delete.
 */
public class FriendGroupsTest extends ContactsAppTest {

    private int members(String[] a) {
        return call(a[1], "/friendGroup/list").getAsJsonArray().get(0).getAsJsonObject().get("count").getAsInt();
    }

    @Test
    public void createRenameFillAndDeleteAFriendGroup() {
        String[] a = account("13800000001");
        befriend(account("13800000002"), a);
        phoneUser("13800000001");

        phone.tap("tv_more");
        phone.tap("btn_create_fg");
        phone.type("et_fg_input", "同事");
        phone.tap("tv_comfirm");
        awaitNoDialog();
        phone.tap("rb_group");
        await("new group", () -> phone.find("同事") != null);
        phone.longTap("同事");
        phone.tap("tv_rename_fg");
        phone.type("et_fg_input", "好友");
        phone.tap("tv_comfirm");
        await("renamed group", () -> phone.find("好友") != null);

        phone.tap("rb_myf");
        await("friend", () -> phone.find("用户0002") != null);
        phone.tap("用户0002");
        awaitActivity(ChatNewActivity.class);
        phone.tap("iv_more");
        awaitActivity(ChatInfoActivity.class);
        await("profile", () -> ((TextView) phone.need("tv_account")).length() > 0);
        phone.tap("rl_to_fg");
        awaitActivity(CommonFenZUActivity.class);
        await("groups", () -> phone.find("好友") != null);
        phone.tap("好友");
        await("added", () -> members(a) == 1);
        phone.tap("好友");
        await("taken out", () -> members(a) == 0);
        phone.tap("好友");
        await("added again", () -> members(a) == 1);
        awaitNoDialog();

        phone.back();
        phone.back();
        awaitActivity(ChatNewActivity.class);
        phone.tap("back");
        awaitActivity(MainActivity.class);
        phone.tap("rb_group");
        // the list reloads on coming back and folds the groups: open it again as a user would
        await("member under the group", () -> {
            if (phone.find("tvCount") == null) {
                phone.tap("好友");
            }
            return phone.find("用户0002") != null;
        });
        phone.longTap("好友");
        phone.tap("tv_delete_fg");
        await("no groups", () -> phone.find("暂无分组") != null);
        assertEquals(0, call(a[1], "/friendGroup/list").getAsJsonArray().size());
    }
}
