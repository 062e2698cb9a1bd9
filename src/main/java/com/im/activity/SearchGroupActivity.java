package com.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivityGroupMemberChooseBinding;
import com.im.adater.ItemGroupMemberAdapter;
import com.im.bean.GroupData;
import com.im.framework.base.BaseActivity;
import com.im.framework.weight.SimpleTextWatcher;
import com.im.vm.GroupsVM;

import livedata.LiveDataDefaultObserver;

/**
 * 搜索群成员(type 1)：按昵称查找，点开成员资料
 */
public class SearchGroupActivity extends BaseActivity {
    private ActivityGroupMemberChooseBinding binding;
    private GroupsVM vm;
    private String groupId;

    public static void start(Activity activity, int type, String groupId, String keyWord) {
        Intent intent = new Intent(activity, SearchGroupActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("groupId", groupId);
        intent.putExtra("keyWord", keyWord);
        activity.startActivity(intent);
    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityGroupMemberChooseBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initVM() {
        vm = getViewModel(GroupsVM.class);
    }

    @Override
    protected void initView() {
        groupId = getIntent().getStringExtra("groupId");
        binding.tvTitle.setText("搜索群成员");
        binding.tvConfirm.setVisibility(View.GONE);
        binding.etSearch.setHint("搜索群成员昵称");
        binding.rv.setLayoutManager(new GridLayoutManager(this, 5));
    }

    @Override
    protected void bindEvent() {
        ItemGroupMemberAdapter adapter = new ItemGroupMemberAdapter(groupId);
        binding.rv.setAdapter(adapter);
        binding.llBack.setOnClickListener(v -> finish());
        binding.etSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                vm.getMembers(groupId, s.toString().trim(), 500);
            }
        });
        vm.groupMembersResult.observe(this, new LiveDataDefaultObserver<GroupData>(this) {
            @Override
            public void onSuccess(GroupData data) {
                adapter.submitList(data.getRecords());
            }
        });
    }

    @Override
    protected void initData() {
        String keyWord = getIntent().getStringExtra("keyWord");
        binding.etSearch.setText(keyWord == null ? "" : keyWord);
    }
}
