package com.im.contacts;

import android.widget.Checkable;
import android.widget.TextView;

import com.im.MainActivity;
import com.im.activity.BlackListActivity;
import com.im.activity.ChatInfoActivity;
import com.im.activity.ChatNewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job: block a friend from the chat info, see them on the black list screen, unblock them. */
public class BlackListTest extends ContactsAppTest {

    private boolean blacked(String[] a, String[] b) {
        return call(a[1], "/userBlack/list", "pageNum", "1", "pageSize", "20").getAsJsonObject()
                .get("total").getAsInt() == 1;
    }

    @Test
    public void blockFromChatInfoThenUnblockFromTheBlackList() {
        String[] a = account("13800000001");
        String[] b = account("13800000002");
        befriend(b, a);
        phoneUser("13800000001");

        await("friend", () -> phone.find("用户0002") != null);
        phone.tap("用户0002");
        awaitActivity(ChatNewActivity.class);
        phone.tap("iv_more");
        awaitActivity(ChatInfoActivity.class);
        await("profile", () -> ((TextView) phone.need("tv_account")).length() > 0);
        // the switch is slid, not tapped
        ((Checkable) phone.need("sb_add_to_blacklist")).setChecked(true);
        phone.settle();
        phone.tap("确定");
        await("blocked", () -> "添加黑名单成功".equals(toastText()));
        assertEquals(true, blacked(a, b));

        phone.back();
        awaitActivity(ChatNewActivity.class);
        phone.tap("back");
        awaitActivity(MainActivity.class);
        phone.tap("tab_me");
        phone.tap("tv_black_list");
        awaitActivity(BlackListActivity.class);
        await("blocked friend listed", () -> phone.find("用户0002") != null);
        phone.item("rv", 0);
        assertEquals("将(用户0002)移出黑名单", ((TextView) phone.need("tv_tilte")).getText().toString());
        phone.tap("tv_delete_f");
        await("black list empty", () -> phone.find("暂无黑名单") != null);
        assertEquals(false, blacked(a, b));
    }
}
