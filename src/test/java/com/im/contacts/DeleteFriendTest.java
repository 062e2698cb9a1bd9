package com.im.contacts;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job: delete a friend from the contacts list (long press). */
public class DeleteFriendTest extends ContactsAppTest {

    @Test
    public void longPressDeletesTheFriendOnBothSides() {
        String[] a = account("13800000001");
        String[] b = account("13800000002");
        befriend(b, a);
        phoneUser("13800000001");

        await("friend", () -> phone.find("用户0002") != null);
        phone.longTap("用户0002");
        assertEquals("将联系人(用户0002)删除，同时删除与该联系人的聊天记录.", ((android.widget.TextView) phone.need("tv_tilte")).getText().toString());
        phone.tap("tv_delete_f");
        await("no friends", () -> phone.find("暂无好友，快去添加吧") != null);
        assertEquals(0, call(b[1], "/userFriend/list", "pageNum", "1", "pageSize", "20").getAsJsonObject().get("total").getAsInt());
        assertEquals(0, call(a[1], "/userFriend/list", "pageNum", "1", "pageSize", "20").getAsJsonObject().get("total").getAsInt());
    }
}
