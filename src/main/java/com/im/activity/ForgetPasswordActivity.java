package com.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivityForgetPasswordBinding;
import com.im.framework.base.BaseActivity;
import com.im.framework.weight.SimpleTextWatcher;
import com.im.vm.UserLoginVM;

import java.util.HashMap;

import livedata.LiveDataObserver;

/**
 * 忘记密码第一步：手机号+短信验证码，验证通过后设置新密码
 */
public class ForgetPasswordActivity extends BaseActivity {
    private static final String AREA_NO = "86";
    private ActivityForgetPasswordBinding binding;
    private UserLoginVM vm;
    private CountDownTimer countDownTimer;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ForgetPasswordActivity.class));
    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityForgetPasswordBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initView() {
        vm = getViewModel(UserLoginVM.class);
    }

    @Override
    protected void bindEvent() {
        binding.llBack.setOnClickListener(this);
        binding.llDelete.setOnClickListener(this);
        binding.tvSendCode.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.etPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                binding.llDelete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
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
        vm.backResult.observe(this, new LiveDataObserver<String>() {
            @Override
            public void onSuccess(String data) {
                hideDialogLoading();
                ResetNewPasswordActivity.start(ForgetPasswordActivity.this, phone(), binding.etCode.getText().toString().trim());
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                hideDialogLoading();
                showToastMsgShort(msg);
            }
        });
    }

    @Override
    protected void initData() {
    }

    private String phone() {
        return binding.etPhone.getText().toString().trim();
    }

    @Override
    protected void processClick(View view) {
        if (view == binding.llBack) {
            finish();
        } else if (view == binding.llDelete) {
            binding.etPhone.setText("");
        } else if (TextUtils.isEmpty(phone())) {
            showToastMsgShort("请输入手机号");
        } else if (view == binding.tvSendCode) {
            vm.sendAuthCode(phone(), AREA_NO, UserLoginVM.CODE_TYPE_RESET_PASSWORD);
        } else if (view == binding.tvNext) {
            String code = binding.etCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                showToastMsgShort("请输入验证码");
                return;
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("mobile", phone());
            params.put("areaCode", AREA_NO);
            params.put("code", code);
            showDialogLoading();
            vm.confirmPasswordCode(params);
        }
    }

    private void startCountDown() {
        binding.tvSendCode.setVisibility(View.GONE);
        binding.tvCount.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.tvCount.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                binding.tvCount.setVisibility(View.GONE);
                binding.tvSendCode.setVisibility(View.VISIBLE);
                binding.tvSendCode.setText("重新获取");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
