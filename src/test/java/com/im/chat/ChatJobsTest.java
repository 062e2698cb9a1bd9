package com.im.chat;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.im.MainActivity;
import com.im.activity.ChatInfoActivity;
import com.im.activity.ChatNewActivity;
import com.im.activity.CommonGroupActivity;
import com.im.activity.GroupJoinActivity;
import com.im.activity.GroupNoChangeActivity;
import com.im.activity.SendToAddFridentActivity;
import com.im.framework.manager.InitDataManager;
import com.im.framework.manager.LoginManager;
import com.im.framework.webView.activity.BrowserActivity;
import com.im.framework.weight.pre_picture.ImagePreviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Im;

import static com.im.chat.ChatHarness.A;
import static com.im.chat.ChatHarness.B;
import static com.im.chat.ChatHarness.C;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The chat's jobs, run on the app as user A against the server stand-in, the others acting through it. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private ChatHarness h;

    @After
    public void tearDown() {
        h.stop();
    }

    private Class<?> top() {
        return h.phone.top().getClass();
    }

    @Test
    public void privateChatSendsReceivesOpensLinksAndCopies() throws Exception {
        h = new ChatHarness();
        h.befriend(A, B);
        h.launch();
        h.open("用户0002");
        h.sayAndSend("你好，看看 https://example.com");
        assertTrue(h.inbox(B).contains("你好，看看 https://example.com"));
        h.text(B, Im.PRIVATE, A, "收到了");
        assertTrue(h.shows("收到了"));

        h.tapLink("你好，看看 https://example.com", "https://example.com");
        assertEquals(BrowserActivity.class, top());
        h.phone.back();
        h.phone.longTap("收到了");
        h.phone.tap("复制");
        ClipboardManager clipboard = (ClipboardManager) h.phone.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("收到了", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void groupChatShowsMembersOnlineAndOpensTheNotice() throws Exception {
        h = new ChatHarness();
        String g = h.group(B, "周末爬山");
        h.call(h.token(B), "/group/updateGroup", "{\"groupId\":\"" + g + "\",\"hasSpeak\":0,\"introduce\":\"周六八点山脚集合\",\"introduceImgs\":[]}");
        h.launch();
        h.open("周末爬山");
        assertTrue(h.shows("3位成员，1位在线"));
        h.text(B, Im.GROUP, g, "大家好");
        assertTrue(h.shows("大家好"));
        h.sayAndSend("好的，准时到");
        assertTrue(h.inbox(C).contains("好的，准时到"));

        h.phone.tap("ll_group_noice_display");
        assertEquals(GroupNoChangeActivity.class, top());
        assertTrue(h.shows("周六八点山脚集合"));
    }

    @Test
    public void everyMessageTypeIsDrawnByItsCell() throws Exception {
        h = new ChatHarness();
        String g = h.group(B, "摄影群");
        String pic = h.server.store("a.png", new byte[]{1, 2, 3});
        JsonObject media = new JsonObject();
        media.addProperty("text", "山顶的风景");
        JsonArray list = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("remoteUrl", pic);
        item.addProperty("thumbUrl", pic);
        list.add(item);
        media.add("mediaList", list);
        h.send(B, Im.GROUP, g, "IM:MixedMediaMessage", media);
        JsonObject card = new JsonObject();
        card.addProperty("cardId", g);
        card.addProperty("cardType", 2);
        card.addProperty("cardName", "摄影群");
        card.addProperty("cardImg", pic);
        card.addProperty("fromName", "用户0002");
        h.send(B, Im.GROUP, g, "IM:ShareIdCard", card);
        JsonObject notice = new JsonObject();
        notice.addProperty("content", "本周主题：日出");
        h.send(B, Im.GROUP, g, "IM:GroupNoticeMessage", notice);
        JsonObject pin = new JsonObject();
        pin.addProperty("message", "\"[用户0002]\"置顶了一条消息");
        h.send(B, Im.GROUP, g, "IM:GroupSetTopMsg", pin);
        h.call(h.token(B), "/userGroup/muteMember", "{\"groupId\":\"" + g + "\",\"targetUserId\":\"" + C + "\",\"muteDurationMinutes\":10}");
        h.call(h.token(B), "/userGroup/unmuteMember", "{\"groupId\":\"" + g + "\",\"targetUserId\":\"" + C + "\"}");
        JsonObject quote = new JsonObject();
        quote.addProperty("content", "拍得真好");
        quote.addProperty("referMsgUserId", B);
        quote.addProperty("objName", "RC:TxtMsg");
        JsonObject quoted = new JsonObject();
        quoted.addProperty("content", "这是我的作品");
        quote.add("referMsg", quoted);
        h.send(C, Im.GROUP, g, "RC:ReferenceMsg", quote);
        h.text(C, Im.PRIVATE, A, "加个好友吧");
        h.launch();

        h.open("摄影群");
        for (String shown : new String[]{"用户0002创建了群聊，邀请用户0001、用户0003加入群聊", "山顶的风景", "群组名片",
                "群公告:\n本周主题：日出", "\"用户0002\"置顶了一条消息", "\"用户0003\"已被禁言", "\"用户0003\"已被取消禁言",
                "用户0002:", "这是我的作品", "拍得真好"}) {
            assertTrue(shown, h.shows(shown));
        }
        assertTrue(h.shows("iv_cover"));
        h.phone.tap("iv_cover");
        assertEquals(ImagePreviewActivity.class, top());
        h.phone.back();
        assertTrue(h.shows("群组名片"));
        h.phone.tap("群组名片");
        assertEquals(GroupJoinActivity.class, top());
        h.phone.back();
        h.phone.back();

        h.open("用户0003");
        h.say("你好");
        assertTrue(h.shows("你还不是他的好友，请先发送好友验证请求，对方通过后，才能聊天。发送朋友验证请求"));
        h.tapLink("你还不是他的好友，请先发送好友验证请求，对方通过后，才能聊天。发送朋友验证请求", "发送朋友验证请求");
        assertEquals(SendToAddFridentActivity.class, top());
    }

    @Test
    public void pinnedMessageIsSetJumpedToAndCancelled() throws Exception {
        h = new ChatHarness();
        String g = h.group(A, "读书会");
        h.text(B, Im.GROUP, g, "下次读《活着》");
        for (int i = 0; i < 25; i++) {
            h.text(C, Im.GROUP, g, "消息" + i);
        }
        h.launch();
        h.open("读书会");
        h.phone.waitMs(300);
        assertNull(h.phone.find("下次读《活着》"));
        h.phone.longTap("消息24");
        h.phone.tap("置顶");
        assertTrue(h.toasted("置顶成功"));
        assertTrue(h.inbox(B).contains("置顶了一条消息"));
        assertTrue(h.shows("iv_pin_delete"));
        h.phone.tap("iv_pin_delete");
        assertTrue(h.phone.waitUntil(() -> h.phone.find("cl_pin") == null));

        // pin the old one from the server side of an admin and jump to it
        h.call(h.token(A), "/group/setGroupPinnedMessage", "{\"groupId\":\"" + g + "\",\"pinnedMessage\":"
                + "\"{\\\"text\\\":\\\"下次读《活着》\\\",\\\"messageUid\\\":\\\"" + uidOf(h.inbox(C), "下次读") + "\\\",\\\"sentTime\\\":1}\"}");
        h.phone.back();
        h.open("读书会");
        assertTrue(h.shows("置顶消息"));
        h.phone.tap("cl_pin");
        assertTrue(h.shows("下次读《活着》"));
    }

    private static String uidOf(String inbox, String text) {
        for (String line : inbox.split("\n")) {
            if (line.contains(text)) {
                return line.substring(0, line.indexOf(' '));
            }
        }
        return null;
    }

    @Test
    public void contentFilterRefusesOnlyListedWords() throws Exception {
        h = new ChatHarness();
        h.befriend(A, B);
        h.launch();
        h.open("用户0002");
        h.say("周末一起去赌博");
        assertTrue(h.toasted("消息含有敏感词“赌博”，无法发送"));
        assertEquals("周末一起去赌博", ((TextView) h.phone.need("rc_edit_text")).getText().toString());
        h.sayAndSend("周末一起去爬山");
        String inbox = h.inbox(B);
        assertTrue(inbox.contains("周末一起去爬山"));
        assertFalse(inbox.contains("赌博"));
    }

    @Test
    public void chatInfoOfAFriend() throws Exception {
        h = new ChatHarness();
        h.befriend(A, B);
        h.group(A, "同事群");
        h.launch();
        h.open("用户0002");
        h.phone.tap("iv_more");
        assertEquals(ChatInfoActivity.class, top());
        assertTrue(h.shows("账号：100002"));

        h.phone.tap("sb_notice");
        h.phone.tap("tv_to_beizhu");
        h.phone.type("et_remark", "老王");
        h.phone.tap("tv_save");
        assertTrue(h.shows("老王"));
        h.phone.tap("tv_to_jubao");
        h.phone.tap("谣言");
        h.phone.tap("tv_comfirm");
        assertTrue(h.phone.waitUntil(() -> !h.server.chat.reports.isEmpty()));
        assertEquals("谣言", h.server.chat.reports.get(0).reason);
        h.phone.tap("tv_common_group");
        assertEquals(CommonGroupActivity.class, top());
        assertTrue(h.shows("同事群(3)"));
        h.phone.back();
        h.phone.tap("sb_add_to_blacklist");
        h.phone.tap("tv_right");
        assertTrue(h.phone.waitUntil(() -> h.phone.find("rl_add_to_blacklist") == null));
        assertTrue(h.server.friends.relation(B, A).get("hasBlackedByTarget").equals(true));

        // do not disturb: no banner for B's message
        h.phone.back();
        h.phone.back();
        h.text(B, Im.PRIVATE, A, "在吗");
        h.phone.waitMs(1000);
        assertNull(h.phone.find("to_container"));

        h.open("老王");
        h.phone.tap("iv_more");
        h.phone.tap("bt_delete_f");
        h.phone.tap("tv_delete_f");
        assertTrue(h.phone.waitUntil(() -> top() == MainActivity.class && h.phone.find("老王") == null));
        assertEquals(0, h.server.friends.relation(A, B).get("hasFriend"));
    }

    @Test
    public void friendRequestToANonFriendFromTheirInfo() throws Exception {
        h = new ChatHarness();
        h.text(C, Im.PRIVATE, A, "我是用户0003");
        h.launch();
        h.open("用户0003");
        h.phone.tap("iv_more");
        h.phone.tap("bt_to_add_adress_book");
        h.phone.type("et_to_input_message", "你好，我是用户0001");
        h.phone.tap("bt_to_send");
        assertTrue(h.phone.waitUntil(() -> top() == ChatInfoActivity.class));
        assertTrue(h.call(h.token(C), "/userFriend/getNewFriendPage?pageNum=1&pageSize=5", null).toString().contains("你好，我是用户0001"));
    }

    @Test
    public void adminMutesAndUnmutesAMemberAndAMutedMemberCannotSend() throws Exception {
        h = new ChatHarness();
        h.befriend(A, B);
        String g = h.group(A, "家长群");
        h.text(B, Im.GROUP, g, "老师好");
        h.launch();
        h.open("家长群");
        h.phone.tap("rc_left_portrait");
        assertEquals(ChatInfoActivity.class, top());
        assertTrue(h.shows("禁言"));
        h.phone.tap("tv_mute");
        assertTrue(h.shows("1小时"));
        h.phone.tap("1小时");
        h.phone.tap("tv_confirm");
        assertTrue(h.shows("取消禁言"));
        assertTrue(h.inbox(B).contains("IM:SyncHasMuted"));
        Thread.sleep(1000); // the info screen drops taps within a second (wall clock) of the last one
        h.phone.tap("tv_mute");
        assertTrue(h.shows("确定要取消禁言吗？"));
        h.phone.tap("tv_right");
        assertTrue(h.phone.waitUntil(() -> "禁言".contentEquals(((TextView) h.phone.need("tv_mute")).getText())));
        assertTrue(h.inbox(C).contains("IM:SyncHasUnmuted"));

        String g2 = h.group(B, "业主群");
        h.call(h.token(B), "/userGroup/muteMember", "{\"groupId\":\"" + g2 + "\",\"targetUserId\":\"" + A + "\",\"muteDurationMinutes\":0}");
        h.phone.back();
        h.phone.back();
        h.open("业主群");
        h.say("我能说话吗");
        assertTrue(h.shows("您已被管理员长期禁言"));
        assertFalse(h.inbox(C).contains("我能说话吗"));
    }

    @Test
    public void voiceCallLeavesACallRecord() throws Exception {
        h = new ChatHarness();
        h.befriend(A, B);
        h.launch();
        h.open("用户0002");
        h.phone.tap("rc_plugin_toggle");
        h.phone.tap("语音通话");
        assertTrue(h.shows("去授权"));
        h.phone.tap("tv_right");
        h.phone.tap("挂断");
        assertTrue(h.phone.waitUntil(() -> {
            try {
                return h.inbox(B).contains("IM:VoiceDMessage");
            } catch (Exception e) {
                return false;
            }
        }));
        h.phone.waitMs(1500); // the app deletes its sent copy of the record for the peer
        assertTrue(h.shows("语音通话 时长 00:00"));
    }

    @Test
    public void searchResultJumpsToTheMessage() throws Exception {
        h = new ChatHarness();
        String g = h.group(A, "旅行群");
        h.text(B, Im.GROUP, g, "机票订好了，周五出发");
        for (int i = 0; i < 25; i++) {
            h.text(C, Im.GROUP, g, "闲聊" + i);
        }
        h.launch();
        h.open("旅行群");
        assertTrue(h.phone.waitUntil(() -> h.phone.find("闲聊24") != null));
        assertNull(h.phone.find("机票订好了，周五出发"));
        h.phone.tap("iv_more");
        assertTrue(h.phone.waitUntil(() -> "旅行群".contentEquals(((TextView) h.phone.need("tvName")).getText())));
        h.phone.tap("lookRecordDetial");
        h.phone.type("et_search", "机票");
        h.phone.ime("et_search");
        assertTrue(h.shows("机票订好了，周五出发"));
        h.phone.item("rv_chat_record", 0);
        assertEquals(ChatNewActivity.class, top());
        // laid out without scrolling: the jump put the found message on screen, above 25 later ones
        assertTrue(h.phone.waitUntil(() -> h.phone.find("机票订好了，周五出发") != null));
    }
}
