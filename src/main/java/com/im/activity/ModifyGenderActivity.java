package com.im.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckedTextView;

import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivityModifyGenderBinding;
import com.im.framework.base.BaseActivity;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.lib_common.titlebar.DefaultNavigationBar;
import com.im.framework.util.ToastUtils;
import com.im.vm.MeVM;
import com.sskqlslt.app.R;

import java.util.HashMap;

import livedata.LiveDataObserver;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改性别：0保密 1男 2女，点一行即保存，成功后以事件2001带出
 */
public class ModifyGenderActivity extends BaseActivity {
    private ActivityModifyGenderBinding binding;
    private MeVM mMeVM;
    private int mSex;

    public static void startActivity(Context context, int sex) {
        Intent intent = new Intent(context, ModifyGenderActivity.class);
        intent.putExtra("PARAMS_DATA_1", sex);
        context.startActivity(intent);
    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityModifyGenderBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initView() {
        new DefaultNavigationBar.Builder(this, binding.getRoot())
                .setText(com.rxhttp.R.id.title, "性别")
                .setOnClickListener(R.id.back, v -> finish())
                .create();
        mMeVM = getViewModel(MeVM.class);
    }

    @Override
    protected void bindEvent() {
        CheckedTextView[] rows = {binding.tvSecret, binding.tvMale, binding.tvFemale};
        for (int i = 0; i < rows.length; i++) {
            int sex = i;
            rows[i].setOnClickListener(v -> {
                mSex = sex;
                showDialogLoading();
                HashMap<String, Object> map = new HashMap<>();
                map.put("sex", sex);
                mMeVM.updateSelfInformation(map);
            });
        }
        mMeVM.updateSelfInformationResult.observe(this, new LiveDataObserver<String>() {
            @Override
            public void onSuccess(String data) {
                hideDialogLoading();
                EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_UPATE_GENDER, mSex));
                finish();
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                hideDialogLoading();
                ToastUtils.showCenter(ModifyGenderActivity.this, errMsg);
            }
        });
    }

    @Override
    protected void initData() {
        int sex = getIntent().getIntExtra("PARAMS_DATA_1", 0);
        binding.tvSecret.setChecked(sex == 0);
        binding.tvMale.setChecked(sex == 1);
        binding.tvFemale.setChecked(sex == 2);
    }
}
