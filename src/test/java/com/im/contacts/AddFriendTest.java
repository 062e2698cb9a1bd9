package com.im.contacts;

import com.im.activity.AddFriendActivity;
import com.im.activity.ChatNewActivity;
import com.im.activity.SendToAddFridentActivity;
import com.im.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job: find a user by account, send a friend request with a note; once accepted both are friends. */
public class AddFriendTest extends ContactsAppTest {

    @Test
    public void requestWithNoteAcceptedMakesFriendsAndPutsTheTipInTheChat() {
        String[] b = account("13800000002");
        String[] a = phoneUser("13800000001");

        phone.tap("iv_add_friend");
        awaitActivity(AddFriendActivity.class);
        phone.type("et_search", b[0]);
        phone.tap("tv_search");
        await("found user", () -> phone.find("用户0002") != null);
        phone.tap("tv_add");
        awaitActivity(SendToAddFridentActivity.class);
        phone.type("et_to_input_message", "我是A");
        phone.tap("bt_to_send");
        awaitActivity(AddFriendActivity.class);

        // B's phone: one new request, with the note
        assertEquals(1, call(b[1], "/userFriend/getRecentFriendNum").getAsInt());
        assertEquals("我是A", call(b[1], "/userFriend/getNewFriendPage", "pageNum", "1", "pageSize", "20")
                .getAsJsonObject().getAsJsonArray("records").get(0).getAsJsonObject().get("extra").getAsString());
        call(b[1], "/userFriend/checkFriend", "friendId", a[0], "status", "1");
        assertEquals(1, call(b[1], "/userFriend/list", "pageNum", "1", "pageSize", "20").getAsJsonObject().get("total").getAsInt());

        phone.back();
        awaitActivity(MainActivity.class);
        reopenContacts();
        await("B in contacts", () -> phone.find("用户0002") != null);
        phone.tap("用户0002");
        awaitActivity(ChatNewActivity.class);
        await("add-friend tip", () -> phone.find("你们已经成为好友，现在可以开始聊天了") != null);
    }
}
