package com.im;

import com.im.activity.UserLoginActivity;
import com.im.framework.webView.activity.BrowserActivity;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** First launch: the consent dialog. */
public class ConsentTest extends AppTest {

    @Test
    public void consentLinksOpenTheBrowserAndAcceptingGoesOnToLogin() {
        phone.launch();
        phone.tap("tv_title_publish01");
        assertTrue(phone.top() instanceof BrowserActivity);
        phone.back();
        phone.tap("tv_title_publish_sure");
        assertEquals("请勾选用户协议和隐私政策", toastText());
        phone.tap("rbReadParent");
        phone.tap("tv_title_publish_sure");
        awaitActivity(UserLoginActivity.class);
    }

    @Test
    public void decliningConsentClosesTheApp() {
        phone.launch();
        phone.tap("tv_title_publish_cancel");
        assertNull(phone.top());
    }
}
