/*
 * Runs a GeeTest v4 captcha and then has the backend confirm it. startVerify checks WebView
 * support, builds a fresh captcha client and waits for the user's answer. A passed answer's JSON
 * fields, plus the phone number and area code, are posted through GeeApi, and the outcome reaches
 * the caller through GeeListener. Backend calls are bound to a Scope that is ended when the owning
 * Activity is destroyed. destroy and onConfigurationChanged forward to the current client and do
 * nothing before the first startVerify.
 */
package com.im.framework.gee;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.geetest.captcha.GTCaptcha4Client;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.rxjava.DefaultScope;
import com.im.framework.util.ToastUtils;
import com.rxjava.rxlife.Scope;

import org.json.JSONException;
import org.json.JSONObject;

public class Gee4Utils {
    private static final String TAG = "Gee4Utils";
    private final Context context;
    private final Scope scope;
    /**
     * Each instance has its own GeeApi for the backend check call.
     */
    private final GeeApi geeApi = new GeeApi();
    /**
     * Null until startVerify first runs; each later startVerify replaces it with a new client.
     */
    private GTCaptcha4Client gtCaptcha4Client;
    private final GeeListener geeListener;

    /**
     * Needs an AppCompatActivity so it can watch the lifecycle, and keeps the Activity as the
     * Context used for the WebView check and client creation. geeListener may be null, and every
     * callback checks it before use.
     */
    public Gee4Utils(AppCompatActivity context,GeeListener geeListener) {
        this.context = context;
        this.geeListener = geeListener;
        scope = new DefaultScope();
        context.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                // Ending the scope ties any pending backend check, whose BaseObserver was built
                // with this scope, to the Activity's lifetime.
                scope.onScopeEnd();
            }
        });
    }

    private void init() {

    }

    /**
     * 开始验证 geetest
     */
    public void startVerify(String phoneNume,String areacode) {
// 是否WebView支持检测
        Pair<Boolean, String> pair = GTCaptcha4Client.isSupportWebView(context);
        // Stops only when WebView is unsupported and a message is present; if support is missing
        // but the message is empty, verification still goes ahead.
        if (!pair.first && !TextUtils.isEmpty(pair.second)) {
            ToastUtils.showToast(pair.second);
            return;
        }

        WebView webview = new WebView(context);
        webview.pauseTimers();
        GTCaptcha4Client.OnSuccessListener onSuccessListener = new GTCaptcha4Client.OnSuccessListener() {
            @Override
            public void onSuccess(boolean pass, String result) {
                Log.e(TAG, "onSuccess: " + result + ", status: " + pass);
                // pass is true when the user solved the captcha; result then holds the JSON whose
                // four fields the backend needs to confirm it.
                if (pass) {
                    //验证通过，交给后端校验
                    try {
                        // getString throws JSONException if any of lot_number, captcha_output,
                        // pass_token or gen_time is missing. The catch below is empty, so in that
                        // case neither listener callback fires.
                        JSONObject jsonObject = new JSONObject(result);
                        GeeValidateCheckV4 geeValidateCheckV4 = new GeeValidateCheckV4();
                        geeValidateCheckV4.setLotNumber(jsonObject.getString("lot_number"));
                        geeValidateCheckV4.setCaptchaOutput(jsonObject.getString("captcha_output"));
                        geeValidateCheckV4.setPassToken(jsonObject.getString("pass_token"));
                        geeValidateCheckV4.setGenTime(jsonObject.getString("gen_time"));
                        geeValidateCheckV4.setAreaCode(areacode);
                        geeValidateCheckV4.setMobile(phoneNume);
                        // Built with the shared scope so the request is ended along with the
                        // Activity.
                        geeApi.postGeeValidateCheckV4(geeValidateCheckV4, new BaseObserver<String>(scope) {
                            @Override
                            public void onSuccess(String data) {
                                if (geeListener != null) {
                                    geeListener.onSuccess();
                                }
                            }

                            @Override
                            public void onFailed(int errorCode, String errorMsg) {
                                // Runs the base failure handling first, then passes the backend's
                                // code and message unchanged to the listener.
                                super.onFailed(errorCode, errorMsg);
                                if (geeListener != null) {
                                    geeListener.onFailed(errorCode, errorMsg);
                                }
                            }
                        });
                    } catch (JSONException e) {

                    }
                } else {
                    // -1 marks a failure detected here on the device, the same code used for
                    // client errors in onFailureListener.
                    if (geeListener != null) {
                        geeListener.onFailed(-1, "用户答案验证错误");
                    }
                }
            }
        };
        GTCaptcha4Client.OnFailureListener onFailureListener = new GTCaptcha4Client.OnFailureListener() {
            @Override
            public void onFailure(String error) {
                // The log records whether the failure arrived on the main thread.
                Log.e(TAG, "onFailure:" + error + ", " + (Looper.getMainLooper() == Looper.myLooper()));
                if (geeListener != null) {
                    geeListener.onFailed(-1, error);
                }
            }
        };

        // Destroys any earlier client before making a new one, so one Gee4Utils drives at most one
        // active captcha at a time.
        if (gtCaptcha4Client != null) {
            gtCaptcha4Client.destroy();
        }
        // Listeners must be attached before verifyWithCaptcha, since that call starts the captcha
        // whose results they receive.
        gtCaptcha4Client = CaptchaUtils.INSTANCE.newGTCaptcha4Client(context);
        gtCaptcha4Client
                .addOnSuccessListener(onSuccessListener)
                .addOnFailureListener(onFailureListener)
                .verifyWithCaptcha();

    }

    public void destroy() {
        if (gtCaptcha4Client != null) {
            gtCaptcha4Client.destroy();
        }
    }

    /**
     * The host Activity has to call this from its own onConfigurationChanged; nothing here listens
     * for configuration changes.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (gtCaptcha4Client != null) {
            gtCaptcha4Client.configurationChanged(newConfig);
        }
    }


    /**
     * onSuccess fires only after the backend accepts the captcha. onFailed gets -1 for local
     * failures, or the backend's code and message.
     */
    public interface GeeListener {
        void onSuccess();
        void onFailed(int errorCode,String errorMsg);
    }

}
