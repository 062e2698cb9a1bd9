package com.im.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.FragmentMeBinding;
import com.im.activity.AboutUsActivity;
import com.im.activity.AccountInfoActivity;
import com.im.activity.BlackListActivity;
import com.im.activity.ChatRecordListSearchActivity;
import com.im.activity.DeleteAccount2Activity;
import com.im.activity.NoticeActivity;
import com.im.activity.TeenModeActivity;
import com.im.activity.UserLoginActivity;
import com.im.framework.base.BaseFragment;
import com.im.framework.bean.UserBean;
import com.im.framework.manager.LoginManager;
import com.im.framework.util.glide.ImgLoadUtil;
import com.sskqlslt.app.R;

import livedata.LiveDataObserver;

/**
 * 首页"我的"：个人信息，以及只能从这里进入的设置页面
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    private FragmentMeBinding binding;
    private UserBean mUser;

    @Override
    protected ViewBinding initViewBing() {
        binding = FragmentMeBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void bindEvent() {
        binding.tvAccountInfo.setOnClickListener(this);
        binding.tvSearchRecord.setOnClickListener(this);
        binding.tvNotice.setOnClickListener(this);
        binding.tvTeenMode.setOnClickListener(this);
        binding.tvAboutUs.setOnClickListener(this);
        binding.tvDeleteAccount.setOnClickListener(this);
        binding.tvBlackList.setOnClickListener(this);
        binding.tvLogout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        LoginManager.getUserInfo().observe(getViewLifecycleOwner(), new LiveDataObserver<UserBean>() {
            @Override
            public void onSuccess(UserBean user) {
                mUser = user;
                binding.tvNick.setText(user.getNick());
                binding.tvShowId.setText("ID：" + user.getShowId());
                ImgLoadUtil.loadCircle(binding.ivAvatar, user.getImg(), R.drawable.img_default_avatar);
            }
        });
    }

    /**
     * 从资料页回来时刷新昵称和头像（第一次显示时initData已取过）
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mUser != null) {
            LoginManager.getUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        String keyword = binding.etSearchRecord.getText().toString().trim();
        if (v == binding.tvAccountInfo && mUser != null) {
            startActivity(new Intent(mContext, AccountInfoActivity.class).putExtra("PARAMS_DATA_1", mUser));
        } else if (v == binding.tvSearchRecord && !TextUtils.isEmpty(keyword)) {
            startActivity(new Intent(mContext, ChatRecordListSearchActivity.class).putExtra("PARAMS_DATA_1", keyword));
        } else if (v == binding.tvNotice) {
            NoticeActivity.start(requireActivity(), "");
        } else if (v == binding.tvTeenMode) {
            TeenModeActivity.start(requireActivity());
        } else if (v == binding.tvAboutUs) {
            AboutUsActivity.start(requireActivity(), null);
        } else if (v == binding.tvDeleteAccount && mUser != null) {
            DeleteAccount2Activity.start(requireActivity(), mUser.getMobile());
        } else if (v == binding.tvBlackList) {
            BlackListActivity.startActivity(mContext);
        } else if (v == binding.tvLogout) {
            LoginManager.logout();
            UserLoginActivity.startAndCleanTask(requireActivity());
        }
    }
}
