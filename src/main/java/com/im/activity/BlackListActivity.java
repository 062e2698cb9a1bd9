package com.im.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivityBlackListBinding;
import com.dv.indexlib.suspension.SuspensionDecoration;
import com.im.adater.BlackListAdapter;
import com.im.bean.BlackManBean;
import com.im.framework.base.BaseActivity;
import com.im.framework.lib_common.dialog.CommonDialog;
import com.im.vm.BlackListVM;
import com.sskqlslt.app.R;

import java.util.ArrayList;
import java.util.List;

import livedata.LiveDataObserver;

/**
 * 黑名单：按首字母排列，点击一行可将其移出黑名单
 */
public class BlackListActivity extends BaseActivity {
    private ActivityBlackListBinding binding;
    private BlackListVM mVM;
    private BlackListAdapter mAdapter;
    private SuspensionDecoration mDecoration;
    private final List<BlackManBean> mDatas = new ArrayList<>();

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, BlackListActivity.class));
    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityBlackListBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initView() {
        mVM = getViewModel(BlackListVM.class);
        mAdapter = new BlackListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.rv.setLayoutManager(layoutManager);
        binding.rv.setAdapter(mAdapter);
        binding.rv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas));
        binding.indexBar.setNeedRealIndex(true).setmLayoutManager(layoutManager);
    }

    @Override
    protected void bindEvent() {
        binding.llBack.setOnClickListener(this);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            BlackManBean bean = adapter.getItem(position);
            CommonDialog dialog = new CommonDialog.Builder(this)
                    .setContentView(R.layout.dialog_delete_f)
                    .setGravity(Gravity.BOTTOM)
                    .create();
            ((TextView) dialog.getView(R.id.tv_tilte)).setText(String.format("将(%s)移出黑名单", bean.getNickname()));
            ((TextView) dialog.getView(R.id.tv_delete_f)).setText("移出黑名单");
            dialog.setOnclickListener(R.id.tv_delete_f, v -> {
                dialog.dismiss();
                showDialogLoading();
                mVM.removeFromBlackList(bean.getFriendId());
            });
            dialog.setOnclickListener(R.id.tv_cancel, v -> dialog.dismiss());
            dialog.show();
        });
    }

    @Override
    protected void observeEvent() {
        mVM.blackListLW.observe(this, new LiveDataObserver<List<BlackManBean>>() {
            @Override
            public void onSuccess(List<BlackManBean> list) {
                hideDialogLoading();
                mDatas.clear();
                mDatas.addAll(list);
                binding.indexBar.setmSourceDatas(mDatas).invalidate();
                mDecoration.setmDatas(mDatas);
                mAdapter.submitList(new ArrayList<>(mDatas));
                if (mDatas.isEmpty()) {
                    binding.placeholder.showEmpty("暂无黑名单");
                } else {
                    binding.placeholder.hide();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                hideDialogLoading();
                showToastMsgShort(msg);
            }
        });
        mVM.removeFromBlackListLW.observe(this, new LiveDataObserver<String>() {
            @Override
            public void onSuccess(String data) {
                showToastMsgShort(data);
                mVM.getBlackList();
            }

            @Override
            public void onFailed(int code, String msg) {
                hideDialogLoading();
                showToastMsgShort(msg);
            }
        });
    }

    @Override
    protected void initData() {
        showDialogLoading();
        mVM.getBlackList();
    }

    @Override
    protected void processClick(View view) {
        if (view == binding.llBack) {
            finish();
        }
    }
}
