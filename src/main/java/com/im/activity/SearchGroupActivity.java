package com.im.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivityGroupAllMembersBinding;
import com.im.adater.ItemGroupMemberAdapter;
import com.im.bean.GroupData;
import com.im.framework.base.BaseActivity;
import com.im.framework.lib_common.titlebar.DefaultNavigationBar;
import com.im.vm.GroupsVM;


import livedata.LiveDataDefaultObserver;

/**
 * 搜索群成员（搜索框由群管理功能补上，这里先列出群成员）
 */
public class SearchGroupActivity extends BaseActivity {
    private ActivityGroupAllMembersBinding binding;
    private GroupsVM vm;

    public static void start(Activity activity, int type, String groupId, String keyWord) {
        Intent intent = new Intent(activity, SearchGroupActivity.class);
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
        new DefaultNavigationBar.Builder(this, binding.getRoot())
                .setText(com.rxhttp.R.id.title, "搜索群成员")
                .setOnClickListener(com.sskqlslt.app.R.id.back, v -> finish())
                .create();
    }

    @Override
    protected void bindEvent() {
        String groupId = getIntent().getStringExtra("groupId");
        ItemGroupMemberAdapter adapter = new ItemGroupMemberAdapter(groupId);
        binding.rvMembers.setLayoutManager(new GridLayoutManager(this, 5));
        binding.rvMembers.setAdapter(adapter);
        vm.groupMembersResult.observe(this, new LiveDataDefaultObserver<GroupData>(this) {
            @Override
            public void onSuccess(GroupData data) {
                adapter.submitList(data.getRecords());
            }
        });
    }

    @Override
    protected void initData() {
        vm.getMembers(getIntent().getStringExtra("groupId"), "", 500);
    }
}
