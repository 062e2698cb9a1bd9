package com.im.media;

import com.im.activity.MultimediaMultifunctionActivity;
import com.im.activity.PublishedArticlesActivity;
import com.im.api.SquareApi;
import com.im.framework.base.http.BaseObserver;
import com.im.vm.PublishedArticesVM;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import server.Square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Publishing from the album: text with two pictures, then a video (its cover beside it); a repeated
 * request id posts once.
 */
public class SquarePublishTest extends MediaAppTest {
    @Test
    public void publishesPicturesAndVideoOnce() throws Exception {
        loginAndOpenSquare();
        fillGallery();
        compose("春游", () -> {
            phone.tap("ll_picture");
            phone.item("rv_img", 0);
            phone.item("rv_img", 1);
        });
        await("picture post", () -> server.square.posts.size() == 1);
        Square.Post pictures = server.square.posts.get(0);
        assertEquals(1, pictures.type);
        assertEquals(2, pictures.pics.size());
        await("listed", () -> phone.find("春游") != null);

        phone.waitMs(1000);
        compose("一段视频", () -> {
            phone.tap("ll_video");
            phone.item("rv_video", 0);
        });
        await("video post", () -> server.square.posts.size() == 2);
        Square.Post video = server.square.posts.get(1);
        assertEquals(2, video.type);
        assertEquals(video.videoUrl.replace(".mp4", ".jpg"), video.videoImgUrl);
        HttpURLConnection cover = (HttpURLConnection) new URL(video.videoImgUrl).openConnection();
        assertEquals(200, cover.getResponseCode());
        await("listed", () -> phone.find("一段视频") != null);

        // the same request id twice makes one post
        PublishedArticesVM scope = new PublishedArticesVM(RuntimeEnvironment.getApplication());
        HashMap<String, Object> post = new HashMap<>();
        post.put("postContent", "只发一次");
        post.put("postType", 0);
        int[] answers = new int[1];
        for (int i = 0; i < 2; i++) {
            new SquareApi().publicbPost(post, "req-1", new BaseObserver<String>(scope) {
                @Override
                public void onSuccess(String data) {
                    answers[0]++;
                }
            });
            phone.waitUntil(() -> answers[0] == 1);
        }
        await("both answered", () -> answers[0] == 2);
        assertEquals(3, server.square.posts.size());
    }

    /** Writes a post, picks from the album, publishes. */
    private void compose(String text, Runnable pick) {
        phone.tap("iv_written");
        awaitActivity(PublishedArticlesActivity.class);
        phone.type("et_content", text);
        phone.tap("tv_add");
        awaitActivity(MultimediaMultifunctionActivity.class);
        while (phone.find("去授权") != null) {
            phone.tap("去授权");
        }
        await("album", () -> phone.find("iv_img") != null);
        pick.run();
        phone.tap("tv_next");
        awaitActivity(PublishedArticlesActivity.class);
        assertTrue(phone.find("iv_delete") != null);
        phone.tap("tv_publish");
    }
}
