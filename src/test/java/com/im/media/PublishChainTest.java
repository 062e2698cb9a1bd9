package com.im.media;

import android.app.Activity;

import com.im.bean.FileBean;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.vm.PublishedArticesVM;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.Square;

import static org.junit.Assert.assertEquals;

/**
 * PublishedArticesVM uploads the files, then posts with their URLs (a video with its cover); a refused
 * post or a failed upload ends in 2009 with nothing posted, and the next publish still goes.
 */
public class PublishChainTest extends MediaAppTest {
    /** The publish results the square page hears: 2010 posted, 2009 failed. */
    public static class Results {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(CommonMessageEvent event) {
            if (event.getmType() == CommonMessageEventType.EVENT_TYPE_PUBLISH_FAIR || event.getmType() == CommonMessageEventType.EVENT_TYPE_PUBLISH_SUCCESS) {
                codes.add(event.getmType());
            }
        }
    }

    private final Results results = new Results();

    @Test
    public void uploadsThenPosts() throws Exception {
        launchAgreed();
        loginByCode(ME);
        Activity activity = phone.top();
        PublishedArticesVM vm = new PublishedArticesVM(phone.app());
        EventBus.getDefault().register(results);
        FileBean photo = file("photo.jpg", 0, "一张图");

        vm.postSingleImage(activity, photo);
        next(CommonMessageEventType.EVENT_TYPE_PUBLISH_SUCCESS);
        Square.Post picture = server.square.posts.get(0);
        assertEquals(1, picture.type);
        assertEquals(1, picture.pics.size());

        vm.imageUrls.clear();
        vm.postSingleVideo(activity, file("clip.mp4", 1, "视频"));
        next(CommonMessageEventType.EVENT_TYPE_PUBLISH_SUCCESS);
        Square.Post video = server.square.posts.get(1);
        assertEquals(2, video.type);
        assertEquals(PublishedArticesVM.changeToJpg(video.videoUrl), video.videoImgUrl);

        // a refused post fails, and the next one goes through
        vm.imageUrls.clear();
        vm.publicbPost("", 0, "");
        next(CommonMessageEventType.EVENT_TYPE_PUBLISH_FAIR);
        vm.publicbPost("只有文字", 0, "");
        next(CommonMessageEventType.EVENT_TYPE_PUBLISH_SUCCESS);
        assertEquals("只有文字", server.square.posts.get(2).content);

        // an upload that fails (no network) posts nothing
        server.stop();
        vm.imageUrls.clear();
        vm.postSingleImage(activity, photo);
        next(CommonMessageEventType.EVENT_TYPE_PUBLISH_FAIR);
        vm.postSingleVideo(activity, file("clip.mp4", 1, "视频"));
        next(CommonMessageEventType.EVENT_TYPE_PUBLISH_FAIR);
        vm.postMultipleImage(activity, List.of(photo, photo), "两张");
        next(CommonMessageEventType.EVENT_TYPE_PUBLISH_FAIR);
        assertEquals(3, server.square.posts.size());
        EventBus.getDefault().unregister(results);
    }

    private void next(int code) {
        int seen = results.codes.size();
        await("publish result", () -> results.codes.size() > seen);
        assertEquals(code, (int) results.codes.get(seen));
    }

    private FileBean file(String name, int type, String content) throws Exception {
        File file = File.createTempFile("pub", name);
        Files.write(file.toPath(), media(name));
        FileBean bean = new FileBean();
        bean.setFilePath(file.getPath());
        bean.setType(type);
        bean.setConent(content);
        return bean;
    }
}
