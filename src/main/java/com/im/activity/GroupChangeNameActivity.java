/*
 * Edits the cached group's name and returns a result to the caller's launcher. initView fills the
 * field from GroupManager and attaches a watcher. The watcher enables confirm only for a non-empty
 * trimmed name that differs from the current one. Confirm sends the trimmed text through GroupsVM;
 * success returns RESULT_OK, and the title bar's back button returns RESULT_CANCELED.
 */
package com.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.activity.result.ActivityResultLauncher;
import androidx.viewbinding.ViewBinding;

import com.im.framework.base.BaseActivity;
import com.im.framework.lib_common.titlebar.DefaultNavigationBar;
import com.im.framework.weight.SimpleTextWatcher;
import com.im.manager.GroupManager;
import com.im.vm.GroupsVM;
import com.dordabex.im.databinding.ActivityGroupChangeNameBinding;

import livedata.LiveDataDefaultObserver;

public class GroupChangeNameActivity extends BaseActivity {

    private ActivityGroupChangeNameBinding binding;
    private GroupsVM vm;
    private String groupName;

    /**
     * The caller must register the launcher beforehand, because this activity's result arrives
     * there.
     */
    public static void start(Activity activity, ActivityResultLauncher<Intent> resultLauncher) {
        resultLauncher.launch(new Intent(activity, GroupChangeNameActivity.class));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        vm = getViewModel(GroupsVM.class);
        new DefaultNavigationBar
                .Builder(this, binding.getRoot())
                .setText(com.rxhttp.R.id.title, "修改群名称")
                .setBackgroundColor(getColor(com.dv.indexlib.R.color.white))
                .setOnClickListener(com.sskqlslt.app.R.id.back, view -> {
                    setResult(RESULT_CANCELED);
                    finish();
                })
                .create();
        // The group info and the name are null-checked. If either is null, the field stays empty
        // and no watcher is attached, so the confirm button keeps its layout state.
        if (GroupManager.getInstance().getGroupInfo() == null) {
            return;
        }
        groupName = GroupManager.getInstance().getGroupInfo().getGroupName();
        if (groupName == null) {
            return;
        }
        binding.etName.setText(groupName);
        // Puts the cursor at the end of the name but no further than 10: a 4-character name puts
        // it at 4, and a 15-character name puts it at 10.
        binding.etName.setSelection(Math.min(groupName.length(), 10));
        binding.etName.addTextChangedListener(textWatcher);
    }

    @Override
    protected void bindEvent() {
        binding.tvConfirm.setOnClickListener(view -> {
            showDialogLoading();
            // The trimmed text is sent, so surrounding spaces never reach the request. The success
            // observer hides the dialog.
            vm.updateName(binding.etName.getText().toString().trim());
        });
        vm.updateInfoResult.observe(this, new LiveDataDefaultObserver<Integer>(this) {
            @Override
            public void onSuccess(Integer integer) {
                hideDialogLoading();
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    private final TextWatcher textWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimming makes whitespace-only input count as empty. For a current name Team, typing
            // Team followed by a space trims back to Team and keeps confirm disabled.
            String s1 = s.toString().trim();
            if (TextUtils.isEmpty(s1)) {
                binding.tvConfirm.setEnabled(false);
            } else {
                binding.tvConfirm.setEnabled(!TextUtils.equals(s1, groupName));
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing a watcher that initView never attached, when the name was null, does nothing.
        binding.etName.removeTextChangedListener(textWatcher);
    }

    @Override
    protected ViewBinding initViewBing() {
        return binding = ActivityGroupChangeNameBinding.inflate(getLayoutInflater());
    }
}
