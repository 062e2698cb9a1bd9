package com.im.account;

import androidx.recyclerview.widget.RecyclerView;

import com.im.AppTest;
import com.im.activity.ChatNewActivity;
import com.im.activity.ChatRecordListSearchActivity;
import com.im.activity.ChatRecordSearchDetailActivity;
import com.im.adater.ChatRecordSearchDetailListAdapter;
import com.im.adater.ChatRecordSearchListAdapter;
import com.im.bean.ChatRecordTotalSearchBean;
import com.im.framework.manager.LoginManager;

import org.junit.Test;

import java.util.List;

import server.Im;
import server.Users;

import static org.junit.Assert.assertEquals;

/** Chat records: a keyword search over all conversations, one row each, then one conversation's hits. */
public class ChatRecordSearchTest extends AppTest {

    private String peer(String userId, String nick) {
        Users.User user = new Users.User();
        user.userId = userId;
        user.showId = userId;
        user.nick = nick;
        server.users.byId.put(userId, user);
        return userId;
    }

    private int rows(String list) {
        return phone.find(list) == null ? -1 : ((RecyclerView) phone.need(list)).getAdapter().getItemCount();
    }

    @Test
    public void searchGroupsHitsByConversationAndJumpsToOne() {
        launchAgreed();
        loginByCode("13800000017");
        String me = LoginManager.getUserId();
        String b = peer("900001", "小红");
        String c = peer("900002", "小刚");
        server.im.send(b, Im.PRIVATE, me, "RC:TxtMsg", "{\"content\":\"明天去爬山吗\"}");
        server.im.send(b, Im.PRIVATE, me, "RC:TxtMsg", "{\"content\":\"好的\"}");
        String hit = server.im.send(b, Im.PRIVATE, me, "RC:TxtMsg", "{\"content\":\"爬山带水\"}");
        server.im.send(c, Im.PRIVATE, me, "RC:TxtMsg", "{\"content\":\"周末爬山\"}");
        server.im.send(c, Im.PRIVATE, me, "RC:TxtMsg", "{\"content\":\"在吗\"}");
        await("two conversations", () -> rows("rc_conversation_list") == 2);

        phone.tap("tab_me");
        phone.type("et_search_record", "爬山");
        phone.tap("tv_search_record");
        awaitActivity(ChatRecordListSearchActivity.class);
        await("a row per conversation", () -> rows("rv_chat_record") == 2);
        List<ChatRecordTotalSearchBean> found = ((ChatRecordSearchListAdapter) ((RecyclerView) phone.need("rv_chat_record")).getAdapter()).getDatas();
        assertEquals(c, found.get(0).getTargetId());
        assertEquals(1, found.get(0).getTotalCount());
        assertEquals(b, found.get(1).getTargetId());
        assertEquals(2, found.get(1).getTotalCount());
        assertEquals("爬山带水", found.get(1).getLastMessage());

        phone.item("rv_chat_record", 1);
        awaitActivity(ChatRecordSearchDetailActivity.class);
        await("the conversation's hits", () -> rows("rv_chat_record") == 2);
        assertEquals(hit, ((ChatRecordSearchDetailListAdapter) ((RecyclerView) phone.need("rv_chat_record")).getAdapter()).getDatas().get(0).getUid());
        phone.item("rv_chat_record", 0);
        awaitActivity(ChatNewActivity.class);
        assertEquals(b, phone.top().getIntent().getStringExtra("targetId"));
        assertEquals(hit, phone.top().getIntent().getStringExtra("UID"));
    }
}
