package com.im.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivityModifyPhoneBinding;
import com.im.framework.base.BaseActivity;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.lib_common.titlebar.DefaultNavigationBar;
import com.im.framework.util.StringUtil;
import com.im.framework.util.ToastUtils;
import com.im.framework.util.UserLoginUtils;
import com.im.vm.MeVM;
import com.im.vm.UserLoginVM;
import com.sskqlslt.app.R;

import livedata.LiveDataObserver;

import org.greenrobot.eventbus.EventBus;

/**
 * 换绑手机号：验证码发到新手机号，成功后以事件2002带出新手机号
 */
public class ModifyPhoneActivity extends BaseActivity {
    private ActivityModifyPhoneBinding binding;
    private MeVM mMeVM;
    private UserLoginVM mLoginVM;
    private final UserLoginUtils userLoginUtils = UserLoginUtils.Companion.newInstance();
    private String mPhone;

    public static void startActivity(Context context, String mobile) {
        Intent intent = new Intent(context, ModifyPhoneActivity.class);
        intent.putExtra("PARAMS_DATA_1", mobile);
        context.startActivity(intent);
    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityModifyPhoneBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initView() {
        new DefaultNavigationBar.Builder(this, binding.getRoot())
                .setText(com.rxhttp.R.id.title, "更换手机号")
                .setOnClickListener(R.id.back, v -> finish())
                .create();
        mMeVM = getViewModel(MeVM.class);
        mLoginVM = getViewModel(UserLoginVM.class);
    }

    @Override
    protected void bindEvent() {
        binding.tvSendCode.setOnClickListener(v -> {
            String phone = binding.etPhone.getText().toString().trim();
            if (phone.length() != 11) {
                ToastUtils.showCenter(this, "请输入正确的手机号");
                return;
            }
            mLoginVM.sendAuthCode(phone, "86", UserLoginVM.CODE_TYPE_CHANGE_MOBILE);
            userLoginUtils.start(binding.tvSendCode, getResources());
        });
        binding.tvConfirm.setOnClickListener(v -> {
            mPhone = binding.etPhone.getText().toString().trim();
            String code = binding.etCode.getText().toString().trim();
            if (mPhone.length() != 11) {
                ToastUtils.showCenter(this, "请输入正确的手机号");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showCenter(this, getString(R.string.user_verify_code_not_null));
                return;
            }
            showDialogLoading();
            mMeVM.modifyMobile(mPhone, code);
        });
        mLoginVM.sendAuthCodeResult.observe(this, new LiveDataObserver<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.showCenter(ModifyPhoneActivity.this, "验证码已发送");
            }
        });
        mMeVM.modifyMobileResult.observe(this, new LiveDataObserver<String>() {
            @Override
            public void onSuccess(String data) {
                hideDialogLoading();
                ToastUtils.showCenter(ModifyPhoneActivity.this, "修改成功");
                EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_UPATE_PHONE, mPhone));
                finish();
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                hideDialogLoading();
                ToastUtils.showCenter(ModifyPhoneActivity.this, errMsg);
            }
        });
    }

    @Override
    protected void initData() {
        binding.tvCurrent.setText("当前手机号：" + StringUtil.maskPhoneNumber(getIntent().getStringExtra("PARAMS_DATA_1")));
    }
}
