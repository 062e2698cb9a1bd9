package com.im.contacts;

import com.im.MainActivity;
import com.im.activity.NewFriendActivity;
import com.im.activity.NewFriendOperateActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job: incoming friend requests: the new-request count, accepting one and refusing another. */
public class FriendRequestTest extends ContactsAppTest {

    @Test
    public void acceptedRequestMakesAFriendAndRefusedOneLeavesStrangers() {
        String[] c = account("13800000003");
        String[] d = account("13800000004");
        String[] a = phoneUser("13800000001");
        call(c[1], "/userFriend/addFriend", "friendId", a[0], "extra", "我是C");
        call(d[1], "/userFriend/addFriend", "friendId", a[0], "extra", "我是D");

        reopenContacts();
        await("new-request count", () -> phone.find("tv_count") != null);
        assertEquals("2", ((android.widget.TextView) phone.need("tv_count")).getText().toString());
        phone.tap("cl_new_friend");
        awaitActivity(NewFriendActivity.class);
        await("requests", () -> phone.find("我是C") != null && phone.find("我是D") != null);
        assertEquals("2条新的好友申请", ((android.widget.TextView) phone.need("tv_count")).getText().toString());

        phone.tap("我是C");
        awaitActivity(NewFriendOperateActivity.class);
        phone.tap("tv_agree");
        awaitActivity(NewFriendActivity.class);
        phone.tap("我是D");
        awaitActivity(NewFriendOperateActivity.class);
        phone.tap("tv_refuse");
        awaitActivity(NewFriendActivity.class);
        await("both handled", () -> phone.find("已添加") != null && phone.find("已拒绝") != null);

        phone.back();
        awaitActivity(MainActivity.class);
        await("C in contacts", () -> phone.find("用户0003") != null);
        assertEquals(null, phone.find("用户0004"));
        assertEquals(0, call(d[1], "/userFriend/list", "pageNum", "1", "pageSize", "20").getAsJsonObject().get("total").getAsInt());
        assertEquals(1, call(c[1], "/userFriend/list", "pageNum", "1", "pageSize", "20").getAsJsonObject().get("total").getAsInt());

        // my own request accepted: the banner names D
        call(a[1], "/userFriend/addFriend", "friendId", d[0], "extra", "");
        call(d[1], "/userFriend/checkFriend", "friendId", a[0], "status", "1");
        await("banner", () -> phone.find("to_container") != null && "用户0004".contentEquals(((android.widget.TextView)
                phone.find("to_container").findViewById(com.sskqlslt.app.R.id.rc_conversation_title)).getText()));
    }
}
