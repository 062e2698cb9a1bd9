package com.im.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivitySearchSquareBinding;
import com.im.adater.SquareListAdapter;
import com.im.bean.SquareBean;
import com.im.bean.SquareResponseBean;
import com.im.framework.base.BaseActivity;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.util.ToastUtils;
import com.im.framework.weight.CommonRefreshHeader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.im.vm.SquareVM;

import livedata.LiveDataObserver;

import org.greenrobot.eventbus.EventBus;

/**
 * 按关键字搜索广场动态，结果可分页加载，点一条看详情
 */
public class SearchSquareActivity extends BaseActivity implements SquareListAdapter.OnPostListener {
    private ActivitySearchSquareBinding viewBind;
    private SquareVM mSquareVM;
    private SquareListAdapter mAdapter;
    private String mKey = "";
    private int mPageNum = 1;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SearchSquareActivity.class));
    }

    @Override
    protected ViewBinding initViewBing() {
        viewBind = ActivitySearchSquareBinding.inflate(getLayoutInflater());
        return viewBind;
    }

    @Override
    protected void initView() {
        mSquareVM = getViewModel(SquareVM.class);
        mAdapter = new SquareListAdapter(2, this);
        viewBind.list.rv.setLayoutManager(new LinearLayoutManager(this));
        viewBind.list.rv.setAdapter(mAdapter);
        viewBind.list.refreshLayout.setRefreshHeader(new CommonRefreshHeader(this));
        viewBind.list.refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        viewBind.list.refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void bindEvent() {
        viewBind.tvSearch.setOnClickListener(this);
        viewBind.tvCancel.setOnClickListener(this);
        viewBind.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(1);
            }
            return false;
        });
        viewBind.list.refreshLayout.setOnRefreshListener(layout -> search(1));
        viewBind.list.refreshLayout.setOnLoadMoreListener(layout -> search(mPageNum + 1));
    }

    @Override
    protected void observeEvent() {
        mSquareVM.squareList.observe(this, new LiveDataObserver<SquareResponseBean>() {
            @Override
            public void onSuccess(SquareResponseBean data) {
                viewBind.list.refreshLayout.finishRefresh(true);
                viewBind.list.refreshLayout.finishLoadMore(true);
                mAdapter.setDatas(data.getRecords(), mPageNum > 1);
                viewBind.list.refreshLayout.setEnableLoadMore(mAdapter.getItemCount() < data.getTotal());
                if (mAdapter.getItemCount() == 0) {
                    viewBind.list.placeholder.showEmpty("没有找到相关动态");
                } else {
                    viewBind.list.placeholder.hideLoading();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                viewBind.list.refreshLayout.finishRefresh(false);
                viewBind.list.refreshLayout.finishLoadMore(false);
                if (mPageNum > 1) mPageNum--;
                ToastUtils.showToast(msg);
            }
        });
        mSquareVM.praiseResult.observe(this, new LiveDataObserver<String>() {
            @Override
            public void onSuccess(String data) {
                mAdapter.notifyDataSetChanged();
            }
        });
        mSquareVM.deletePostResult.observe(this, new LiveDataObserver<Integer>() {
            @Override
            public void onSuccess(Integer postId) {
                mAdapter.remove(postId);
                EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_DELETE_POST_UPDATA, postId));
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void search(int pageNum) {
        String key = pageNum == 1 ? viewBind.etSearch.getText().toString().trim() : mKey;
        if (key.isEmpty()) {
            viewBind.list.refreshLayout.finishRefresh(false);
            ToastUtils.showToast("请输入搜索内容");
            return;
        }
        mKey = key;
        mPageNum = pageNum;
        mSquareVM.search(key, pageNum);
    }

    @Override
    protected void processClick(View view) {
        if (view == viewBind.tvSearch) {
            search(1);
        } else if (view == viewBind.tvCancel) {
            finish();
        }
    }

    @Override
    public void onPraise(SquareBean bean, int position) {
        mSquareVM.praise(bean);
    }

    @Override
    public void onDelete(SquareBean bean, int position) {
        SquareListAdapter.confirm(this, "删除后不可恢复", "删除动态", () -> mSquareVM.deletePost(bean.getPostId()));
    }
}
