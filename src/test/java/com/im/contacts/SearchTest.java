package com.im.contacts;

import com.im.activity.ChatNewActivity;
import com.im.activity.FriendAndGroupSearchActivity;
import com.im.activity.NewFriendActivity;
import com.im.activity.NewFriendOperateActivity;
import com.im.activity.NewFriendSearchActivity;
import com.im.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job: search the friend requests; search my friends and my groups. */
public class SearchTest extends ContactsAppTest {

    @Test
    public void searchRequestsThenFriendsAndGroups() {
        String[] a = account("13800000001");
        String[] b = account("13800000002");
        befriend(b, a);
        call(a[1], "/userFriend/setFriendProfile", "friendId", b[0], "extra", "老王");
        String groupId = call(a[1], "/group/createGroup", "groupName", "周末羽毛球", "userIds", b[0]).getAsString();
        String[] c = account("13800000003");
        call(c[1], "/userFriend/addFriend", "friendId", a[0], "extra", "我是C");
        phoneUser("13800000001");

        phone.tap("cl_new_friend");
        awaitActivity(NewFriendActivity.class);
        phone.tap("ll_search");
        awaitActivity(NewFriendSearchActivity.class);
        phone.type("et_search", "我是");
        phone.tap("ll_show_id");
        await("matching request", () -> phone.find("用户0003") != null);
        phone.tap("tv_agree");
        awaitActivity(NewFriendOperateActivity.class);
        phone.back();
        phone.back();
        awaitActivity(NewFriendActivity.class);
        phone.back();
        awaitActivity(MainActivity.class);

        phone.tap("ll_search");
        awaitActivity(FriendAndGroupSearchActivity.class);
        phone.type("et_search", "老王");
        await("friend by remark", () -> phone.find("昵称：用户0002") != null);
        phone.type("et_search", "羽毛球");
        await("group by name", () -> phone.find("周末羽毛球") != null);
        assertEquals(null, phone.find("昵称：用户0002"));
        phone.tap("周末羽毛球");
        awaitActivity(ChatNewActivity.class);
        assertEquals(groupId, phone.top().getIntent().getStringExtra("targetId"));
    }
}
