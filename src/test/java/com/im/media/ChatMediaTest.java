package com.im.media;

import com.im.activity.ChatNewActivity;
import com.im.activity.MultimediaPhotoAlbumIDialog;
import com.im.activity.VideoRecordForChatActivity;
import com.im.framework.weight.pre_picture.ImagePreviewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Friends;
import server.Im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * In a chat: a photo from the camera, a recorded video, and pictures with a video from the album
 * with a caption; the friend receives the mixed-media message and opens its pictures.
 */
public class ChatMediaTest extends MediaAppTest {
    @Test
    public void cameraAndAlbumMediaReachTheFriend() throws Exception {
        other("100900", "小明");
        launchAgreed();
        loginByCode(ME);
        Method befriend = Friends.class.getDeclaredMethod("befriend", String.class, String.class);
        befriend.setAccessible(true);
        befriend.invoke(server.friends, me(), "100900");
        befriend.invoke(server.friends, "100900", me());
        server.im.send("100900", Im.PRIVATE, me(), "RC:TxtMsg", "{\"content\":\"你好\"}");
        await("conversation", () -> phone.find("小明") != null);
        phone.tap("小明");
        awaitActivity(ChatNewActivity.class);
        phone.waitMs(500);

        // a photo
        phone.tap("rc_plugin_toggle");
        phone.tap("拍摄");
        awaitActivity(VideoRecordForChatActivity.class);
        for (int i = 0; i < 3; i++) {
            phone.tap("去授权");
        }
        phone.camera(cameraFile("photo.jpg"));
        phone.press("iv_start", 50);
        await("photo", () -> phone.find("btn_use") != null);
        phone.tap("btn_use");
        await("photo sent", () -> sent("100900", "IM:MixedMediaMessage").size() == 1);

        // a 3 s video
        phone.waitMs(1000);
        phone.tap("rc_plugin_toggle");
        phone.tap("拍摄");
        awaitActivity(VideoRecordForChatActivity.class);
        phone.camera(cameraFile("clip.mp4"));
        phone.press("iv_start", 2000);
        await("video", () -> phone.find("btn_use") != null);
        phone.tap("btn_use");
        await("video sent", () -> sent("100900", "RC:SightMsg").size() == 1);
        assertEquals(3, new JSONObject(sent("100900", "RC:SightMsg").get(0)).getInt("duration"));

        // two pictures and the video from the album, with a caption
        fillGallery();
        phone.waitMs(1000);
        phone.tap("rc_plugin_toggle");
        phone.tap("拍摄");
        awaitActivity(VideoRecordForChatActivity.class);
        phone.tap("tv_album");
        awaitActivity(MultimediaPhotoAlbumIDialog.class);
        await("album", () -> phone.find("iv_img") != null);
        phone.item("rv_img", 0);
        phone.item("rv_img", 1);
        phone.tap("ll_video");
        phone.item("rv_video", 0);
        phone.tap("ll_comment");
        phone.type("et_input", "看看这些");
        phone.tap("tv_send");
        await("album sent", () -> sent("100900", "IM:MixedMediaMessage").size() == 2);
        String mixed = sent("100900", "IM:MixedMediaMessage").get(1);
        assertTrue(mixed, mixed.contains("看看这些"));

        // the friend's phone gets the same message: its pictures open
        server.im.send("100900", Im.PRIVATE, me(), "IM:MixedMediaMessage", mixed);
        await("received", () -> phone.find("rc_left_portrait") != null && phone.find("看看这些") != null);
        phone.waitMs(500);
        List<String> urls = urls(mixed);
        assertEquals(3, urls.size());
        for (String url : urls) {
            assertTrue(url, url.startsWith(server.baseUrl() + "/files/"));
        }
        phone.tap("iv_cover");
        awaitActivity(ImagePreviewActivity.class);
    }

    /** What a user was sent, of one kind, as the server relayed it. */
    @SuppressWarnings("unchecked")
    private List<String> sent(String to, String objectName) {
        try {
            Field inbox = Im.class.getDeclaredField("inbox");
            inbox.setAccessible(true);
            List<String> out = new ArrayList<>();
            synchronized (server) {
                for (Im.Entry e : ((Map<String, List<Im.Entry>>) inbox.get(server.im)).getOrDefault(to, new ArrayList<>())) {
                    if (e.objectName.equals(objectName)) {
                        out.add(e.content);
                    }
                }
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> urls(String mixed) throws Exception {
        List<String> out = new ArrayList<>();
        JSONObject json = new JSONObject(mixed);
        JSONArray items = json.getJSONArray("mediaList");
        for (int i = 0; i < items.length(); i++) {
            out.add(items.getJSONObject(i).optString("remoteUrl"));
        }
        return out;
    }
}
