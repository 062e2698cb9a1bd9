package com.im.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivityNewFriendOperateBinding;
import com.im.bean.NewFriendBean;
import com.im.framework.base.BaseActivity;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.util.glide.ImgLoadUtil;
import com.im.vm.NewFriendVM;
import com.sskqlslt.app.R;

import org.greenrobot.eventbus.EventBus;

import livedata.LiveDataObserver;

/**
 * 处理一条好友申请：同意或拒绝
 */
public class NewFriendOperateActivity extends BaseActivity {
    private static final String PARAMS_NEW_FRIEND = "PARAMS_DATA_1";
    private ActivityNewFriendOperateBinding binding;
    private NewFriendVM mVM;
    private NewFriendBean mBean;

    public static void startActivity(Context context, NewFriendBean bean) {
        Intent intent = new Intent(context, NewFriendOperateActivity.class);
        intent.putExtra(PARAMS_NEW_FRIEND, bean);
        context.startActivity(intent);
    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityNewFriendOperateBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initView() {
        mVM = getViewModel(NewFriendVM.class);
        mBean = (NewFriendBean) getIntent().getSerializableExtra(PARAMS_NEW_FRIEND);
        binding.tvName.setText(mBean.getNick());
        binding.tvAccount.setText("账号：" + mBean.getShowId());
        binding.tvExtra.setText("验证消息：" + (TextUtils.isEmpty(mBean.getExtra()) ? "请求添加你为好友" : mBean.getExtra()));
        ImgLoadUtil.loadWrap(this, mBean.getImg(), binding.ivAvatar, R.drawable.ic_user_default);
        if (mBean.getStatus() != 0) {
            showStatus(mBean.getStatus() == 1 ? "已添加" : "已拒绝");
        }
    }

    @Override
    protected void bindEvent() {
        binding.llBack.setOnClickListener(this);
        binding.tvAgree.setOnClickListener(this);
        binding.tvRefuse.setOnClickListener(this);
    }

    @Override
    protected void observeEvent() {
        mVM.checkFriendResult.observe(this, new LiveDataObserver<String>() {
            @Override
            public void onSuccess(String data) {
                hideDialogLoading();
                showToastMsgShort(data);
                // 通讯录刷新好友和新申请数
                EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_AGREE_FRIEND_REFRESH, null));
                EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_REQUEST_ADD_FRIEND_COUNT, null));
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

    private void showStatus(String status) {
        binding.tvAgree.setVisibility(View.GONE);
        binding.tvRefuse.setVisibility(View.GONE);
        binding.tvStatus.setVisibility(View.VISIBLE);
        binding.tvStatus.setText(status);
    }

    @Override
    protected void processClick(View view) {
        if (view == binding.llBack) {
            finish();
        } else if (view == binding.tvAgree) {
            showDialogLoading();
            mVM.checkFriend(mBean.getFriendId(), 1);
        } else if (view == binding.tvRefuse) {
            showDialogLoading();
            mVM.checkFriend(mBean.getFriendId(), 2);
        }
    }
}
