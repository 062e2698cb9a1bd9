package com.im.chat;

import android.graphics.Color;
import android.os.Looper;
import android.os.Parcel;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.im.framework.manager.InitDataManager;
import com.im.framework.manager.LoginManager;
import com.im.framework.util.AppUtils;
import com.im.provider.MYTextMessageItemProvider;
import com.sskqlslt.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.rong.imkit1.feature.forward.ChatAddFriendTipMessage;
import io.rong.imkit1.feature.forward.GroupMessage;
import io.rong.imkit1.feature.forward.GroupNoticeMessage;
import io.rong.imkit1.feature.forward.GroupSetTopMsg;
import io.rong.imkit1.feature.forward.MixedMediaMessage;
import io.rong.imkit1.feature.forward.ShareIdCard;
import io.rong.imkit1.feature.forward.SyncHasMuted;
import io.rong.imkit1.feature.forward.SyncHasUnmuted;
import io.rong.imkit1.feature.forward.VoiceDMessage;
import io.rong.imkit1.model.UiMessage;
import io.rong.imkit1.userinfo.RongUserInfoManager;
import io.rong.imkit1.utils.TextViewUtils;
import io.rong.imkit1.widget.adapter.IViewProviderListener;
import io.rong.imkit1.widget.adapter.ViewHolder;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import server.Im;

