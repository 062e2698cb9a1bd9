package com.im.groups;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.im.activity.GroupNoChangeActivity;
import com.im.activity.GroupSettingActivity;
import com.im.activity.MultimediaPhotoAlbumIDialogForNotice;
import com.im.widget.RichEditorView;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job: the owner adds an album picture to the group notice and publishes it; members get the notice
 * message. Rule: the notice's pictures go back to their %NOTICEIMG% places in the editor and are
 * saved in the text's order.
 */
public class GroupNoticeTest extends GroupsAppTest {

    private static byte[] media(String name) throws Exception {
        try (InputStream in = GroupNoticeTest.class.getResourceAsStream("/media/" + name)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void ownerAddsAPictureToTheNoticeAndMembersGetIt() throws Exception {
        String[] b = account("13800000002");
        String[] a = me("13800000001");
        String g = group(a[1], "读书会", b[0]);
        String first = server.store("p1.jpg", media("photo.jpg"));
        JsonObject notice = new JsonObject();
        notice.addProperty("groupId", g);
        notice.addProperty("introduce", "第一章%NOTICEIMG%第二章");
        JsonArray imgs = new JsonArray();
        imgs.add(first);
        notice.add("introduceImgs", imgs);
        post(a[1], "/group/updateGroup", notice);
        File folder = Files.createTempDirectory("Camera").toFile();
        Files.write(new File(folder, "green.jpg").toPath(), media("green.jpg"));
        phone.gallery(folder.getPath());
        openSettings("读书会");
        assertEquals("第一章[图片]第二章", ((TextView) phone.need("tvIntroContent")).getText().toString());

        phone.tap("clIntro");
        awaitActivity(GroupNoChangeActivity.class);
        RichEditorView editor = (RichEditorView) phone.need("rich_editor");
        await("the picture in its place", () -> editor.getImageCount() == 1 && editor.getText().toString().equals("第一章\ufffc第二章"));
        phone.tap("tv_edit");
        ((EditText) editor).setSelection(editor.length());
        phone.tap("add_image");
        phone.tap("去授权");
        awaitActivity(MultimediaPhotoAlbumIDialogForNotice.class);
        await("album", () -> phone.find("iv_img") != null);
        phone.item("rv_img", 0);
        phone.tap("tv_done");
        awaitActivity(GroupNoChangeActivity.class);
        await("second picture", () -> editor.getImageCount() == 2);
        phone.tap("tv_confirm");
        phone.tap("btnConfirm");
        awaitActivity(GroupSettingActivity.class);

        JsonObject info = call(b[1], "/group/getInfoById", "groupId", g).getAsJsonObject();
        assertEquals("第一章%NOTICEIMG%第二章%NOTICEIMG%", info.get("introduce").getAsString());
        JsonArray saved = info.getAsJsonArray("introduceImgs");
        assertEquals(2, saved.size());
        assertEquals(first, saved.get(0).getAsString());
        String uploaded = saved.get(1).getAsString();
        assertTrue(uploaded, uploaded.startsWith(server.baseUrl() + "/files/"));
        await("notice message", () -> inbox("13800000002").contains("IM:GroupNoticeMessage"));
        String line = inbox("13800000002").lines().filter(l -> l.startsWith("IM:GroupNoticeMessage ")).findFirst().get();
        JsonObject message = JsonParser.parseString(line.substring(line.indexOf(' ') + 1)).getAsJsonObject();
        assertEquals("第一章%NOTICEIMG%第二章%NOTICEIMG%", message.get("content").getAsString());
        assertEquals(saved, message.getAsJsonArray("imgList"));
        await("settings show it", () -> "第一章[图片]第二章[图片]".equals(((TextView) phone.need("tvIntroContent")).getText().toString()));
    }
}
