package com.im.contacts;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.im.activity.ChatNewActivity;
import com.im.adater.ContactsAdapter;
import com.im.bean.ContactsBean;
import com.im.framework.util.AppUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Job: the contacts list, sorted by initial with its letters; a row and the assistant open their chats. */
public class ContactsListTest extends ContactsAppTest {

    @Test
    public void friendsSortedByInitialAndRowsOpenTheirChats() {
        String[] a = account("13800000001");
        String[] lisi = null;
        String[] names = {"张三", "alice", "李四", "9号"};
        for (int i = 0; i < names.length; i++) {
            String[] friend = account("1380000001" + i);
            befriend(friend, a);
            call(a[1], "/userFriend/setFriendProfile", "friendId", friend[0], "extra", names[i]);
            if (names[i].equals("李四")) {
                lisi = friend;
            }
        }
        phoneUser("13800000001");

        RecyclerView rv = (RecyclerView) phone.need("rv");
        ContactsAdapter contacts = (ContactsAdapter) ((ConcatAdapter) rv.getAdapter()).getAdapters().get(0);
        await("contacts", () -> contacts.getItemCount() == 4);
        List<String> shown = new ArrayList<>();
        List<String> letters = new ArrayList<>();
        for (ContactsBean bean : contacts.getItems()) {
            shown.add(bean.getFriendName());
            letters.add(bean.getSuspensionTag());
        }
        assertEquals(Arrays.asList("alice", "李四", "张三", "9号"), shown);
        assertEquals(Arrays.asList("A", "L", "Z", "#"), letters);
        assertEquals("footer with the count", 1, ((ConcatAdapter) rv.getAdapter()).getAdapters().get(1).getItemCount());

        phone.item("rv", 1);
        awaitActivity(ChatNewActivity.class);
        assertEquals(lisi[0], phone.top().getIntent().getStringExtra("targetId"));
        phone.back();
        phone.tap("ct_asent");
        awaitActivity(ChatNewActivity.class);
        assertEquals(AppUtils.getAsentID(), phone.top().getIntent().getStringExtra("targetId"));
    }
}
