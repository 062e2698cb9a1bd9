package com.im.activity;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;

import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivityAccountSetNameBinding;
import com.im.framework.base.BaseActivity;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.util.ProhibitSpecialCharFilter;
import com.im.framework.util.ToastUtils;
import com.im.vm.MeVM;

import java.util.HashMap;

import livedata.LiveDataObserver;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改账号（showId），成功后以事件2017带出新账号
 */
public class ModifyAccountActivity extends BaseActivity {
    private ActivityAccountSetNameBinding viewBind;
    private MeVM mMeVM;

    public static void startActivity(Context context, String showId) {
        Intent intent = new Intent(context, ModifyAccountActivity.class);
        intent.putExtra("PARAMS_DATA_1", showId);
        context.startActivity(intent);
    }

    @Override
    protected ViewBinding initViewBing() {
        viewBind = ActivityAccountSetNameBinding.inflate(getLayoutInflater());
        return viewBind;
    }

    @Override
    protected void initView() {
        mMeVM = getViewModel(MeVM.class);
        viewBind.tvTitle.setText("修改账号");
        viewBind.tvTips.setText("账号为6-20位字母或数字，可用于被他人搜索添加");
        viewBind.etName.setFilters(new InputFilter[]{new ProhibitSpecialCharFilter(20)});
    }

    @Override
    protected void bindEvent() {
        viewBind.llBack.setOnClickListener(v -> finish());
        viewBind.llDelete.setOnClickListener(v -> viewBind.etName.setText(""));
        viewBind.llComfirm.setOnClickListener(v -> {
            String showId = viewBind.etName.getText().toString().trim();
            if (TextUtils.isEmpty(showId)) {
                ToastUtils.showCenter(this, "账号不能为空");
                return;
            }
            showDialogLoading();
            HashMap<String, Object> map = new HashMap<>();
            map.put("showId", showId);
            mMeVM.updateSelfInformation(map);
        });
        mMeVM.updateSelfInformationResult.observe(this, new LiveDataObserver<String>() {
            @Override
            public void onSuccess(String data) {
                hideDialogLoading();
                ToastUtils.showCenter(ModifyAccountActivity.this, "修改成功");
                EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_UPATE_ACCOUT, viewBind.etName.getText().toString().trim()));
                finish();
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                hideDialogLoading();
                ToastUtils.showCenter(ModifyAccountActivity.this, errMsg);
            }
        });
    }

    @Override
    protected void initData() {
        viewBind.etName.setText(getIntent().getStringExtra("PARAMS_DATA_1"));
    }
}
