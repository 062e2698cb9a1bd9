package com.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivityResetNewPasswordBinding;
import com.im.framework.base.BaseActivity;
import com.im.framework.util.Md5Utils;
import com.im.vm.UserLoginVM;

import java.util.HashMap;

import livedata.LiveDataObserver;

/**
 * 忘记密码第二步：设置新密码
 */
public class ResetNewPasswordActivity extends BaseActivity {
    private ActivityResetNewPasswordBinding binding;
    private UserLoginVM vm;

    public static void start(Activity activity, String mobile, String code) {
        Intent intent = new Intent(activity, ResetNewPasswordActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("code", code);
        activity.startActivity(intent);
    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityResetNewPasswordBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initView() {
        vm = getViewModel(UserLoginVM.class);
    }

    @Override
    protected void bindEvent() {
        binding.llBack.setOnClickListener(this);
        binding.llPwNew.setOnClickListener(this);
        binding.llPwConfirm.setOnClickListener(this);
        binding.tvConfirm.setOnClickListener(this);
    }

    @Override
    protected void observeEvent() {
        vm.backResult.observe(this, new LiveDataObserver<String>() {
            @Override
            public void onSuccess(String data) {
                hideDialogLoading();
                showToastMsgShort("密码已重置，请登录");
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

    @Override
    protected void processClick(View view) {
        if (view == binding.llBack) {
            finish();
        } else if (view == binding.llPwNew) {
            togglePassword(binding.etNewPw);
        } else if (view == binding.llPwConfirm) {
            togglePassword(binding.etConfirmPw);
        } else if (view == binding.tvConfirm) {
            String password = binding.etNewPw.getText().toString().trim();
            if (password.length() < 6 || password.length() > 20) {
                showToastMsgShort("请输入6-20位密码");
            } else if (!TextUtils.equals(password, binding.etConfirmPw.getText().toString().trim())) {
                showToastMsgShort("两次输入的密码不一致");
            } else {
                HashMap<String, Object> params = new HashMap<>();
                params.put("mobile", getIntent().getStringExtra("mobile"));
                params.put("code", getIntent().getStringExtra("code"));
                params.put("password", Md5Utils.md5WithSalt(password, "YOUR_PASSWORD_SALT"));//加盐值
                showDialogLoading();
                vm.resetPassword(params);
            }
        }
    }

    private void togglePassword(EditText editText) {
        boolean hidden = (editText.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD;
        editText.setInputType(InputType.TYPE_CLASS_TEXT | (hidden ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        editText.setSelection(editText.length());
    }
}
