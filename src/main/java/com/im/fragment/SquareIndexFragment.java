package com.im.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.FragmentSquareIndexBinding;
import com.im.adater.SquareListAdapter;
import com.im.bean.SquareBean;
import com.im.bean.SquareResponseBean;
import com.im.framework.base.BaseFragment;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.util.ToastUtils;
import com.im.framework.weight.CommonRefreshHeader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.im.framework.weight.multiview.NineGridView;
import com.im.framework.weight.multiview.NineGrideViewImageLoader;
import com.im.vm.SquareDetailVM;
import com.im.vm.SquareVM;
import com.sskqlslt.app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import livedata.LiveDataObserver;

/**
 * 广场的一页：参数 PARAMS_DATA_1 为 0 推荐、1 我的。下拉刷新、上拉加载更多；发布成功（2010）或
 * 删除了动态（2020）后刷新；"我的"页把自己的动态数告诉广场页（2015）
 */
public class SquareIndexFragment extends BaseFragment implements SquareListAdapter.OnPostListener {
    private FragmentSquareIndexBinding viewBind;
    private SquareVM mSquareVM;
    private SquareListAdapter mAdapter;
    private int mType;
    private int mPageNum = 1;

    @Override
    protected ViewBinding initViewBing() {
        viewBind = FragmentSquareIndexBinding.inflate(getLayoutInflater());
        return viewBind;
    }

    @Override
    protected void initView() {
        NineGridView.setImageLoader(new NineGrideViewImageLoader());
        mType = getArguments() == null ? 0 : getArguments().getInt("PARAMS_DATA_1");
        mSquareVM = getViewModel(SquareVM.class);
        mAdapter = new SquareListAdapter(mType, this);
        viewBind.rv.setLayoutManager(new LinearLayoutManager(requireContext()));
        viewBind.rv.setAdapter(mAdapter);
        viewBind.refreshLayout.setRefreshHeader(new CommonRefreshHeader(requireContext()));
        viewBind.refreshLayout.setRefreshFooter(new ClassicsFooter(requireContext()));
    }

    @Override
    protected void bindEvent() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        viewBind.refreshLayout.setOnRefreshListener(layout -> load(1));
        viewBind.refreshLayout.setOnLoadMoreListener(layout -> load(mPageNum + 1));
        mSquareVM.squareList.observe(getViewLifecycleOwner(), new LiveDataObserver<SquareResponseBean>() {
            @Override
            public void onSuccess(SquareResponseBean data) {
                viewBind.refreshLayout.finishRefresh(true);
                viewBind.refreshLayout.finishLoadMore(true);
                mAdapter.setDatas(data.getRecords(), mPageNum > 1);
                viewBind.refreshLayout.setEnableLoadMore(mAdapter.getItemCount() < data.getTotal());
                if (mAdapter.getItemCount() == 0) {
                    viewBind.placeholder.showEmpty(mType == 0 ? "暂无动态" : "还没有发布过动态");
                    viewBind.placeholder.setEmptyImage(R.mipmap.ic_square_empty);
                } else {
                    viewBind.placeholder.hideLoading();
                }
                if (mType == 1) {
                    EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_PUBLISH_MY_COUNT, data.getTotal()));
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                viewBind.refreshLayout.finishRefresh(false);
                viewBind.refreshLayout.finishLoadMore(false);
                if (mPageNum > 1) {
                    mPageNum--;
                }
                ToastUtils.showToast(msg);
            }
        });
        mSquareVM.praiseResult.observe(getViewLifecycleOwner(), new LiveDataObserver<String>() {
            @Override
            public void onSuccess(String data) {
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
        mSquareVM.deletePostResult.observe(getViewLifecycleOwner(), new LiveDataObserver<Integer>() {
            @Override
            public void onSuccess(Integer postId) {
                ToastUtils.showToast("已删除");
                EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_DELETE_POST_UPDATA, postId));
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    @Override
    protected void initData() {
        load(1);
    }

    private void load(int pageNum) {
        mPageNum = pageNum;
        mSquareVM.getSquareList(mType, pageNum);
    }

    @Override
    public void onPraise(SquareBean bean, int position) {
        mSquareVM.praise(bean);
    }

    @Override
    public void onDelete(SquareBean bean, int position) {
        SquareListAdapter.confirm(requireActivity(), "删除后不可恢复", "删除动态", () -> mSquareVM.deletePost(bean.getPostId()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonMessageEvent(CommonMessageEvent event) {
        if (event.getmType() == CommonMessageEventType.EVENT_TYPE_PUBLISH_SUCCESS || event.getmType() == CommonMessageEventType.EVENT_TYPE_DELETE_POST_UPDATA) {
            load(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
