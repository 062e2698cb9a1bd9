package com.im.groups;

import com.im.activity.CropImageActivity;
import com.im.activity.GroupAdminActivity;
import com.im.activity.GroupHeadModifyActivity;
import com.im.activity.PhotoAlbumActivity;
import com.im.activity.TakePhotoForGroupHeadActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/** Job: the owner takes the group's head image with the camera, or picks it from the album; it is cropped and uploaded. */
public class GroupHeadTest extends GroupsAppTest {

    @Test
    public void ownerTakesCropsAndUploadsTheHead() throws Exception {
        String[] b = account("13800000002");
        String[] a = me("13800000001");
        String g = group(a[1], "读书会", b[0]);
        File photo = new File(Files.createTempDirectory("Camera").toFile(), "photo.jpg");
        try (InputStream in = GroupHeadTest.class.getResourceAsStream("/media/photo.jpg")) {
            Files.write(photo.toPath(), in.readAllBytes());
        }
        openSettings("读书会");
        phone.tap("flAdmin");
        awaitActivity(GroupAdminActivity.class);
        phone.tap("flUpdateHead");
        awaitActivity(GroupHeadModifyActivity.class);
        phone.tap("ll_more");
        phone.waitMs(1100);
        phone.tap("拍照");
        awaitActivity(TakePhotoForGroupHeadActivity.class);
        for (int i = 0; i < 2; i++) {
            phone.tap("去授权");
        }
        phone.camera(photo.getPath());
        phone.tap("iv_start");
        awaitActivity(CropImageActivity.class);
        phone.waitMs(500);
        phone.tap("tv_complete");
        await("uploaded", () -> "头像修改成功".equals(toastText()));
        awaitActivity(GroupAdminActivity.class);
        String url = call(b[1], "/group/getInfoById", "groupId", g).getAsJsonObject().get("url").getAsString();
        assertTrue(url, url.startsWith(server.baseUrl() + "/files/"));

        phone.gallery(photo.getParent());
        phone.tap("flUpdateHead");
        awaitActivity(GroupHeadModifyActivity.class);
        phone.tap("ll_more");
        phone.waitMs(1100);
        phone.tap("从相册选择");
        awaitActivity(PhotoAlbumActivity.class);
        await("album", () -> phone.find("rv_img") != null && ((RecyclerView) phone.need("rv_img")).getAdapter().getItemCount() > 0);
        phone.item("rv_img", 0);
        awaitActivity(CropImageActivity.class);
        phone.waitMs(500);
        phone.tap("tv_complete");
        awaitActivity(GroupAdminActivity.class);
        String second = call(b[1], "/group/getInfoById", "groupId", g).getAsJsonObject().get("url").getAsString();
        assertTrue(second, second.startsWith(server.baseUrl() + "/files/") && !second.equals(url));
    }
}
