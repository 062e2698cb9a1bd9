package com.im;

import com.im.framework.manager.InitDataManager;
import org.junit.Test;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertNull;

/** A relaunch after login goes to the main screen through the saved IM token. */
public class RelaunchTest extends AppTest {

    @Test
    public void relaunchAfterLoginGoesStraightToMainThroughTheImToken() {
        launchAgreed();
        loginByCode("13800000004");
        // A new process: the IM is not connected and the SDKs are not set up yet.
        RongIMClient.getInstance().disconnect();
        InitDataManager.setInitThirdSdkKey(false);
        phone.back();
        assertNull(phone.top());
        phone.launch();
        awaitActivity(MainActivity.class);
    }
}
