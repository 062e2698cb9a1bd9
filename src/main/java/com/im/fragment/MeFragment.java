package com.im.fragment;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.FragmentMeBinding;
import com.im.activity.BlackListActivity;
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
        binding.tvBlackList.setOnClickListener(this);
        binding.tvLogout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        LoginManager.getUserInfo().observe(getViewLifecycleOwner(), new LiveDataObserver<UserBean>() {
            @Override
            public void onSuccess(UserBean user) {
                binding.tvNick.setText(user.getNick());
                binding.tvShowId.setText("ID：" + user.getShowId());
                ImgLoadUtil.loadCircle(binding.ivAvatar, user.getImg(), R.drawable.img_default_avatar);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == binding.tvBlackList) {
            BlackListActivity.startActivity(mContext);
        } else if (v == binding.tvLogout) {
            LoginManager.logout();
            UserLoginActivity.startAndCleanTask(requireActivity());
        }
    }
}
