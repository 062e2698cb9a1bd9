package com.im;

import org.junit.Test;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;

/** Login by mobile and SMS code. */
public class SmsCodeLoginTest extends AppTest {

    @Test
    public void loginBySmsCodeRefusesAWrongCode() {
        launchAgreed();
        phone.tap("tv_switch_mode");
        phone.type("et_phone", "13800000001");
        phone.tap("tv_send_code");
        await("SMS code", () -> server.users.sentCode("13800000001") != null);
        phone.type("et_code", "000000".equals(server.users.sentCode("13800000001")) ? "111111" : "000000");
        phone.tap("tv_login");
        await("server's message", () -> "验证码错误".equals(toastText()));
        phone.type("et_code", server.users.sentCode("13800000001"));
        phone.tap("tv_login");
        awaitActivity(MainActivity.class);
        assertEquals("IM connected", RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIMClient.getInstance().getCurrentConnectionStatus());
    }
}
