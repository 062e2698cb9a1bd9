package com.im.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivityAddFriendBinding;
import com.im.bean.AddFriendBean;
import com.im.bean.FridentListBean;
import com.im.framework.base.BaseActivity;
import com.im.framework.manager.LoginManager;
import com.im.framework.util.glide.ImgLoadUtil;
import com.im.vm.ImVM;
import com.sskqlslt.app.R;

import livedata.LiveDataObserver;

/**
 * 添加好友：按账号查找用户，找不到再按昵称查找，找到后可发送好友申请
 */
public class AddFriendActivity extends BaseActivity {
    private ActivityAddFriendBinding binding;
    private ImVM mImVM;
    private String mFriendId;
    private String mNick;

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityAddFriendBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initView() {
        mImVM = getViewModel(ImVM.class);
    }

    @Override
    protected void bindEvent() {
        binding.llBack.setOnClickListener(this);
        binding.tvSearch.setOnClickListener(this);
        binding.tvAdd.setOnClickListener(this);
        binding.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
    }

    @Override
    protected void observeEvent() {
        mImVM.searchFriendResult.observe(this, new LiveDataObserver<AddFriendBean>() {
            @Override
            public void onSuccess(AddFriendBean data) {
                hideDialogLoading();
                showUser(data.getFriendId(), data.getNick(), data.getImg(), data.getShowId(), data.getHasFriend());
            }

            @Override
            public void onFailed(int code, String msg) {
                // 账号查不到时按昵称再查一次
                mImVM.getUserfInfoByNick(binding.etSearch.getText().toString().trim());
            }
        });
        mImVM.searchByNickResult.observe(this, new LiveDataObserver<FridentListBean.RecordsBean>() {
            @Override
            public void onSuccess(FridentListBean.RecordsBean data) {
                hideDialogLoading();
                showUser(data.getFriendId(), data.getNick(), data.getImg(), data.getShowId(), data.getHasFriend());
            }

            @Override
            public void onFailed(int code, String msg) {
                hideDialogLoading();
                binding.llResult.setVisibility(View.GONE);
                binding.tvEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void search() {
        String key = binding.etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            showToastMsgShort(getString(R.string.text_id_no_null));
            return;
        }
        showDialogLoading();
        mImVM.searchFriend(key);
    }

    private void showUser(String friendId, String nick, String img, String showId, int hasFriend) {
        mFriendId = friendId;
        mNick = nick;
        binding.tvEmpty.setVisibility(View.GONE);
        binding.llResult.setVisibility(View.VISIBLE);
        binding.tvName.setText(nick);
        binding.tvAccount.setText("账号：" + showId);
        ImgLoadUtil.loadWrap(this, img, binding.ivAvatar, R.drawable.ic_user_default);
        // 自己不能加；已是好友的不再申请
        binding.tvAdd.setVisibility(TextUtils.equals(friendId, LoginManager.getUserId()) ? View.GONE : View.VISIBLE);
        binding.tvAdd.setEnabled(hasFriend != 1);
        binding.tvAdd.setText(hasFriend == 1 ? "已是好友" : "添加");
    }

    @Override
    protected void processClick(View view) {
        if (view == binding.llBack) {
            finish();
        } else if (view == binding.tvSearch) {
            search();
        } else if (view == binding.tvAdd) {
            SendToAddFridentActivity.startActivity(this, mFriendId, mNick, 1);
        }
    }
}
