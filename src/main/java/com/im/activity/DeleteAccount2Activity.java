/*
 * Runs account deletion in two stages inside flContent. The first stage, AuthView, sends an SMS
 * code to the mobile number passed in the intent and takes the code. Confirming calls
 * UserLoginVM.deleteAccount. On success, the content is swapped for AccountDeletedView, which
 * counts down 3 seconds and then logs out and opens the login screen with the task cleared.
 * accountDeletedStatus ties these stages to what the title-bar back button does.
 */
package com.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.im.framework.base.BaseActivity;
import com.im.framework.gee.Gee4Utils;
import com.im.framework.lib_common.titlebar.DefaultNavigationBar;
import com.im.framework.manager.LoginManager;
import com.im.framework.util.ProhibitSpecialCharFilter;
import com.im.framework.util.StringUtil;
import com.im.framework.util.ToastUtils;
import com.im.framework.util.UserLoginUtils;
import com.im.framework.weight.SimpleTextWatcher;
import com.im.vm.UserLoginVM;
import com.dordabex.im.databinding.ActivityDeleteAccountBinding;
import com.dordabex.im.databinding.ViewDeleteAccount2Binding;
import com.dordabex.im.databinding.ViewDeleteAccount3Binding;

import livedata.LiveDataObserver;

public class DeleteAccount2Activity extends BaseActivity {

    private static final String KEY_MOBILE = "mobile";
    private UserLoginUtils userLoginUtils;
    private AuthView authView;
    private Gee4Utils geeUtils;
    private UserLoginVM vm;
    /**
     * Values for accountDeletedStatus. STATUS_UNKNOW means no deletion has succeeded and none is
     * running.
     */
    private static final int STATUS_DELETED = 0;
    private static final int STATUS_DELETING = 1;
    private static final int STATUS_UNKNOW = -1;

    /**
     * Changed only in three places: the confirm click sets it to DELETING, a successful result
     * sets it to DELETED, and a failed result resets it to UNKNOW.
     */
    private int accountDeletedStatus = STATUS_UNKNOW;
    private String phoneNumber = "";
    private ActivityDeleteAccountBinding binding;

