package com.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivityGroupMemberChooseBinding;
import com.im.adater.SBCGroupsListAdapter;
import com.im.api.ImApi;
import com.im.bean.GroupData;
import com.im.bean.SBCDataBean;
import com.im.framework.base.BaseActivity;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.bean.GroupBean;
import com.im.framework.event.EventManager;
import com.im.manager.GroupManager;
import com.im.vm.GroupsVM;
import com.im.vm.SBCDataVM;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit1.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import livedata.LiveDataDefaultObserver;

/**
 * 选人：mode 0选好友建群（无群id）或邀请进群，1移除成员，2设置管理员，3转让群主；userIds是不列出的人
 */
public class GroupApplyMultiChooseActivity extends BaseActivity {
    private ActivityGroupMemberChooseBinding binding;
    private GroupsVM vm;
    private SBCDataVM friendsVM;
    private int mode;
    private String groupId;
    private ArrayList<String> excluded;
    private final ArrayList<SBCDataBean> selected = new ArrayList<>();
    private final SBCGroupsListAdapter adapter = new SBCGroupsListAdapter(selected);

    public static void start(Context context, int mode, String groupId, ArrayList<String> excludeUserIds) {
        Intent intent = new Intent(context, GroupApplyMultiChooseActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("groupId", groupId);
        intent.putStringArrayListExtra("userIds", excludeUserIds);
        context.startActivity(intent);
    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityGroupMemberChooseBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initVM() {
        vm = getViewModel(GroupsVM.class);
        friendsVM = getViewModel(SBCDataVM.class);
    }

    @Override
    protected void initView() {
        mode = getIntent().getIntExtra("mode", 0);
        groupId = getIntent().getStringExtra("groupId");
        excluded = getIntent().getStringArrayListExtra("userIds");
        if (excluded == null) {
            excluded = new ArrayList<>();
        }
        String[] titles = {groupId == null ? "发起群聊" : "邀请好友", "移除成员", "设置管理员", "转让群主"};
        binding.tvTitle.setText(titles[mode]);
        binding.etSearch.setVisibility(View.GONE);
        binding.rv.setLayoutManager(new LinearLayoutManager(this));
        binding.rv.setAdapter(adapter);
    }

    @Override
    protected void bindEvent() {
        binding.llBack.setOnClickListener(v -> finish());
        binding.tvConfirm.setOnClickListener(v -> confirm());
        adapter.setOnItemClickListener((a, view, position) -> {
            SBCDataBean item = adapter.getItem(position);
            if (!selected.remove(item)) {
                // 群主只能选一个
                if (mode == 3) {
                    selected.clear();
                }
                selected.add(item);
            }
            adapter.notifyDataSetChanged();
            updateConfirm();
        });
        friendsVM.sbcDataBeanLW.observe(this, new LiveDataDefaultObserver<List<SBCDataBean>>(this) {
            @Override
            public void onSuccess(List<SBCDataBean> data) {
                List<SBCDataBean> shown = new ArrayList<>();
                for (SBCDataBean bean : data) {
                    if (!excluded.contains(bean.getId())) {
                        shown.add(bean);
                    }
                }
                adapter.submitList(shown);
            }
        });
        vm.groupMembersResult.observe(this, new LiveDataDefaultObserver<GroupData>(this) {
            @Override
            public void onSuccess(GroupData data) {
                GroupBean group = GroupManager.getInstance().getGroupInfo();
                int myRole = group == null || group.getRole() == null ? 3 : group.getRole();
                List<SBCDataBean> shown = new ArrayList<>();
                for (GroupData.Member m : data.getRecords()) {
                    // 只能移除身份低于自己的成员
                    if (excluded.contains(m.getUserId()) || mode == 1 && m.getRole() != null && m.getRole() <= myRole) {
                        continue;
                    }
                    SBCDataBean bean = new SBCDataBean();
                    bean.setId(m.getUserId());
                    bean.setName(m.getNick());
                    bean.setImg(m.getImg());
                    bean.setRole(m.getRole());
                    shown.add(bean);
                    // 已是管理员的先选上
                    if (mode == 2 && m.getRole() != null && m.getRole() == 2) {
                        selected.add(bean);
                    }
                }
                adapter.submitList(shown);
                updateConfirm();
            }
        });
    }

    @Override
    protected void initData() {
        if (mode == 0) {
            friendsVM.getContactsList();
        } else {
            vm.getMembers(groupId, "", 500);
        }
    }

    private void updateConfirm() {
        binding.tvConfirm.setEnabled(mode == 2 || !selected.isEmpty());
        binding.tvConfirm.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + ")");
    }

    private void confirm() {
        List<String> ids = new ArrayList<>();
        StringBuilder names = new StringBuilder();
        for (SBCDataBean bean : selected) {
            ids.add(bean.getId());
            names.append(names.length() == 0 ? "" : "、").append(bean.getName());
        }
        showDialogLoading();
        ImApi api = new ImApi();
        if (mode == 0 && groupId == null) {
            UserInfo me = RongUserInfoManager.getInstance().getUserInfo(RongIMClient.getInstance().getCurrentUserId());
            String name = (me == null || TextUtils.isEmpty(me.getName()) ? "" : me.getName() + "、") + names;
            api.createGroup(name, ids, new BaseObserver<String>(vm) {
                @Override
                public void onSuccess(String id) {
                    hideDialogLoading();
                    ChatNewActivity.start(GroupApplyMultiChooseActivity.this, name,
                            Conversation.ConversationType.GROUP.getName().toLowerCase(), id);
                    finish();
                }

                @Override
                public void onFailed(int code, String msg) {
                    failed(msg);
                }
            });
        } else if (mode == 0) {
            // 开启邀请确认时，普通成员的邀请要等群主/管理员同意
            GroupBean group = GroupManager.getInstance().getGroupInfo();
            boolean direct = group == null || group.isAdmin() || !group.isInvite();
            api.addToGroup(groupId, ids, done(1015, direct ? ids.size() : 0));
        } else if (mode == 1) {
            api.removeToGroup(groupId, ids, done(1011, ids.size()));
        } else if (mode == 2) {
            api.setGrupManagers(groupId, ids, done(1013, 0));
        } else {
            api.setGroupMaster(groupId, ids.get(0), done(1014, 0));
        }
    }

    /** 成功后通知群设置页(1013、1014)和该群的群聊(1011减员、1015加人，obj为群id)刷新 */
    private BaseObserver<String> done(int what, int count) {
        return new BaseObserver<String>(vm) {
            @Override
            public void onSuccess(String data) {
                hideDialogLoading();
                showToastMsgShort(data);
                Message message = new Message();
                message.what = what;
                message.arg1 = count;
                message.obj = groupId;
                EventManager.post(message);
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                failed(msg);
            }
        };
    }

    private void failed(String msg) {
        hideDialogLoading();
        showToastMsgShort(TextUtils.isEmpty(msg) ? "操作失败" : msg);
    }
}
