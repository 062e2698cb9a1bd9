package com.im;

import com.im.framework.util.AppUtils;
import org.junit.Test;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/** A password login from a new device asks for the code sent to the trusted one. */
public class NewDeviceLoginTest extends AppTest {

    @Test
    public void aNewDeviceNeedsTheCodeSentToTheTrustedOne() throws Exception {
        // The account is made and given a password on another phone.
        post("/user/getMobileAuthCode", "{\"mobile\":\"13800000003\"}", "other-phone");
        post("/user/login", "{\"mobile\":\"13800000003\",\"authCode\":\"" + server.users.sentCode("13800000003") + "\"}", "other-phone");
        post("/user/getMobileAuthCode", "{\"mobile\":\"13800000003\"}", "other-phone");
        post("/user/resetPassword", "{\"mobile\":\"13800000003\",\"code\":\"" + server.users.sentCode("13800000003")
                + "\",\"password\":\"" + com.im.framework.util.Md5Utils.md5WithSalt("abc123", "YOUR_PASSWORD_SALT") + "\"}", "other-phone");
        launchAgreed();
        phone.type("et_phone", "13800000003");
        phone.type("et_password", "abc123");
        phone.tap("tv_login");
        await("verification page", () -> phone.find("verifyCodeEdit") != null);
        phone.type("verifyCodeEdit", server.users.deviceCode("13800000003", AppUtils.getDeviceId32()));
        phone.tap("tvConfirm");
        awaitActivity(MainActivity.class);
    }

    private void post(String path, String json, String device) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        http.setRequestProperty("deviceId", device);
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
        http.getInputStream().close();
    }
}
