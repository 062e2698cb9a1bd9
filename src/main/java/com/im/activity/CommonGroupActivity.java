/*
 * Shows the groups the current user shares with one other user, whose id arrives as the
 * "PARAMS_DATA_1" intent extra. initData sets up the RecyclerView and adapter and asks GroupsVM
 * for the shared groups. bindEvent observes commonGroupListLW and either fills the adapter or
 * shows the error as a toast. Tapping a row opens the group chat for that group.
 */
package com.im.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.im.adater.CommonGroupsListAdapter;
import com.im.framework.base.BaseActivity;
import com.im.framework.bean.GroupBean;
import com.im.framework.util.ToastUtils;
import com.im.vm.GroupsVM;
import com.dordabex.im.databinding.ActivityCommonGroupBinding;

import io.rong.imlib.model.Conversation;

import java.util.List;

import livedata.LiveDataObserver;

public class CommonGroupActivity extends BaseActivity{
    private ActivityCommonGroupBinding mViewBind;
    private CommonGroupsListAdapter mCommonGroupsListAdapter;

    @Override
    protected void initVM() {
        mGroupsVM = getViewModel(GroupsVM.class);
    }
    private GroupsVM mGroupsVM;

    @Override
    protected void initView() {

    }

    @Override
    protected void bindEvent() {
        mViewBind.llBack.setOnClickListener(this);
        // The observer writes into mCommonGroupsListAdapter, which is only created in initData. A
        // null or empty success result leaves the current list unchanged, but the loading dialog
        // is still hidden. The isFinishing checks skip UI work once the activity is closing.
        mGroupsVM.commonGroupListLW.observe(this, new LiveDataObserver<List<GroupBean>>() {
            @Override
            public void onSuccess(List<GroupBean> data) {
                if(isFinishing()){
                    return;
                }
                hideDialogLoading();
                if(data != null && !data.isEmpty()) {
                    mCommonGroupsListAdapter.setDatas(data);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if(isFinishing()){
                    return;
                }
                hideDialogLoading();
                ToastUtils.showCenter(CommonGroupActivity.this, errMsg);
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if(intent  != null){
            // With a missing or empty id, no request is sent and no loading dialog is shown, so
            // the list stays empty.
            String friendUid = intent.getStringExtra("PARAMS_DATA_1");
            if(!TextUtils.isEmpty(friendUid)) {
                showDialogLoading();
                mGroupsVM.getCommonGroups(friendUid);
            }
        }
        mViewBind.rvGroup.setLayoutManager(new LinearLayoutManager(this));
        mCommonGroupsListAdapter = new CommonGroupsListAdapter(this);
        mViewBind.rvGroup.setAdapter(mCommonGroupsListAdapter);
        mCommonGroupsListAdapter.setOnItemClickListener((view, position) -> {
                // The position indexes the adapter's current data list. The group type name is
                // lower-cased before it is handed to the chat screen.
                GroupBean groupBean = mCommonGroupsListAdapter.getDatas().get(position);
                ChatNewActivity.start(CommonGroupActivity.this, groupBean.getGroupNameWithMemberCount(), Conversation.ConversationType.GROUP.getName().toLowerCase(), groupBean.getGroupId());

        });
    }

    @Override
    protected ViewBinding initViewBing() {
        mViewBind = ActivityCommonGroupBinding.inflate(getLayoutInflater());
        return mViewBind;
    }

    @Override
    protected void processClick(View v) {
        // Back taps within 1000 ms of the previous click are ignored. lastClickTime is updated
        // after every click, not only back clicks. For example, a click at 5000 ms followed by
        // back at 5600 ms gives a 600 ms gap, so the back tap is ignored.
        long currentTime = System.currentTimeMillis();
        int id = v.getId();
        if (id == com.sskqlslt.app.R.id.ll_back) {// 返回
            if ((currentTime - lastClickTime) < 1000) {
                return;
            }
            finish();
        }
        lastClickTime = currentTime;
    }

    /**
     * resID is ignored, and white is always applied.
     */
    public void setStatusBarBackground(int resID){
        super.setStatusBarBackground(com.dv.indexlib.R.color.white);
    }
}
