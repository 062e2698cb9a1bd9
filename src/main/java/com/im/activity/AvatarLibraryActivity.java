package com.im.activity;

import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivityAvatarLibraryBinding;
import com.im.adater.AvatarListAdapter;
import com.im.bean.AvatarBean;
import com.im.framework.base.BaseActivity;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.lib_common.titlebar.DefaultNavigationBar;
import com.im.framework.util.ToastUtils;
import com.im.vm.MeVM;
import com.sskqlslt.app.R;

import java.util.HashMap;
import java.util.List;

import livedata.LiveDataObserver;

import org.greenrobot.eventbus.EventBus;

/**
 * 头像库：选一张设为头像，成功后以事件2003带出新头像地址
 */
public class AvatarLibraryActivity extends BaseActivity {
    private ActivityAvatarLibraryBinding binding;
    private MeVM mMeVM;
    private AvatarListAdapter mAdapter;
    private String mSelected;

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityAvatarLibraryBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initView() {
        new DefaultNavigationBar.Builder(this, binding.getRoot())
                .setText(com.rxhttp.R.id.title, "头像库")
                .setOnClickListener(R.id.back, v -> finish())
                .create();
        mMeVM = getViewModel(MeVM.class);
        mSelected = getIntent().getStringExtra("PARAMS_DATA_1");
        mAdapter = new AvatarListAdapter(this);
        binding.rvAvatar.setLayoutManager(new GridLayoutManager(this, 4));
        binding.rvAvatar.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {
        mAdapter.setOnItemClickListener((position, view) -> {
            for (AvatarBean bean : mAdapter.getDatas()) {
                bean.setSelected(false);
            }
            mAdapter.getDatas().get(position).setSelected(true);
            mSelected = mAdapter.getDatas().get(position).getFullPath();
            mAdapter.notifyDataSetChanged();
            binding.tvConfirm.setEnabled(true);
        });
        binding.tvConfirm.setOnClickListener(v -> {
            showDialogLoading();
            HashMap<String, Object> map = new HashMap<>();
            map.put("img", mSelected);
            mMeVM.updateSelfInformation(map);
        });
        mMeVM.avatarListResult.observe(this, new LiveDataObserver<List<AvatarBean>>() {
            @Override
            public void onSuccess(List<AvatarBean> data) {
                for (AvatarBean bean : data) {
                    bean.setSelected(TextUtils.equals(bean.getFullPath(), mSelected));
                }
                mAdapter.setDatas(data);
            }
        });
        mMeVM.updateSelfInformationResult.observe(this, new LiveDataObserver<String>() {
            @Override
            public void onSuccess(String data) {
                hideDialogLoading();
                ToastUtils.showCenter(AvatarLibraryActivity.this, "修改成功");
                EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_UPATE_AVATAR, mSelected));
                finish();
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                hideDialogLoading();
                ToastUtils.showCenter(AvatarLibraryActivity.this, errMsg);
            }
        });
    }

    @Override
    protected void initData() {
        mMeVM.getAvatarList();
    }
}