import static com.im.chat.ChatHarness.A;
import static com.im.chat.ChatHarness.B;
import static com.im.chat.ChatHarness.C;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat's rules: the text cell's links and mentions, the app's message types on the wire, who may send. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {
    private static final int MENTION = Color.parseColor("#169B74");
    private ChatHarness h;

    @After
    public void tearDown() {
        if (h != null) {
            h.stop();
        }
    }

    // ---- MYTextMessageItemProvider ----

    private TextView bindText(String text, Message.MessageDirection direction, String sender, String extra, String... mentioned) {
        TextMessage content = TextMessage.obtain(text);
        content.setExtra(extra);
        if (mentioned.length > 0) {
            content.setMentionedInfo(new MentionedInfo(MentionedInfo.MentionedType.PART, Arrays.asList(mentioned), null));
        }
        Message message = Message.obtain("g1", Conversation.ConversationType.GROUP, content);
        message.setMessageDirection(direction);
        message.setSenderUserId(sender);
        message.setSentTime(System.currentTimeMillis());
        message.setMessageId(7);
        UiMessage ui = new UiMessage(message);
        MYTextMessageItemProvider provider = new MYTextMessageItemProvider();
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        ViewHolder holder = provider.onCreateViewHolder(parent, 0);
        provider.bindViewHolder(holder, ui, 0, Collections.singletonList(ui), new IViewProviderListener<UiMessage>() {
            @Override
            public void onViewClick(int clickType, UiMessage data) {
            }

            @Override
            public boolean onViewLongClick(int clickType, UiMessage data) {
                return false;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return holder.itemView.findViewById(io.rong.sight.R.id.rc_text);
    }

    private static List<String> colored(TextView view, int color) {
        Spanned text = (Spanned) view.getText();
        List<String> out = new ArrayList<>();
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            if (span.getForegroundColor() == color) {
                out.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
            }
        }
        Collections.sort(out);
        return out;
    }

    @Test
    public void textCellLinksWebAddressesAndHighlightsMentionsOfReceivedMessages() {
        RongUserInfoManager.getInstance().refreshUserInfoCache(new UserInfo(C, "小林", null));
        TextView received = bindText("@小林 看看 www.example.com/trip 再定", Message.MessageDirection.RECEIVE, B, null, C);
        Spanned text = (Spanned) received.getText();
        TextViewUtils.LinkSpan[] links = text.getSpans(0, text.length(), TextViewUtils.LinkSpan.class);
        assertEquals(1, links.length);
        assertEquals("www.example.com/trip", links[0].getUrl());
        assertEquals("www.example.com/trip", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals(Arrays.asList("@", "小林"), colored(received, MENTION));

        // a message this device sent gets no mention colouring, but keeps its link
        TextView sent = bindText("@小林 看看 www.example.com/trip", Message.MessageDirection.SEND, A, null, C);
        assertEquals(Collections.emptyList(), colored(sent, MENTION));
        assertEquals(1, ((Spanned) sent.getText()).getSpans(0, sent.length(), TextViewUtils.LinkSpan.class).length);

        // without mentioned users nothing is coloured, an unknown mentioned user adds only "@"
        assertEquals(Collections.emptyList(), colored(bindText("@小林 你好", Message.MessageDirection.RECEIVE, B, null), MENTION));
        assertEquals(Collections.singletonList("@"), colored(bindText("@某人 你好", Message.MessageDirection.RECEIVE, B, null, "999999"), MENTION));
    }

    @Test
    public void highlightCoversEveryMatchOfEachKeywordLiterally() {
        SpannableStringBuilder text = new SpannableStringBuilder("@Ann hi Ann. a.b");
        new MYTextMessageItemProvider().findSpecWordAndHighLight(text, Arrays.asList("@", "Ann", "", "."), MENTION);
        List<String> ranges = new ArrayList<>();
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            ranges.add(text.getSpanStart(span) + "-" + text.getSpanEnd(span));
        }
        Collections.sort(ranges);
        assertEquals(Arrays.asList("0-1", "1-4", "11-12", "14-15", "8-11"), ranges);
    }

    @Test
    public void assistantNewDeviceCodeIsShownOnlyOnTheDeviceItNames() {
        String assistant = AppUtils.getAsentID();
        String mine = AppUtils.getDeviceId32() + ",482913";
        assertEquals("检测到您的账号在新设备登录，授权验证码：482913。如非本人操作，请立即更换密码",
                bindText("新设备登录提醒", Message.MessageDirection.RECEIVE, assistant, mine).getText().toString());
        assertEquals("新设备登录提醒", bindText("新设备登录提醒", Message.MessageDirection.RECEIVE, assistant, "otherdevice,482913").getText().toString());
        assertEquals("新设备登录提醒", bindText("新设备登录提醒", Message.MessageDirection.RECEIVE, B, mine).getText().toString());
    }

    @Test
    public void summaryIsOneLineOfAtMostAHundredCharacters() {
        MYTextMessageItemProvider provider = new MYTextMessageItemProvider();
        StringBuilder longText = new StringBuilder("第一行\n");
        while (longText.length() < 150) {
            longText.append("字");
        }
        String summary = provider.getSummarySpannable(RuntimeEnvironment.getApplication(), TextMessage.obtain(longText.toString())).toString();
        assertEquals(100, summary.length());
        assertTrue(summary.startsWith("第一行 字"));
        assertEquals("", provider.getSummarySpannable(RuntimeEnvironment.getApplication(), TextMessage.obtain("")).toString());
    }

    // ---- the app's message types ----

    @SuppressWarnings("unchecked")
    private static <T extends MessageContent> T wire(T content) throws Exception {
        byte[] data = content.encode();
        assertTrue(new String(data, StandardCharsets.UTF_8).startsWith("{"));
        return (T) content.getClass().getConstructor(byte[].class).newInstance((Object) data);
    }

    private static String tag(Class<?> type) {
        return type.getAnnotation(MessageTag.class).value();
    }

    @Test
    public void appMessageTypesSurviveEncodeAndDecode() throws Exception {
        assertEquals("IM:GroupMessage", tag(GroupMessage.class));
        GroupMessage created = wire(GroupMessage.obtain("用户0002创建了群聊", "create"));
        assertEquals("用户0002创建了群聊", created.getMessage());
        assertEquals("create", created.getType());

        assertEquals("IM:GroupNoticeMessage", tag(GroupNoticeMessage.class));
        GroupNoticeMessage notice = wire(new GroupNoticeMessage("本周主题：日出", new ArrayList<>(Arrays.asList("http://a/1.png", "http://a/2.png"))));
        assertEquals("本周主题：日出", notice.getContent());
        assertEquals(Arrays.asList("http://a/1.png", "http://a/2.png"), notice.getImgList());

        assertEquals("IM:GroupSetTopMsg", tag(GroupSetTopMsg.class));
        assertEquals("\"用户0002\"置顶了一条消息", wire(GroupSetTopMsg.obtain("\"用户0002\"置顶了一条消息")).getMessage());

        assertEquals("IM:SyncHasMuted", tag(SyncHasMuted.class));
        SyncHasMuted muted = new SyncHasMuted("{\"targetId\":\"100003\",\"targetUserName\":\"用户0003\",\"groupId\":\"g1\",\"individualMuteEndTime\":0}".getBytes(StandardCharsets.UTF_8));
        SyncHasMuted mutedBack = wire(muted);
        assertEquals("100003", mutedBack.getTargetId());
        assertEquals("用户0003", mutedBack.getTargetUserName());
        assertEquals("g1", mutedBack.getGroupId());
        assertEquals(Integer.valueOf(0), mutedBack.getIndividualMuteEndTime());
        assertNull(wire(new SyncHasMuted("{\"targetId\":\"100003\"}".getBytes(StandardCharsets.UTF_8))).getIndividualMuteEndTime());

        assertEquals("IM:SyncHasUnmuted", tag(SyncHasUnmuted.class));
        SyncHasUnmuted unmuted = wire(new SyncHasUnmuted("{\"targetId\":\"100003\",\"targetUserName\":\"用户0003\",\"groupId\":\"g1\",\"message\":\"已解除\"}".getBytes(StandardCharsets.UTF_8)));
        assertEquals("100003", unmuted.getTargetId());
        assertEquals("用户0003", unmuted.getTargetUserName());
        assertEquals("g1", unmuted.getGroupId());
        assertEquals("已解除", unmuted.getMessage());

        assertEquals("IM:VoiceDMessage", tag(VoiceDMessage.class));
        VoiceDMessage call = wire(VoiceDMessage.obtain(1700000000000L, 1700000065000L, 2));
        assertEquals(1700000000000L, call.getStartTime());
        assertEquals(1700000065000L, call.getActiveTime());
        assertEquals(2, call.getReason());

        MixedMediaMessage.MediaItem item = new MixedMediaMessage.MediaItem();
        item.setRemoteUrl("http://a/p.jpg");
        item.setThumbUrl("http://a/p_mini.jpg");
        MixedMediaMessage media = wire(new MixedMediaMessage("山顶的风景", Collections.singletonList(item)));
        assertEquals("山顶的风景", media.getText());
        assertEquals("http://a/p.jpg", media.getMediaList().get(0).getRemoteUrl());
        assertEquals("http://a/p_mini.jpg", media.getMediaList().get(0).getThumbUrl());

        ShareIdCard card = new ShareIdCard();
        card.setCardId("g1");
        card.setCardType(2);
        card.setCardImg("http://a/1.png,http://a/2.png");
        card.setCardName("摄影群");
        card.setFromId(B);
        card.setFromName("用户0002");
        card.setIdentifier("abc");
        ShareIdCard cardBack = wire(card);
        assertEquals("g1|2|http://a/1.png,http://a/2.png|摄影群|100002|用户0002|abc",
                String.join("|", cardBack.getCardId(), "" + cardBack.getCardType(), cardBack.getCardImg(), cardBack.getCardName(),
                        cardBack.getFromId(), cardBack.getFromName(), cardBack.getIdentifier()));
        Parcel parcel = Parcel.obtain();
        card.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("摄影群", ShareIdCard.CREATOR.createFromParcel(parcel).getCardName());
        parcel.recycle();

        ChatAddFriendTipMessage tip = wire(new ChatAddFriendTipMessage("你还不是他的好友", "发送朋友验证请求"));
        assertEquals("你还不是他的好友", tip.getContent1());
        assertEquals("发送朋友验证请求", tip.getContent2());

        // the sender's info travels with every type
        GroupSetTopMsg withUser = GroupSetTopMsg.obtain("x");
        withUser.setUserInfo(new UserInfo(B, "用户0002", null));
        assertEquals("用户0002", wire(withUser).getUserInfo().getName());
    }

    // ---- ChatNewActivity's send permission ----

    @Test
    public void onlyFriendsWhoHaveNotBlockedMeAndUnmutedMembersCanSend() throws Exception {
        h = new ChatHarness();
        h.befriend(A, B);
        h.text(B, Im.PRIVATE, A, "周末见");
        h.text(C, Im.PRIVATE, A, "你好，我是小林");
        String g = h.group(C, "读书会");
        h.call(h.token(C), "/userGroup/muteMember", "{\"groupId\":\"" + g + "\",\"targetUserId\":\"" + A + "\",\"muteDurationMinutes\":10}");
        h.call(h.token(B), "/userBlack/add", "{\"friendId\":\"" + A + "\"}");
        h.launch();

        // a friend who blacked me: told so, nothing leaves
        h.open("用户0002");
        h.say("收到吗");
        assertTrue(h.toasted("你已被对方拉黑，无法进行聊天"));
        h.phone.back();

        // a non-friend: the message stays local with the add-friend tip
        h.open("用户0003");
        h.say("交个朋友");
        assertTrue(h.shows("你还不是他的好友，请先发送好友验证请求，对方通过后，才能聊天。发送朋友验证请求"));
        h.phone.back();

        // muted in a group for ten minutes: the dialog counts down
        h.open("读书会");
        h.say("大家好");
        assertTrue(h.shows("您已被管理员禁言"));
        TextView countdown = (TextView) h.phone.need("tv_content");
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("禁言倒计时 00:(09:[0-5]\\d|10:00)"));
        h.phone.tap("知道了");
        h.phone.back();

        String b = h.inbox(B);
        String c = h.inbox(C);
        assertFalse(b, b.contains("收到吗"));
        assertFalse(c, c.contains("交个朋友") || c.contains("大家好"));

        // unblocked again: it goes through
        h.call(h.token(B), "/userBlack/remove", "{\"friendId\":\"" + A + "\"}");
        h.open("用户0002");
        h.sayAndSend("现在呢");
        assertTrue(h.phone.waitUntil(() -> {
            try {
                return h.inbox(B).contains("现在呢");
            } catch (Exception e) {
                return false;
            }
        }));
    }
}
