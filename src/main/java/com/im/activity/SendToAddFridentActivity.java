package com.im.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivitySendToFridentBinding;
import com.im.api.ImApi;
import com.im.framework.base.BaseActivity;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.lib_common.titlebar.DefaultNavigationBar;
import com.im.framework.manager.LoginManager;
import com.im.framework.util.ToastUtils;

/**
 * 发送好友申请；type为群(ChatInfoActivity.GROUP)时是申请入群
 */
public class SendToAddFridentActivity extends BaseActivity {
    private static final String EXTRA_TARGET_ID = "targetId";
    private static final String EXTRA_NICK = "nick";
    private static final String EXTRA_TYPE = "type";
    private ActivitySendToFridentBinding binding;
    private String targetId;
    private boolean isGroup;

    public static void startActivity(Context context, String targetId, String nick, int type) {
        Intent intent = new Intent(context, SendToAddFridentActivity.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_NICK, nick);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivitySendToFridentBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initView() {
        targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        isGroup = getIntent().getIntExtra(EXTRA_TYPE, ChatInfoActivity.PRIVATE) == ChatInfoActivity.GROUP;
        new DefaultNavigationBar.Builder(this, binding.llRoot)
                .setText(com.rxhttp.R.id.title, isGroup ? "申请加入群聊" : "申请添加朋友")
                .setOnClickListener(com.sskqlslt.app.R.id.back, v -> finish())
                .create();
        binding.tvToBeizhu.setText(isGroup ? "发送入群申请" : "发送添加朋友申请");
        String myNick = LoginManager.getCurrentUserInfo() == null ? "" : LoginManager.getCurrentUserInfo().getNick();
        binding.etToInputMessage.setText(TextUtils.isEmpty(myNick) ? "" : "我是" + myNick);
    }

    @Override
    protected void bindEvent() {
        binding.btToSend.setOnClickListener(v -> {
            showDialogLoading();
            BaseObserver<String> observer = new BaseObserver<String>() {
                @Override
                public void onSuccess(String data) {
                    hideDialogLoading();
                    ToastUtils.showCenter(SendToAddFridentActivity.this, "发送成功");
                    finish();
                }

                @Override
                public void onFailed(int code, String msg) {
                    hideDialogLoading();
                    ToastUtils.showCenter(SendToAddFridentActivity.this, TextUtils.isEmpty(msg) ? "发送失败" : msg);
                }
            };
            String extra = binding.etToInputMessage.getText().toString().trim();
            if (isGroup) {
                new ImApi().applyToGroup(targetId, extra, observer);
            } else {
                new ImApi().addToFriend(targetId, extra, observer);
            }
        });
    }

    @Override
    protected void initData() {
    }
}
