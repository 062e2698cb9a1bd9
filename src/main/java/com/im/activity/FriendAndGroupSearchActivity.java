package com.im.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivityFriendAndGroupSearchBinding;
import com.dordabex.im.databinding.ItemSearchGroupBinding;
import com.im.adater.FriendSearchListAdapter;
import com.im.bean.SeachFriendAndGroupBeanBean;
import com.im.bean.SeachMYFriendAndGroupBeanBean;
import com.im.framework.base.BaseActivity;
import com.im.framework.util.glide.ImgLoadUtil;
import com.im.framework.weight.SimpleTextWatcher;
import com.im.vm.ImVM;
import com.sskqlslt.app.R;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;
import livedata.LiveDataObserver;

/**
 * 通讯录搜索：按名字搜索我的好友和我的群组，点击进入聊天
 */
public class FriendAndGroupSearchActivity extends BaseActivity {
    private ActivityFriendAndGroupSearchBinding binding;
    private ImVM mImVM;
    private FriendSearchListAdapter mAdapter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FriendAndGroupSearchActivity.class));
    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityFriendAndGroupSearchBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initView() {
        mImVM = getViewModel(ImVM.class);
        mAdapter = new FriendSearchListAdapter(this);
        binding.rvFriend.setLayoutManager(new LinearLayoutManager(this));
        binding.rvFriend.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {
        binding.llDelete.setOnClickListener(this);
        binding.tvCancle.setOnClickListener(this);
        binding.etSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString().trim();
                if (TextUtils.isEmpty(key)) {
                    showResult(new ArrayList<>(), new ArrayList<>());
                    binding.placeholder.hide();
                } else {
                    mImVM.searchMyGroupAndMYFriend(key);
                }
            }
        });
        mAdapter.setOnItemClickListener((v, pos) -> {
            SeachFriendAndGroupBeanBean.UserFriendInfoBean bean = mAdapter.getDatas().get(pos);
            ChatNewActivity.start(this, TextUtils.isEmpty(bean.getFriendName()) ? bean.getNick() : bean.getFriendName(),
                    Conversation.ConversationType.PRIVATE.getName().toLowerCase(), bean.getFriendId());
        });
    }

    @Override
    protected void observeEvent() {
        mImVM.searchMyFriendAndGroupResult.observe(this, new LiveDataObserver<SeachMYFriendAndGroupBeanBean>() {
            @Override
            public void onSuccess(SeachMYFriendAndGroupBeanBean data) {
                // 只显示当前输入的结果
                if (TextUtils.isEmpty(binding.etSearch.getText().toString().trim())) {
                    return;
                }
                showResult(data.getUserFriendInfos(), data.getGroupInfos());
                if (data.getUserFriendInfos().isEmpty() && data.getGroupInfos().isEmpty()) {
                    binding.placeholder.showEmpty("没有找到相关好友或群组");
                } else {
                    binding.placeholder.hide();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                showToastMsgShort(msg);
            }
        });
    }

    private void showResult(List<SeachFriendAndGroupBeanBean.UserFriendInfoBean> friends, List<SeachFriendAndGroupBeanBean.GroupInfoBean> groups) {
        mAdapter.setSearchTxt(binding.etSearch.getText().toString().trim());
        mAdapter.setDatas(friends);
        binding.tvFriendTitle.setVisibility(friends.isEmpty() ? View.GONE : View.VISIBLE);
        binding.tvGroupTitle.setVisibility(groups.isEmpty() ? View.GONE : View.VISIBLE);
        binding.llGroups.removeAllViews();
        for (SeachFriendAndGroupBeanBean.GroupInfoBean group : groups) {
            ItemSearchGroupBinding item = ItemSearchGroupBinding.inflate(getLayoutInflater(), binding.llGroups, true);
            item.tvGroupName.setText(group.getGroupName());
            if (!TextUtils.isEmpty(group.getImg())) {
                ImgLoadUtil.loadWrap(this, group.getImg().split(",")[0], item.ivGroupAvatar, R.drawable.img_chat_de_group);
            }
            item.getRoot().setOnClickListener(v -> ChatNewActivity.start(this, group.getGroupName(),
                    Conversation.ConversationType.GROUP.getName().toLowerCase(), group.getGroupId()));
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void processClick(View view) {
        if (view == binding.llDelete) {
            binding.etSearch.setText("");
        } else if (view == binding.tvCancle) {
            finish();
        }
    }
}
