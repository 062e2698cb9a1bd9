package com.im;

import android.content.Intent;
import android.os.Looper;

import com.im.framework.base.http.BaseHttpApi;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.bean.LoginBean;
import com.im.framework.manager.LoginManager;
import com.im.framework.util.JsonUtil;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import rxhttp.RxHttp;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** BaseObserver: which answer codes log out and open the login screen. */
public class BaseObserverTest extends AppTest {

    @Test
    public void onlyTheForcedLogoutCodesLogOut() {
        server.openRoute("/test/fail", req -> {
            throw new Server.ApiError(req.num("code", 0), "失败");
        });
        for (int code : new int[]{112003, 9002, 9529, 9530, 500, 9528}) {
            boolean forced = code != 500 && code != 9528;
            LoginManager.setUserInfo(JsonUtil.toObject("{\"token\":\"t\",\"userId\":\"1\"}", LoginBean.class));
            AtomicInteger failedWith = new AtomicInteger();
            AtomicInteger answered = new AtomicInteger();
            new BaseHttpApi().getApi(RxHttp.get(BaseHttpApi.getBaseUrl() + "/test/fail")).add("code", code)
                    .asResponse(String.class)
                    // Runs once onError has returned, so a logout it posts is already queued.
                    .doFinally(() -> answered.set(code))
                    .subscribe(new BaseObserver<String>() {
                        @Override
                        public void onSuccess(String data) {
                        }

                        @Override
                        public void onFailed(int c, String msg) {
                            failedWith.set(c);
                        }
                    });
            await("answer " + code, () -> answered.get() != 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals(code, failedWith.get());
            assertEquals("logged in after " + code, !forced, LoginManager.isLogin());
            Intent started = shadowOf(phone.app()).getNextStartedActivity();
            if (forced) {
                assertEquals("com.example.test.ACTION_START_LGT", started.getAction());
            } else {
                assertNull(started);
            }
        }
    }
}
