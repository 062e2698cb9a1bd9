/*
 * Shows the user's groups as a selectable, indexed list and keeps the selection in step with other
 * screens over EventBus. The view model's sbcDataBeanLW result is copied into mDatas, which is one
 * list object shared by the index bar and the sticky-header decoration, while the adapter always
 * gets its own copy. Tapping a row toggles it in selectedMember, which the adapter also holds, and
 * posts a count-update event tagged with source 2. The same event from any other source toggles
 * the selection here, and search-text events either reload the list or filter it through the view
 * model.
 */
package com.im.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.dv.indexlib.suspension.SuspensionDecoration;
import com.im.adater.SBCGroupsListAdapter;
import com.im.bean.SBCDataBean;
import com.im.bean.SBCNotifySyncBean;
import com.im.framework.base.BaseFragment;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.vm.SBCDataVM;
import com.dordabex.im.databinding.FragmentSbcGroupBinding;

import java.util.ArrayList;
import java.util.List;

import livedata.LiveDataObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SBCGroupFragment extends BaseFragment {
    private FragmentSbcGroupBinding mViewBinding;
    private SuspensionDecoration mDecoration;
    private SBCGroupsListAdapter mSBCGroupsListAdapter;
    private List<SBCDataBean> mDatas;
    /**
     * Shared with the adapter by reference, so changing this list changes which rows it draws as
     * selected; membership checks rely on SBCDataBean equality.
     */
    private ArrayList<SBCDataBean> selectedMember = new ArrayList<>();
    /**
     * Read from the from_code argument, which defaults to 1 when absent; only 0 turns on the
     * admin-only filter.
     */
    private int fromCode;
    private SBCDataVM mSBCDataVM;


    @Override
    protected void initVM() {
        mSBCDataVM = getViewModel(SBCDataVM.class);
    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        fromCode = arguments != null ? arguments.getInt("from_code", 1) : 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void bindEvent() {
        EventBus.getDefault().register(this);
        // The observer uses mDatas, the adapter and mDecoration, all of which are created in
        // initData, so a result must not be delivered before initData has run.
        mSBCDataVM.sbcDataBeanLW.observe(this, new LiveDataObserver<List<SBCDataBean>>() {
            @Override
            public void onSuccess(List<SBCDataBean> sbcDataBeans) {
                // Cleared in place rather than replaced, because the decoration and index bar keep
                // a reference to this same list object.
                mDatas.clear();
                if (sbcDataBeans == null || sbcDataBeans.isEmpty()) {
                    mViewBinding.placeholder.showEmpty("暂无好友，快去添加吧");
                    // A fresh copy is submitted so the adapter's items don't change when mDatas is
                    // cleared on the next result.
                    mSBCGroupsListAdapter.submitList(new ArrayList<>(mDatas));
                } else {
                    mViewBinding.placeholder.hide();
                    // 仅保留管理员所在的群
                    if (fromCode == 0) {
                        // Removes from the delivered list itself, stepping i back after each
                        // removal so the element that slides into slot i is checked too; for
                        // [admin, non, non], i=1 removes the first non-admin, i returns to 0, then
                        // i=1 removes the second.
                        for (int i = 0; i < sbcDataBeans.size(); i++) {
                            if (!sbcDataBeans.get(i).isAdmin()) {
                                sbcDataBeans.remove(i);
                                i--;
                            }
                        }
                    }
                    mDatas.addAll(sbcDataBeans);
                    //设置数据并更新索引栏
                    mSBCGroupsListAdapter.submitList(new ArrayList<>(mDatas));
                    // The index bar is given the same mDatas object the decoration holds, so both
                    // read the entries just added.
                    mViewBinding.indexBar.setSourceDatasAlreadySorted(false)
                            .setNeedRealIndex(false).setmSourceDatas(mDatas).invalidate();
                    mDecoration.setmDatas(mDatas);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                mViewBinding.placeholder.showEmpty("暂无好友，快去添加吧");
            }
        });

    }

    @Override
    protected void initData() {
        mDatas = new ArrayList<>();
        // Runs before the adapter and decoration below are set up; it relies on the result
        // arriving only after this method returns.
        mSBCDataVM.getGroupsList();
        RecyclerView rv = mViewBinding.rv;
        LinearLayoutManager manager = new LinearLayoutManager(requireContext());
        rv.setLayoutManager(manager);
        // The decoration starts out with the still-empty mDatas and reads the same object once the
        // observer fills it.
        rv.addItemDecoration(mDecoration = new SuspensionDecoration(requireContext(), mDatas));
        mViewBinding.indexBar.setNeedRealIndex(false).setmLayoutManager(manager);
        mSBCGroupsListAdapter = new SBCGroupsListAdapter(selectedMember);
        mViewBinding.rv.setAdapter(mSBCGroupsListAdapter);
        mSBCGroupsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                // Toggles the tapped group; only the row at this position is redrawn, because only
                // its membership changed.
                SBCDataBean itme = (SBCDataBean) baseQuickAdapter.getItem(position);
                if (selectedMember.contains(itme)) {
                    selectedMember.remove(itme);
                    mSBCGroupsListAdapter.notifyItemChanged(position);
                } else {
                    selectedMember.add(itme);
                    mSBCGroupsListAdapter.notifyItemChanged(position);
                }
                // 通知主界面
                EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_SBC_COUNT_UPDATE,
                        new SBCNotifySyncBean(2, itme)));
            }
        });
    }

    @Override
    protected ViewBinding initViewBing() {
        mViewBinding = FragmentSbcGroupBinding.inflate(getLayoutInflater());
        return mViewBinding;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonMessageEvent(CommonMessageEvent event) {
        // Source 2 marks events posted by this fragment's own click handler, so they are skipped
        // to avoid toggling the same item twice.
        if (event.getmType() == CommonMessageEventType.EVENT_TYPE_SBC_COUNT_UPDATE) {
            if (event.getmData() instanceof SBCNotifySyncBean) {
                SBCNotifySyncBean sbcNotifySyncBean = (SBCNotifySyncBean) event.getmData();
                if (sbcNotifySyncBean.getFrom() == 2) {
                    return;
                }
                SBCDataBean sbcDataBean = sbcNotifySyncBean.getSbcDataBean();
                // Beans whose type is 0 are left out of this list's selection.
                if (sbcDataBean.getType() == 0) return;
                if (selectedMember.contains(sbcDataBean)) {
                    selectedMember.remove(sbcDataBean);
                } else {
                    selectedMember.add(sbcDataBean);
                }
                if (mSBCGroupsListAdapter != null) {
                    // The whole list is refreshed because the toggled bean's position is not known
                    // here.
                    mSBCGroupsListAdapter.notifyDataSetChanged();
                }
            }
        } else if (event.getmType() == CommonMessageEventType.EVENT_TYPE_SBC_INPUT_TEXT) {
            // A null payload is treated as an empty keyword, which takes the reload branch below.
            String keyWord = event.getmData() != null ? event.getmData().toString() : "";
            // The adapter is null until initData runs, so search events that arrive earlier are
            // dropped.
            if (mSBCGroupsListAdapter != null && mSBCGroupsListAdapter.getItems() != null) {
                mSBCGroupsListAdapter.setKeyWord(keyWord);
                // An empty keyword reloads the full list. Any other keyword is matched against the
                // list last loaded, not against what an earlier keyword left shown.
                if (TextUtils.isEmpty(keyWord)) {
                    mSBCDataVM.getGroupsList();
                } else {
                    mSBCDataVM.matcherSearch(keyWord, mSBCDataVM.loadedBeans);
                }
            }
        }
    }
}
