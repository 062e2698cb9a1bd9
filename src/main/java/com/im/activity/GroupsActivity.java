package com.im.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivityGroupsBinding;
import com.im.adater.GroupsListAdapter;
import com.im.bean.GroupResponseBean;
import com.im.framework.base.BaseActivity;
import com.im.framework.bean.GroupBean;
import com.im.imfunction.NewRongYunClient;
import com.im.vm.GroupsVM;
import com.sskqlslt.app.R;

import io.rong.imlib.model.Conversation;
import livedata.LiveDataObserver;

/**
 * 我的群组：点击进入群聊，左滑删除即退群
 */
public class GroupsActivity extends BaseActivity {
    private ActivityGroupsBinding binding;
    private GroupsVM mVM;
    private GroupsListAdapter mAdapter;
    private int quitPosition;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, GroupsActivity.class));
    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityGroupsBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initView() {
        mVM = getViewModel(GroupsVM.class);
        mAdapter = new GroupsListAdapter(this);
        binding.rvGroup.setLayoutManager(new LinearLayoutManager(this));
        binding.rvGroup.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {
        binding.llBack.setOnClickListener(this);
        mAdapter.setOnItemClickListener((view, position) -> {
            if (view.getId() == R.id.cl_content) {
                GroupBean group = mAdapter.getDatas().get(position);
                ChatNewActivity.start(this, group.getGroupName(),
                        Conversation.ConversationType.GROUP.getName().toLowerCase(), group.getGroupId());
            } else if (view.getId() == R.id.tv_delete) {
                // 删除即退出该群
                quitPosition = position;
                showDialogLoading();
                mVM.quitGroup(mAdapter.getDatas().get(position).getGroupId(), 0);
            }
        });
    }

    @Override
    protected void observeEvent() {
        mVM.groupsListLW.observe(this, new LiveDataObserver<GroupResponseBean>() {
            @Override
            public void onSuccess(GroupResponseBean data) {
                mAdapter.setDatas(data.getRecords(), data.getTotal());
            }

            @Override
            public void onFailed(int code, String msg) {
                showToastMsgShort(msg);
            }
        });
        mVM.quitResult.observe(this, data -> {
            hideDialogLoading();
            NewRongYunClient.getInstance().clearConversationAndMessage(mAdapter.getDatas().get(quitPosition).getGroupId(),
                    Conversation.ConversationType.GROUP);
            mAdapter.removeItem(quitPosition);
            mAdapter.notifyDataSetChanged();
            showToastMsgShort("退出成功");
        });
        mVM.errorMessage.observe(this, error -> {
            hideDialogLoading();
            showToastMsgShort(error.getErrorMsg());
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVM.getGroupsList();
    }

    @Override
    protected void processClick(View view) {
        if (view == binding.llBack) {
            finish();
        }
    }
}
