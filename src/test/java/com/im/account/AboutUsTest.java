package com.im.account;

import android.widget.TextView;

import com.im.AppTest;
import com.sskqlslt.app.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** About: the app's version and the contact address. */
public class AboutUsTest extends AppTest {

    @Test
    public void showsVersionAndContactAddress() {
        launchAgreed();
        loginByCode("13800000016");
        phone.tap("tab_me");
        phone.tap("tv_about_us");
        assertEquals("1.2.0", ((TextView) phone.need("tv_version")).getText().toString());
        assertEquals(phone.app().getString(R.string.mail), ((TextView) phone.need("tv_QQ")).getText().toString());
    }
}
