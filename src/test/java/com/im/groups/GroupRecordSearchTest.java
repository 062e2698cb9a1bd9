package com.im.groups;

import androidx.recyclerview.widget.RecyclerView;

import com.im.activity.ChatNewActivity;
import com.im.activity.GroupChatRecordSearchActivity;

import org.junit.Test;

import server.Im;

import static org.junit.Assert.assertEquals;

/** Job: search the records of a group chat from its settings and jump to a hit. */
public class GroupRecordSearchTest extends GroupsAppTest {

    @Test
    public void searchTheGroupsRecordsAndOpenAHit() {
        String[] b = account("13800000002");
        String[] a = me("13800000001");
        String g = group(b[1], "读书会", a[0]);
        server.im.send(b[0], Im.GROUP, g, "RC:TxtMsg", "{\"content\":\"明天读哪本书\"}");
        server.im.send(b[0], Im.GROUP, g, "RC:TxtMsg", "{\"content\":\"好的\"}");
        String hit = server.im.send(b[0], Im.GROUP, g, "RC:TxtMsg", "{\"content\":\"这本书不错\"}");
        openSettings("读书会");

        phone.tap("lookRecordDetial");
        awaitActivity(GroupChatRecordSearchActivity.class);
        phone.type("et_search", "书");
        phone.ime("et_search");
        await("two hits", () -> ((RecyclerView) phone.need("rv_chat_record")).getAdapter().getItemCount() == 2);
        phone.item("rv_chat_record", 0);
        awaitActivity(ChatNewActivity.class);
        assertEquals(g, phone.top().getIntent().getStringExtra("targetId"));
        assertEquals(hit, phone.top().getIntent().getStringExtra("UID"));
        await("the hit shows", () -> phone.find("这本书不错") != null);
    }
}
