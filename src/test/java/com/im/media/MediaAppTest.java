package com.im.media;

import com.im.AppTest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import server.Users;

/**
 * The square and media jobs: me on the phone stand-in, another user acting through the server.
 */
public abstract class MediaAppTest extends AppTest {
    protected static final String ME = "13800000001";

    protected Users.User other(String userId, String nick) {
        Users.User user = new Users.User();
        user.userId = userId;
        user.nick = nick;
        user.mobile = "139" + userId;
        server.users.byId.put(userId, user);
        return user;
    }

    protected String me() {
        return server.users.byMobile(ME).userId;
    }

    /** A file of src/test/resources/media. */
    protected static byte[] media(String name) throws IOException {
        try (InputStream in = MediaAppTest.class.getResourceAsStream("/media/" + name)) {
            return in.readAllBytes();
        }
    }

    /** The phone's gallery gets two pictures and a 3 s video. */
    protected void fillGallery() throws IOException {
        File folder = Files.createTempDirectory("Camera").toFile();
        for (String name : new String[]{"photo.jpg", "green.jpg", "clip.mp4"}) {
            Files.write(new File(folder, name).toPath(), media(name));
        }
        phone.gallery(folder.getPath());
    }

    /** A file the camera delivers. */
    protected String cameraFile(String name) throws IOException {
        File file = File.createTempFile("cam", name);
        Files.write(file.toPath(), media(name));
        return file.getPath();
    }

    protected void loginAndOpenSquare() {
        launchAgreed();
        loginByCode(ME);
        phone.tap("tab_square");
        await("square", () -> phone.find("refresh_layout") != null);
        phone.waitMs(500);
    }
}
