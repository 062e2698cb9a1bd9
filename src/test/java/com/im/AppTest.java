package com.im;

import android.preference.PreferenceManager;

import com.im.framework.domain.DomainCacheManager;
import com.im.framework.util.MmkvUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import device.Driver;
import server.Server;

import static org.junit.Assert.assertTrue;

/**
 * The app against an in-process server stand-in on a free port, driven like a user on the phone
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Server server;
    protected Driver phone;

    @Before
    public void startServer() throws Exception {
        server = Server.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(DomainCacheManager.KEY_BASE_URL, server.baseUrl()).commit();
        phone = new Driver();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Launches with consent already given. */
    protected void launchAgreed() {
        MmkvUtils.put("KEY_AGREEMENT_STATE", true);
        phone.launch();
        await("login screen", () -> phone.find("tv_login") != null);
    }

    /** Logs in by SMS code from the login screen and waits for the main screen. */
    protected void loginByCode(String mobile) {
        phone.tap("tv_switch_mode");
        phone.type("et_phone", mobile);
        phone.tap("tv_send_code");
        await("SMS code", () -> server.users.sentCode(mobile) != null);
        phone.type("et_code", server.users.sentCode(mobile));
        phone.tap("tv_login");
        awaitActivity(MainActivity.class);
    }

    /** The latest toast's text. */
    protected static String toastText() {
        return Driver.toastText(ShadowToast.getLatestToast());
    }

    protected void await(String what, java.util.function.BooleanSupplier condition) {
        assertTrue("waited for " + what + "\n" + phone.events() + phone.dump(), phone.waitUntil(condition));
    }

    protected void awaitActivity(Class<?> activity) {
        await(activity.getSimpleName(), () -> activity.isInstance(phone.top()));
    }
}
