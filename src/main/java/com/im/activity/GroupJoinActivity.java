package com.im.activity;

import android.text.TextUtils;

import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivityGroupJoinBinding;
import com.im.api.ImApi;
import com.im.framework.base.BaseActivity;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.lib_common.titlebar.DefaultNavigationBar;
import com.im.framework.util.ToastUtils;

/**
 * 群名片打开的入群申请页；extras PARAMS_DATA_1..4：群id、群名、群头像（逗号分隔）、分享人
 */
public class GroupJoinActivity extends BaseActivity {
    private ActivityGroupJoinBinding binding;
    private String groupId;

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityGroupJoinBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initView() {
        new DefaultNavigationBar.Builder(this, binding.getRoot())
                .setText(com.rxhttp.R.id.title, "加入群聊")
                .setOnClickListener(com.sskqlslt.app.R.id.back, v -> finish())
                .create();
        groupId = getIntent().getStringExtra("PARAMS_DATA_1");
        binding.tvName.setText(getIntent().getStringExtra("PARAMS_DATA_2"));
        String img = getIntent().getStringExtra("PARAMS_DATA_3");
        binding.ivAvatar.setPlaceholder(io.rong.callkit.R.drawable.img_chat_de_group);
        binding.ivAvatar.setImages(img == null ? new String[0] : img.split(","));
        String from = getIntent().getStringExtra("PARAMS_DATA_4");
        binding.tvFrom.setText(TextUtils.isEmpty(from) ? "" : "来自" + from + "的分享");
    }

    @Override
    protected void bindEvent() {
        binding.tvApply.setOnClickListener(v -> {
            showDialogLoading();
            new ImApi().applyToGroup(groupId, binding.etMessage.getText().toString().trim(), new BaseObserver<String>() {
                @Override
                public void onSuccess(String data) {
                    hideDialogLoading();
                    ToastUtils.showCenter(GroupJoinActivity.this, TextUtils.isEmpty(data) ? "申请已发送" : data);
                    finish();
                }

                @Override
                public void onFailed(int code, String msg) {
                    hideDialogLoading();
                    ToastUtils.showCenter(GroupJoinActivity.this, TextUtils.isEmpty(msg) ? "申请失败" : msg);
                }
            });
        });
    }

    @Override
    protected void initData() {
    }
}