    public static void start(Activity context,String mobile) {
        Intent starter = new Intent(context, DeleteAccount2Activity.class);
        starter.putExtra(KEY_MOBILE, mobile);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        new DefaultNavigationBar.Builder(this, binding.getRoot())
                .setText(com.rxhttp.R.id.title, "账号注销")
                .setBackgroundColor(getColor(com.dv.indexlib.R.color.white))
                .setOnClickListener(com.sskqlslt.app.R.id.back, v -> {
                    // While the request is running, the back tap does nothing. After deletion,
                    // back goes to login instead of returning into the app.
                    if (accountDeletedStatus == STATUS_DELETING) {
                        //注销中不让返回
                    } else if (accountDeletedStatus == STATUS_DELETED) {
                        go2Login();
                    } else {
                        finish();
                    }
                }).create();
        // Gee4Utils runs a verification step before a resend. Only when it succeeds is a code sent
        // to the same number with country code "86" and type 2, and the resend countdown restarted
        // on the get-code button. A failure only shows its message, if there is one.
        geeUtils = new Gee4Utils(this, new Gee4Utils.GeeListener() {
            @Override
            public void onSuccess() {
                vm.sendAuthCode(phoneNumber,"86",2);
                userLoginUtils.start(authView.views().getAuthCode,getResources());
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (!TextUtils.isEmpty(errMsg)) {
                    showToastMsgShort(errMsg);
                }
            }
        });
        // vm is assigned here rather than in initVM. bindEvent observes vm, so it depends on
        // initView having run first.
        vm = getViewModel(UserLoginVM.class);
        // This replaces the empty-string default. The number shown in the hint is masked by
        // StringUtil.maskPhoneNumber.
        phoneNumber = getIntent().getStringExtra(KEY_MOBILE);
        authView = new AuthView(this);
        authView.attachViewToParent(binding.flContent);
        userLoginUtils = UserLoginUtils.Companion.newInstance();
        authView.views().tvPhoneInfo.setText("短信验证码将发送到:\n" + String.format("手机%s，请注意查收", StringUtil.maskPhoneNumber(phoneNumber)));
        authView.views().cetAuthCode.setFilters(new InputFilter[]{new ProhibitSpecialCharFilter(6)});
        authView.views().cetAuthCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm is enabled only when the input is exactly 6 characters long.
                authView.views().tvConfirm.setEnabled(s != null && s.length() == 6);
            }
        });
        // Resending always goes through Gee verification first. The SMS is sent in its onSuccess
        // callback, not here.
        authView.views().getAuthCode.setOnClickListener(v -> geeUtils.startVerify(phoneNumber, "86"));
        authView.views().tvConfirm.setOnClickListener(v -> {
            // Null or blank input gets the "code required" message. Input shorter than 6
            // characters gets the "code wrong" message. In both cases no request is sent.
            Editable auth = authView.views().cetAuthCode.getText();
            if (auth == null) {
                showToastMsgLong(getString(com.sskqlslt.app.R.string.user_verify_code_not_null));
                return;
            }
            String code = auth.toString().trim();
            if (TextUtils.isEmpty(code)) {
                showToastMsgLong(getString(com.sskqlslt.app.R.string.user_verify_code_not_null));
                return;
            } else if (code.length() < 6) {
                showToastMsgLong(getString(com.sskqlslt.app.R.string.user_verify_code_error));
                return;
            }
            // Set before the request so the back button is blocked while deletion runs. After
            // this, onSuccess or onFailed changes the status.
            accountDeletedStatus = STATUS_DELETING;
            showDialogLoading();
            vm.deleteAccount(code);
        });


        // The first code is sent as soon as the screen opens, without the Gee step, and the resend
        // countdown starts at once.
        vm.sendAuthCode(phoneNumber,"86",2);
        userLoginUtils.start(authView.views().getAuthCode,getResources());
    }

    @Override
    protected void bindEvent() {
        vm.deleteAccountResult.observe(this, new LiveDataObserver<String>() {
            @Override
            public void onSuccess(String data) {
                // Removing all views drops AuthView before the result view is added, so only the
                // result view stays in flContent.
                hideDialogLoading();
                accountDeletedStatus = STATUS_DELETED;
                binding.flContent.removeAllViews();
                initResultView();
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                hideDialogLoading();
                // Resetting to UNKNOW lets back close the screen again and allows another confirm.
                // An empty message falls back to a fixed network-error text.
                accountDeletedStatus = STATUS_UNKNOW;
                ToastUtils.showToast(TextUtils.isEmpty(errMsg)?"网络开了小差,连接失败~":errMsg);
            }
        });
    }

    /**
     * Seconds left before the automatic jump to login. It starts at 3: the text shows 3, then
     * after 1 s it shows 2, after 2 s it shows 1, and after 3 s the decrement reaches 0 and
     * go2Login runs.
     */
    private int waitTime = 3;
    private Runnable countdown;
    private TextView tvCountdown;
    private void initResultView() {
        AccountDeletedView view = new AccountDeletedView(this);
        view.attachViewToParent(binding.flContent);
        view.views().tvGo2Login.setText(String.format("%ss后页面自动跳转到账号登录页", waitTime));
        view.views().tvGo2Login.setOnClickListener(v -> go2Login());
        countdown = new Runnable() {
            @Override
            public void run() {
                // The pre-decrement tests the new value, so a start of 3 gives two text updates
                // before the jump.
                if(--waitTime == 0){
                    go2Login();
                    return;
                }
                view.views().tvGo2Login.setText(String.format("%ss后页面自动跳转到账号登录页", waitTime));
                // The runnable reposts itself on the same TextView, which is why tvCountdown can
                // cancel it.
                view.views().tvGo2Login.postDelayed(this,1000);
            }
        };
        // Kept so go2Login can remove the pending callback.
        tvCountdown = view.views().tvGo2Login;
        tvCountdown.postDelayed(countdown,1000);
    }

    private void go2Login() {
        // countdown is null until the result view exists, for example when back is pressed first.
        // Removing the callback stops a manual tap and the timer from both running go2Login.
        if (countdown != null) {
            tvCountdown.removeCallbacks(countdown);
        }
        LoginManager.logout();
        UserLoginActivity.startAndCleanTask(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityDeleteAccountBinding.inflate(getLayoutInflater());
        return binding;
    }

    /**
     * Wrapper that inflates ViewDeleteAccount3Binding into itself. It exposes the bindings through
     * views(), and attachViewToParent adds it filling its parent.
     */
    private static class AccountDeletedView extends LinearLayout {
        private final ViewDeleteAccount3Binding binding3;

        public AccountDeletedView(Context context) {
            this(context, null);
        }

        public AccountDeletedView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public AccountDeletedView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            binding3 = ViewDeleteAccount3Binding.inflate(LayoutInflater.from(context), this, true);
        }

        public ViewDeleteAccount3Binding views() {
            return binding3;
        }

        public void attachViewToParent(ViewGroup contentLayout) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            contentLayout.addView(this, lp);
        }


    }

    /**
     * Same pattern as AccountDeletedView, but for the code-entry layout ViewDeleteAccount2Binding.
     */
    private static class AuthView extends LinearLayout {

        private final ViewDeleteAccount2Binding binding2;

        public AuthView(Context context) {
            this(context, null);
        }

        public AuthView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public AuthView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            binding2 = ViewDeleteAccount2Binding.inflate(LayoutInflater.from(context), this, true);
        }

        public ViewDeleteAccount2Binding views() {
            return binding2;
        }

        public void attachViewToParent(ViewGroup contentLayout) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            contentLayout.addView(this, lp);
        }
    }
}
