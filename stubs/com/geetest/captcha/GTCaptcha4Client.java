/*
 * Stand-in for the GeeTest v4 captcha client (com.geetest.captcha, not served): a plain dialog
 * that passes when the user taps the verify button and fails when they close it. A pass delivers
 * the JSON fields a backend check takes (lot_number, captcha_output, pass_token, gen_time).
 */
package com.geetest.captcha;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Pair;
import android.webkit.WebSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class GTCaptcha4Client {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Context context;
    private String captchaId = "";
    private final List<OnSuccessListener> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private AlertDialog dialog;

    private GTCaptcha4Client(Context context) {
        this.context = context;
    }

    public static GTCaptcha4Client getClient(Context context) {
        return new GTCaptcha4Client(context);
    }

    public GTCaptcha4Client init(String captchaId) {
        this.captchaId = captchaId;
        return this;
    }

    /**
     * first: whether this device has a working WebView; second: the message to show when not.
     */
    public static Pair<Boolean, String> isSupportWebView(Context context) {
        try {
            WebSettings.getDefaultUserAgent(context);
            return new Pair<>(true, "");
        } catch (RuntimeException e) {
            return new Pair<>(false, "当前设备不支持WebView，无法进行安全验证");
        }
    }

    public GTCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        successListeners.add(listener);
        return this;
    }

    public GTCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public void verifyWithCaptcha() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle("安全验证")
                .setMessage("请点击下方按钮完成验证")
                .setPositiveButton("点击验证", (d, which) -> pass())
                .setNegativeButton("关闭", (d, which) -> d.cancel())
                .setOnCancelListener(d -> {
                    for (OnFailureListener listener : new ArrayList<>(failureListeners)) {
                        listener.onFailure("用户取消了验证");
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void pass() {
        JSONObject result = new JSONObject();
        try {
            result.put("captcha_id", captchaId);
            result.put("lot_number", hex(16));
            result.put("pass_token", hex(32));
            result.put("captcha_output", hex(48));
            result.put("gen_time", String.valueOf(System.currentTimeMillis() / 1000));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        for (OnSuccessListener listener : new ArrayList<>(successListeners)) {
            listener.onSuccess(true, result.toString());
        }
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** The dialog lays itself out again; nothing else depends on the configuration. */
    public void configurationChanged(Configuration newConfig) {
    }

    public void destroy() {
        if (dialog != null) {
            dialog.setOnCancelListener(null);
            dialog.dismiss();
            dialog = null;
        }
        successListeners.clear();
        failureListeners.clear();
    }

    public interface OnSuccessListener {
        /**
         * @param pass   whether the user passed
         * @param result JSON with lot_number, captcha_output, pass_token and gen_time
         */
        void onSuccess(boolean pass, String result);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }
}
