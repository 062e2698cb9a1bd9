package com.im.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivityAddRemarkBinding;
import com.im.api.ImApi;
import com.im.framework.base.BaseActivity;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.lib_common.titlebar.DefaultNavigationBar;
import com.im.framework.util.ToastUtils;

/**
 * 设置好友备注；空备注即清除
 */
public class AddRemarktActivity extends BaseActivity {
    private ActivityAddRemarkBinding binding;
    private String friendId;

    public static void startActivity(Context context, String friendId, String friendName) {
        Intent intent = new Intent(context, AddRemarktActivity.class);
        intent.putExtra("PARAMS_DATA_1", friendId);
        intent.putExtra("PARAMS_DATA_2", friendName);
        context.startActivity(intent);
    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityAddRemarkBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initView() {
        new DefaultNavigationBar.Builder(this, binding.getRoot())
                .setText(com.rxhttp.R.id.title, "设置备注")
                .setOnClickListener(com.sskqlslt.app.R.id.back, v -> finish())
                .create();
        friendId = getIntent().getStringExtra("PARAMS_DATA_1");
        String name = getIntent().getStringExtra("PARAMS_DATA_2");
        binding.etRemark.setText(name);
        binding.etRemark.setSelection(binding.etRemark.length());
    }

    @Override
    protected void bindEvent() {
        binding.tvSave.setOnClickListener(v -> {
            showDialogLoading();
            new ImApi().setFridentMark(friendId, binding.etRemark.getText().toString().trim(), new BaseObserver<String>() {
                @Override
                public void onSuccess(String data) {
                    hideDialogLoading();
                    ToastUtils.showCenter(AddRemarktActivity.this, "设置成功");
                    finish();
                }

                @Override
                public void onFailed(int code, String msg) {
                    hideDialogLoading();
                    ToastUtils.showCenter(AddRemarktActivity.this, TextUtils.isEmpty(msg) ? "设置失败" : msg);
                }
            });
        });
    }

    @Override
    protected void initData() {
    }
}
