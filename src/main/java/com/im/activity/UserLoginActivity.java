package com.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivityUserLoginBinding;
import com.im.MainActivity;
import com.im.framework.base.BaseActivity;
import com.im.framework.bean.LoginBean;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.manager.LoginManager;
import com.im.imfunction.NewRongYunClient;
import com.im.vm.UserLoginVM;
import com.im.widget.NewDeviceVDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import livedata.LiveDataObserver;

/**
 * 登录：手机号+密码，或手机号+短信验证码。新设备用密码登录时需输入发到已登录设备的验证码
 */
public class UserLoginActivity extends BaseActivity {
    /** 服务端要求新设备验证 */
    public static final int CODE_NEW_DEVICE = 10010;
    private static final String AREA_NO = "86";

    private ActivityUserLoginBinding binding;
    private UserLoginVM vm;
    private boolean byCode;
    private CountDownTimer countDownTimer;
    private NewDeviceVDialog newDeviceDialog;

    public static void startAndFinish(Activity activity) {
        activity.startActivity(new Intent(activity, UserLoginActivity.class));
        activity.finish();
    }

    /**
     * 打开登录页并清空其他页面
     */
    public static void startAndCleanTask(Activity activity) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityUserLoginBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initView() {
        vm = getViewModel(UserLoginVM.class);
    }

    @Override
    protected void bindEvent() {
        binding.tvLogin.setOnClickListener(this);
        binding.tvSendCode.setOnClickListener(this);
        binding.tvSwitchMode.setOnClickListener(this);
        binding.tvForget.setOnClickListener(this);
    }

    @Override
    protected void observeEvent() {
        vm.sendAuthCodeResult.observe(this, new LiveDataObserver<String>() {
            @Override
            public void onSuccess(String data) {
                showToastMsgShort("验证码已发送");
                startCountDown();
            }

            @Override
            public void onFailed(int code, String msg) {
                showToastMsgShort(msg);
            }
        });
        LiveDataObserver<LoginBean> loginObserver = new LiveDataObserver<LoginBean>() {
            @Override
            public void onSuccess(LoginBean data) {
                onLogin(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                hideDialogLoading();
                if (code == CODE_NEW_DEVICE) {
                    showNewDeviceDialog();
                } else {
                    showToastMsgShort(msg);
                }
            }
        };
        vm.sendLoginByPassResult.observe(this, loginObserver);
        vm.sendLoginByAuthCodeResult.observe(this, loginObserver);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void processClick(View view) {
        String phone = binding.etPhone.getText().toString().trim();
        if (view == binding.tvSwitchMode) {
            byCode = !byCode;
            binding.etPassword.setVisibility(byCode ? View.GONE : View.VISIBLE);
            binding.llCode.setVisibility(byCode ? View.VISIBLE : View.GONE);
            binding.tvLoginTitle.setText(byCode ? "验证码登录" : "密码登录");
            binding.tvSwitchMode.setText(byCode ? "密码登录" : "验证码登录");
        } else if (view == binding.tvForget) {
            ForgetPasswordActivity.start(this);
        } else if (TextUtils.isEmpty(phone)) {
            showToastMsgShort("请输入手机号");
        } else if (view == binding.tvSendCode) {
            vm.sendAuthCode(phone, AREA_NO, UserLoginVM.CODE_TYPE_LOGIN);
        } else if (view == binding.tvLogin) {
            String secret = (byCode ? binding.etCode : binding.etPassword).getText().toString().trim();
            if (TextUtils.isEmpty(secret)) {
                showToastMsgShort(byCode ? "请输入验证码" : "请输入密码");
                return;
            }
            showDialogLoading();
            if (byCode) {
                vm.sendLoginByAuthCode(phone, secret, AREA_NO);
            } else {
                vm.sendLoginByPass(phone, secret, AREA_NO);
            }
        }
    }

    private void startCountDown() {
        binding.tvSendCode.setEnabled(false);
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.tvSendCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                binding.tvSendCode.setEnabled(true);
                binding.tvSendCode.setText("重新获取");
            }
        }.start();
    }

    private void showNewDeviceDialog() {
        if (newDeviceDialog != null && newDeviceDialog.isAdded()) {
            return;
        }
        newDeviceDialog = NewDeviceVDialog.newInstance().setOnConfirmListener(code -> {
            showDialogLoading();
            vm.sendLoginByPass_FOR_NEW_DEV(binding.etPhone.getText().toString().trim(), AREA_NO, code);
        });
        newDeviceDialog.show(getSupportFragmentManager(), "new_device");
    }

    /**
     * 新设备验证页重新获取验证码：再用密码登录一次，服务端会重发
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onCommonMessageEvent(CommonMessageEvent event) {
        if (event.getmType() == CommonMessageEventType.EVENT_TYPE_NEW_DEVICE) {
            vm.sendLoginByPass(binding.etPhone.getText().toString().trim(), binding.etPassword.getText().toString().trim(), AREA_NO);
        }
    }

    /**
     * 保存登录信息，连接IM，拉取用户信息后进入首页
     */
    private void onLogin(LoginBean bean) {
        LoginManager.setUserInfo(bean);
        NewRongYunClient.getInstance().connect(bean.getRongYunToken(), success -> {
            hideDialogLoading();
            if (!success) {
                showToastMsgShort("连接聊天服务失败，请重试");
                return;
            }
            if (newDeviceDialog != null && newDeviceDialog.isAdded()) {
                newDeviceDialog.dismiss();
            }
            LoginManager.getUserInfo();
            MainActivity.startAndFinish(this);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
