/*
 * Shows the current group's members in a five-column grid. initView reads a size from the intent,
 * titles the bar from the group cached in GroupManager and asks GroupsVM for that group's members.
 * bindEvent's observer then hands the returned records to the adapter. If no group is cached,
 * initView stops before the title, adapter and request are set up.
 */
package com.im.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.im.adater.ItemGroupMemberAdapter;
import com.im.bean.GroupData;
import com.im.framework.base.BaseActivity;
import com.im.framework.bean.GroupBean;
import com.im.framework.lib_common.titlebar.DefaultNavigationBar;
import com.im.manager.GroupManager;
import com.im.vm.GroupsVM;
import com.dordabex.im.databinding.ActivityGroupAllMembersBinding;

import livedata.LiveDataDefaultObserver;

/**
 * @Description: 群全部成员
 */
public class GroupAllMembersActivity extends BaseActivity {
    /**
     * Size extra written by start and read by initView, which uses 20 when it is absent.
     */
    private static final String KEY_SIZE = "size";

    private ActivityGroupAllMembersBinding binding;
    private DefaultNavigationBar titleBar;
    private ItemGroupMemberAdapter adapter;
    private GroupsVM vm;
    private int size;

    public static void start(Activity activity, int size) {
        Intent intent = new Intent(activity, GroupAllMembersActivity.class);
        intent.putExtra(KEY_SIZE, size);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        vm = getViewModel(GroupsVM.class);
        Intent intent = getIntent();
        size = intent.getIntExtra(KEY_SIZE, 20);

        GroupBean groupInfo = GroupManager.getInstance().getGroupInfo();
        if (groupInfo == null) {
            return;
        }
        titleBar = new DefaultNavigationBar.Builder(this, binding.getRoot()).setText(com.rxhttp.R.id.title, groupInfo.getGroupNameWithMemberCount()).setBackgroundColor(getColor(com.dv.indexlib.R.color.white)).setOnClickListener(com.sskqlslt.app.R.id.back, view -> {
            finish();
        }).create();

        binding.rvMembers.setLayoutManager(new GridLayoutManager(this, 5));
        adapter = new ItemGroupMemberAdapter(groupInfo.getGroupId());
        binding.rvMembers.setAdapter(adapter);
        showDialogLoading();
        // Passes an empty string and the size from the intent. The loading dialog shown here is
        // hidden in the onSuccess below.
        vm.getMembers(groupInfo.getGroupId(), "", size);

    }

    @Override
    protected void bindEvent() {
        vm.groupMembersResult.observe(this, new LiveDataDefaultObserver<GroupData>(this) {
            @Override
            public void onSuccess(GroupData groupBeans) {
                hideDialogLoading();
                GroupBean groupInfo = GroupManager.getInstance().getGroupInfo();
                // Hides loading first, then submits records only if the cached group still exists;
                // otherwise the list stays as it was.
                if (groupInfo == null) {
                   return;
                }
                adapter.submitList(groupBeans.getRecords());
            }
        });
    }

    @Override
    protected ViewBinding initViewBing() {
        return binding = ActivityGroupAllMembersBinding.inflate(getLayoutInflater());
    }
}
