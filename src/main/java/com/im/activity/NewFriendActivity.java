package com.im.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivityNewFriendBinding;
import com.im.adater.NewFriendListAdapter;
import com.im.bean.NewFriendBean;
import com.im.framework.base.BaseActivity;
import com.im.vm.NewFriendVM;

import java.util.List;

import livedata.LiveDataObserver;

/**
 * 新的好友：收到的好友申请（最新的在前）和新申请数，点击待处理的申请去同意或拒绝
 */
public class NewFriendActivity extends BaseActivity {
    private ActivityNewFriendBinding binding;
    private NewFriendVM mVM;
    private NewFriendListAdapter mAdapter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, NewFriendActivity.class));
    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityNewFriendBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initView() {
        mVM = getViewModel(NewFriendVM.class);
        mAdapter = new NewFriendListAdapter(this);
        binding.rvFriend.setLayoutManager(new LinearLayoutManager(this));
        binding.rvFriend.setAdapter(mAdapter);
        binding.refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void bindEvent() {
        binding.llBack.setOnClickListener(this);
        binding.llSearch.setOnClickListener(this);
        binding.refreshLayout.setOnRefreshListener(layout -> mVM.getNewFriendListCount());
        binding.refreshLayout.setOnLoadMoreListener(layout -> mVM.loadMore(null));
        mAdapter.setOnItemClickListener((view, position) -> {
            NewFriendBean bean = mAdapter.getDatas().get(position);
            if (bean.getStatus() == 0) {
                NewFriendOperateActivity.startActivity(this, bean);
            }
        });
    }

    @Override
    protected void observeEvent() {
        // 先取新申请数（查看列表后即为已读），再取列表
        mVM.newFriendCountResult.observe(this, new LiveDataObserver<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                binding.tvCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                binding.tvCount.setText(String.format("%d条新的好友申请", count));
                mVM.loadData(null);
            }

            @Override
            public void onFailed(int code, String msg) {
                mVM.loadData(null);
            }
        });
        mVM.refreshContactsList.observe(this, new LiveDataObserver<List<NewFriendBean>>() {
            @Override
            public void onSuccess(List<NewFriendBean> list) {
                binding.refreshLayout.finishRefresh(true);
                binding.refreshLayout.setEnableLoadMore(list.size() == mVM.mPageSize);
                if (list.isEmpty()) {
                    binding.placeholder.showEmpty("暂无好友申请");
                } else {
                    binding.placeholder.hide();
                }
                mAdapter.setDatas(list);
            }

            @Override
            public void onFailed(int code, String msg) {
                binding.refreshLayout.finishRefresh(false);
                showToastMsgShort(msg);
            }
        });
        mVM.moreContactsList.observe(this, new LiveDataObserver<List<NewFriendBean>>() {
            @Override
            public void onSuccess(List<NewFriendBean> list) {
                binding.refreshLayout.finishLoadMore(true);
                binding.refreshLayout.setEnableLoadMore(list.size() == mVM.mPageSize);
                mAdapter.updateDatas(list);
            }

            @Override
            public void onFailed(int code, String msg) {
                binding.refreshLayout.finishLoadMore(false);
                showToastMsgShort(msg);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVM.getNewFriendListCount();
    }

    @Override
    protected void processClick(View view) {
        if (view == binding.llBack) {
            finish();
        } else if (view == binding.llSearch) {
            NewFriendSearchActivity.startActivity(this);
        }
    }
}
