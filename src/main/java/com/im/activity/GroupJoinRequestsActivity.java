package com.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivityGroupAllMembersBinding;
import com.im.adater.GroupJoinRequestAdapter;
import com.im.bean.GroupData;
import com.im.framework.base.BaseActivity;
import com.im.framework.event.EventManager;
import com.im.framework.lib_common.titlebar.DefaultNavigationBar;
import com.im.vm.GroupsVM;
import com.sskqlslt.app.R;

import livedata.LiveDataDefaultObserver;

/**
 * 入群申请(type 0)和邀请确认(type 1)：群主/管理员同意或拒绝
 */
public class GroupJoinRequestsActivity extends BaseActivity {
    private ActivityGroupAllMembersBinding binding;
    private GroupsVM vm;
    private String groupId;
    private int type;
    private int replyStatus;
    private final GroupJoinRequestAdapter adapter = new GroupJoinRequestAdapter();

    public static void start(Activity activity, String groupId, int type) {
        Intent intent = new Intent(activity, GroupJoinRequestsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityGroupAllMembersBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initVM() {
        vm = getViewModel(GroupsVM.class);
    }

    @Override
    protected void initView() {
        groupId = getIntent().getStringExtra("groupId");
        type = getIntent().getIntExtra("type", 0);
        new DefaultNavigationBar.Builder(this, binding.getRoot())
                .setText(com.rxhttp.R.id.title, type == 1 ? "邀请确认" : "入群申请")
                .setOnClickListener(R.id.back, v -> finish())
                .create();
        binding.rvMembers.setLayoutManager(new LinearLayoutManager(this));
        binding.rvMembers.setAdapter(adapter);
        adapter.addOnItemChildClickListener(R.id.tv_agree, (a, view, position) -> reply(position, 1));
        adapter.addOnItemChildClickListener(R.id.tv_refuse, (a, view, position) -> reply(position, 2));
    }

    private void reply(int position, int status) {
        GroupData.Member item = adapter.getItem(position);
        if (item != null) {
            showDialogLoading();
            replyStatus = status;
            vm.replyJoinRequest(groupId, item.getFriendId(), status);
        }
    }

    @Override
    protected void bindEvent() {
        vm.applyListLW.observe(this, new LiveDataDefaultObserver<GroupData>(this) {
            @Override
            public void onSuccess(GroupData data) {
                hideDialogLoading();
                adapter.submitList(data.getRecords());
            }
        });
        vm.replyLW.observe(this, new LiveDataDefaultObserver<String>(this) {
            @Override
            public void onSuccess(String data) {
                showToastMsgShort(data);
                if (replyStatus == 1) {
                    // 群设置页和群聊刷新人数
                    Message message = new Message();
                    message.what = 1015;
                    message.arg1 = 1;
                    message.obj = groupId;
                    EventManager.post(message);
                }
                vm.getApplyList(groupId, type);
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                vm.getApplyList(groupId, type);
            }
        });
    }

    @Override
    protected void initData() {
        showDialogLoading();
        vm.getApplyList(groupId, type);
    }
}
