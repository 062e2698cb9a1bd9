package com.im.fragment;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.FragmentSbcGroupBinding;
import com.im.adater.SBCGroupsListAdapter;
import com.im.bean.SBCDataBean;
import com.im.bean.SBCNotifySyncBean;
import com.im.framework.base.BaseFragment;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.vm.SBCDataVM;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import livedata.LiveDataObserver;

/**
 * 分享名片：选好友，可多选；选中的变化与其他列表用2026事件同步，2027为搜索
 */
public class SBCFriendFragment extends BaseFragment {
    protected FragmentSbcGroupBinding mViewBinding;
    protected SBCDataVM mSBCDataVM;
    private final ArrayList<SBCDataBean> selectedMember = new ArrayList<>();
    private SBCGroupsListAdapter mAdapter;

    /** 发出的2026事件中的来源 */
    protected int from() {
        return 1;
    }

    protected void load() {
        mSBCDataVM.getContactsList();
    }

    @Override
    protected ViewBinding initViewBing() {
        mViewBinding = FragmentSbcGroupBinding.inflate(getLayoutInflater());
        return mViewBinding;
    }

    @Override
    protected void initVM() {
        mSBCDataVM = getViewModel(SBCDataVM.class);
    }

    @Override
    protected void initView() {
        mViewBinding.indexBar.setVisibility(android.view.View.GONE);
        mViewBinding.rv.setLayoutManager(new LinearLayoutManager(requireContext()));
        mAdapter = new SBCGroupsListAdapter(selectedMember);
        mViewBinding.rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            SBCDataBean item = adapter.getItem(position);
            if (!selectedMember.remove(item)) {
                selectedMember.add(item);
            }
            mAdapter.notifyItemChanged(position);
            EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_SBC_COUNT_UPDATE, new SBCNotifySyncBean(from(), item)));
        });
    }

    @Override
    protected void bindEvent() {
        EventBus.getDefault().register(this);
        mSBCDataVM.sbcDataBeanLW.observe(getViewLifecycleOwner(), new LiveDataObserver<List<SBCDataBean>>() {
            @Override
            public void onSuccess(List<SBCDataBean> data) {
                List<SBCDataBean> shown = new ArrayList<>();
                for (SBCDataBean bean : data) {
                    if (bean.getName() != null) {
                        shown.add(bean);
                    }
                }
                mAdapter.submitList(shown);
                if (shown.isEmpty()) {
                    mViewBinding.placeholder.showEmpty("暂无数据");
                } else {
                    mViewBinding.placeholder.hide();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                mAdapter.submitList(new ArrayList<>());
                mViewBinding.placeholder.showEmpty("暂无数据");
            }
        });
    }

    @Override
    protected void initData() {
        load();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonMessageEvent(CommonMessageEvent event) {
        if (event.getmType() == CommonMessageEventType.EVENT_TYPE_SBC_COUNT_UPDATE && event.getmData() instanceof SBCNotifySyncBean) {
            SBCNotifySyncBean sync = (SBCNotifySyncBean) event.getmData();
            if (sync.getFrom() != from()) {
                if (!selectedMember.remove(sync.getSbcDataBean())) {
                    selectedMember.add(sync.getSbcDataBean());
                }
                mAdapter.notifyDataSetChanged();
            }
        } else if (event.getmType() == CommonMessageEventType.EVENT_TYPE_SBC_INPUT_TEXT) {
            String keyWord = event.getmData() == null ? "" : event.getmData().toString();
            mAdapter.setKeyWord(keyWord);
            if (TextUtils.isEmpty(keyWord)) {
                load();
            } else {
                mSBCDataVM.matcherSearch(keyWord, mSBCDataVM.loadedBeans);
            }
        }
    }
}
