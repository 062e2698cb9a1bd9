package com.im.framework.util;

import android.content.res.Resources;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.im.framework.R;

/**
 * 获取验证码按钮的60秒倒计时，倒计时中按钮不可点
 */
public class UserLoginUtils {
    public static final Companion Companion = new Companion();
    private CountDownTimer timer;

    public static class Companion {
        public UserLoginUtils newInstance() {
            return new UserLoginUtils();
        }
    }

    public void start(TextView view, Resources resources) {
        if (timer != null) {
            timer.cancel();
        }
        view.setEnabled(false);
        view.setTextColor(resources.getColor(R.color.text_gray, null));
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setText(String.format("%ss后重新获取", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                view.setEnabled(true);
                view.setTextColor(resources.getColor(R.color.colorPrimary, null));
                view.setText("重新获取");
            }
        }.start();
    }
}
