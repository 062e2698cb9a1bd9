package com.im.media;

import android.app.Activity;
import android.net.Uri;

import com.im.activity.MultimediaMultifunctionActivity;
import com.im.activity.MultimediaPhotoAlbumIDialog;
import com.im.bean.FloderBean;
import com.im.bean.PhotoAlbumBean;
import com.im.framework.util.UriUtils;
import com.im.vm.MultimediaPhotoAlbumVM;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import io.rong.imlib.model.Conversation;
import livedata.LiveDataWrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The album: how MultimediaPhotoAlbumVM groups the gallery into folders, and what a picker lets
 * one choose (square posts: 9 pictures or 1 video; chat: 9 of both).
 */
public class AlbumRulesTest extends MediaAppTest {
    @Test
    public void groupsByFolder() throws Exception {
        File camera = folder("Camera", "photo.jpg", "green.jpg", "clip.mp4");
        folder("Movies", "long.mp4");
        new File(camera, "green.jpg").delete();
        MultimediaPhotoAlbumVM vm = new MultimediaPhotoAlbumVM(phone.app());

        // every folder, a missing file left out
        PhotoAlbumBean all = load(vm.photoAlbumBeans, () -> vm.getPohtoAlbumData(phone.app()));
        FloderBean cam = folder(all, "Camera");
        assertEquals(1, cam.getImageFiles().size());
        assertEquals(1, cam.getVideosFiles().size());
        assertEquals(2, cam.getFileSize());
        assertEquals(3000, cam.getVideosFiles().get(0).getTime());
        assertEquals(1, folder(all, "Movies").getVideosFiles().size());

        // for a chat: videos of 1 to 15 s only
        PhotoAlbumBean mix = load(vm.photoAlbumBeans, () -> vm.getPohtoAlbumDataForMix_Compat_Extra_new(phone.app()));
        assertEquals(List.of("Camera"), mix.getFloderNameList());
        assertEquals(1, folder(mix, "Camera").getVideosFiles().size());
    }

    @Test
    public void limitsWhatIsChosen() throws Exception {
        String[] names = new String[11];
        for (int i = 0; i < 10; i++) {
            names[i] = "photo.jpg:p" + i + ".jpg";
        }
        names[10] = "clip.mp4";
        folder("Camera", names);
        phone.gallery(Files.createTempDirectory("none").toString());
        Activity start = Robolectric.setupActivity(Activity.class);

        // a square post: at most 9 pictures, and never pictures with a video
        MultimediaMultifunctionActivity.startActivity(start, null);
        phone.settle();
        while (phone.find("去授权") != null) {
            phone.tap("去授权");
        }
        await("album", () -> phone.find("iv_img") != null);
        phone.tap("ll_picture");
        for (int i = 0; i < 10; i++) {
            phone.item("rv_img", i);
        }
        assertEquals("最多只能选择9张图片", toastText());
        assertEquals("下一步(9)", text("tv_next"));
        phone.tap("ll_video");
        phone.item("rv_video", 0);
        assertEquals("图片和视频不能同时选择", toastText());
        phone.back();

        // a chat: pictures and videos together, 9 in all
        MultimediaPhotoAlbumIDialog.startActivity(start, 0, "100900", Conversation.ConversationType.PRIVATE);
        phone.settle();
        await("chat album", () -> phone.top() instanceof MultimediaPhotoAlbumIDialog && phone.find("iv_img") != null);
        phone.tap("ll_video");
        phone.item("rv_video", 0);
        phone.tap("ll_picture");
        for (int i = 0; i < 9; i++) {
            phone.item("rv_img", i);
        }
        assertEquals("最多选择9个媒体", toastText());
    }

    @Test
    public void aCopyThatBreaksOffLeavesNoFile() {
        // a picture another app shares breaks off after its first bytes: no part of it is sent
        Uri uri = Uri.parse("content://com.other.app.files/shared/p.jpg");
        shadowOf(phone.app().getContentResolver()).registerInputStream(uri, new InputStream() {
            int left = 10;

            @Override
            public int read() throws IOException {
                if (left-- > 0) {
                    return 'x';
                }
                throw new IOException("broken off");
            }
        });
        assertFalse(UriUtils.uriToFile(phone.app(), uri).exists());
    }

    /** A gallery folder of test media files ("file" or "file:name as"). */
    private File folder(String name, String... files) throws Exception {
        File folder = new File(Files.createTempDirectory("gallery").toFile(), name);
        folder.mkdirs();
        for (String f : files) {
            String[] parts = f.split(":");
            Files.write(new File(folder, parts[parts.length - 1]).toPath(), media(parts[0]));
        }
        phone.gallery(folder.getPath());
        return folder;
    }

    private <T> T load(LiveDataWrap<T> data, Runnable request) {
        Object[] got = new Object[1];
        data.observeForever(result -> got[0] = result.data);
        got[0] = null;
        request.run();
        await("album data", () -> got[0] != null);
        return (T) got[0];
    }

    private static FloderBean folder(PhotoAlbumBean album, String name) {
        for (FloderBean f : album.getFloderBeanList()) {
            if (name.equals(f.getFloderName())) {
                return f;
            }
        }
        throw new AssertionError("no folder " + name + " in " + album.getFloderNameList());
    }

    private String text(String id) {
        return ((android.widget.TextView) phone.need(id)).getText().toString();
    }
}
