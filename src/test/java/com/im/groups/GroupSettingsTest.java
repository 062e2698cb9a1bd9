package com.im.groups;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.im.activity.ChatNewActivity;
import com.im.activity.GroupChangeNameActivity;
import com.im.activity.GroupIntroActivity;
import com.im.activity.GroupSettingActivity;

import org.junit.Test;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: a member's group settings: rename (as the edit-name permission allows), the intro, report, clear history, quit. */
public class GroupSettingsTest extends GroupsAppTest {

    private void ownerSets(String[] owner, String g, String json) {
        JsonObject body = JsonParser.parseString(json).getAsJsonObject();
        body.addProperty("groupId", g);
        post(owner[1], "/group/updateGroup", body);
    }

    @Test
    public void memberRenamesReadsTheIntroReportsClearsAndQuits() {
        String[] b = account("13800000002");
        String[] c = account("13800000003");
        String[] a = me("13800000001");
        String g = group(b[1], "周末爬山", a[0], c[0]);
        ownerSets(b, g, "{\"editName\":\"1\",\"introduce\":\"八点集合%NOTICEIMG%\",\"introduceImgs\":[\"http://x/p.jpg\"]}");
        openSettings("周末爬山");

        // only the owner and admins may rename while the permission is on
        phone.tap("flName");
        assertEquals(GroupSettingActivity.class, phone.top().getClass());
        ownerSets(b, g, "{\"editName\":\"0\"}");
        phone.back();
        phone.tap("iv_more");
        awaitActivity(GroupSettingActivity.class);
        await("members", () -> phone.find("tv_name") != null);
        phone.tap("flName");
        awaitActivity(GroupChangeNameActivity.class);
        phone.type("et_name", "周日爬山");
        phone.tap("tv_confirm");
        awaitActivity(GroupSettingActivity.class);
        await("new name", () -> "周日爬山".equals(((TextView) phone.need("tvName")).getText().toString()));
        assertTrue(inbox("13800000003").contains("[用户0001]修改群名为“周日爬山”"));

        phone.tap("tvIntro");
        awaitActivity(GroupIntroActivity.class);
        assertEquals("八点集合[图片]", ((TextView) phone.need("tv_content")).getText().toString());
        phone.back();

        phone.tap("flReport");
        phone.tap("谣言");
        phone.tap("tv_comfirm");
        await("reported", () -> "举报成功".equals(toastText()));
        assertEquals(g + " 2 谣言", server.chat.reports.get(0).targetId + " " + server.chat.reports.get(0).targetType
                + " " + server.chat.reports.get(0).reason);

        phone.tap("btnCleanHistory");
        await("cleared", () -> "清除聊天记录成功".equals(toastText()));
        List<?>[] left = new List<?>[1];
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, g, -1, 20, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                left[0] = messages;
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        await("history", () -> left[0] != null);
        assertEquals(0, left[0].size());

        phone.tap("btnLeave");
        await("quit", () -> !(phone.top() instanceof GroupSettingActivity) && "退出成功".equals(toastText()));
        assertTrue(inbox("13800000002").contains("[用户0001]退出了群聊"));
        assertFalse(call(b[1], "/userGroup/list", "groupId", g, "pageNum", "1", "pageSize", "20").toString().contains(a[0]));
    }
}
