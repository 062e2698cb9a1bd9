package com.im.groups;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.im.activity.ChatNewActivity;
import com.im.activity.GroupJoinActivity;

import org.junit.Test;

import server.Im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: a friend opens a group card, applies, and is a member once the owner approves; an expired card is refused. */
public class GroupCardJoinTest extends GroupsAppTest {

    private void sendCard(String[] owner, String to, String g, String name, int validMinutes) {
        JsonObject create = new JsonObject();
        create.add("createIds", JsonParser.parseString("[\"" + g + "\"]"));
        create.addProperty("validTime", validMinutes);
        JsonObject card = new JsonObject();
        card.addProperty("cardId", g);
        card.addProperty("cardType", 3);
        card.addProperty("cardName", name);
        card.addProperty("cardImg", "");
        card.addProperty("fromName", "用户0001");
        card.addProperty("identifier", post(owner[1], "/share/card/create", create).getAsJsonArray().get(0).getAsString());
        server.im.send(owner[0], Im.PRIVATE, to, "IM:ShareIdCard", card.toString());
    }

    @Test
    public void friendAppliesFromTheCardAndJoinsWhenApproved() {
        String[] a = account("13800000001");
        String[] b = account("13800000002");
        String[] d = me("13800000004");
        befriend(a, d);
        String g = group(a[1], "读书会", b[0]);
        sendCard(a, d[0], g, "旧名片", 0);
        sendCard(a, d[0], g, "读书会", 5);

        openChat("用户0001");
        await("cards", () -> phone.find("读书会") != null);
        phone.tap("旧名片");
        await("expired card refused", () -> "该群名片已失效".equals(toastText()));
        assertEquals(ChatNewActivity.class, phone.top().getClass());

        phone.tap("读书会");
        awaitActivity(GroupJoinActivity.class);
        assertEquals("来自用户0001的分享", ((TextView) phone.need("tv_from")).getText().toString());
        phone.type("et_message", "我想加入");
        phone.tap("tv_apply");
        awaitActivity(ChatNewActivity.class);
        assertEquals("申请已发送", toastText());

        call(a[1], "/userGroup/checkFriend", "groupId", g, "friendId", d[0], "status", "1");
        phone.back();
        await("joined", () -> phone.find("用户0004加入了群聊") != null);
        assertTrue(call(b[1], "/userGroup/list", "groupId", g, "pageNum", "1", "pageSize", "20").toString().contains("用户0004"));
    }
}
