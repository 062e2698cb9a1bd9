package com.im.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivitySquareDetailBinding;
import com.im.adater.SquareCommentAdapter;
import com.im.adater.SquareListAdapter;
import com.im.bean.SquareBean;
import com.im.bean.SquarePostCommentResponseBean;
import com.im.bean.SquarePostPraiseResponseBean;
import com.im.framework.base.BaseActivity;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.lib_common.titlebar.DefaultNavigationBar;
import com.im.framework.manager.LoginManager;
import com.im.framework.util.ToastUtils;
import com.im.vm.SquareDetailVM;
import com.im.vm.SquareVM;
import com.sskqlslt.app.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.HashMap;

import livedata.LiveDataObserver;

/**
 * 动态详情：看动态、赞动态、删自己的动态；评论列表和点赞列表；写评论、赞评论、删评论
 */
public class SquareDetailActivity extends BaseActivity implements SquareCommentAdapter.OnCommentListener {
    private ActivitySquareDetailBinding viewBind;
    private SquareDetailVM mDetailVM;
    private SquareVM mSquareVM;
    private SquareCommentAdapter mAdapter;
    private SquareBean mBean;
    private int mPostId;

    public static void startActivity(Context context, int postId, int from) {
        Intent intent = new Intent(context, SquareDetailActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected ViewBinding initViewBing() {
        viewBind = ActivitySquareDetailBinding.inflate(getLayoutInflater());
        return viewBind;
    }

    @Override
    protected void initView() {
        new DefaultNavigationBar.Builder(this, viewBind.getRoot()).setText(R.id.title, "动态详情")
                .setOnClickListener(R.id.back, v -> finish()).create();
        mPostId = getIntent().getIntExtra("postId", 0);
        mDetailVM = getViewModel(SquareDetailVM.class, new SquareDetailVM.Factory(getApplication(), getIntent().getIntExtra("from", 0)));
        mSquareVM = getViewModel(SquareVM.class);
        mAdapter = new SquareCommentAdapter(this);
        viewBind.rv.setLayoutManager(new LinearLayoutManager(this));
        viewBind.rv.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {
        viewBind.tvSend.setOnClickListener(this);
        viewBind.tvTabComment.setOnClickListener(this);
        viewBind.tvTabPraise.setOnClickListener(this);
        viewBind.post.llPraise.setOnClickListener(this);
        viewBind.post.ivMore.setOnClickListener(this);
    }

    @Override
    protected void observeEvent() {
        mDetailVM.squareBeans.observe(this, new LiveDataObserver<SquareBean>() {
            @Override
            public void onSuccess(SquareBean data) {
                mBean = data;
                mAdapter.isPostOwner = LoginManager.getUserId().equals(data.getUserId());
                SquareListAdapter.bind(viewBind.post, data);
                viewBind.post.tvPlayCount.setText(mDetailVM.getWanStr(data.getBrowseCount()));
                viewBind.tvTabComment.setText("评论 " + data.getDiscussCount());
                viewBind.tvTabPraise.setText("赞 " + data.getLikeCount());
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showToast(msg);
                finish();
            }
        });
        mSquareVM.postComments.observe(this, new LiveDataObserver<SquarePostCommentResponseBean>() {
            @Override
            public void onSuccess(SquarePostCommentResponseBean data) {
                if (mDetailVM.isComment()) {
                    show(data.getRecords(), "还没有评论");
                }
            }
        });
        mSquareVM.postPraises.observe(this, new LiveDataObserver<SquarePostPraiseResponseBean>() {
            @Override
            public void onSuccess(SquarePostPraiseResponseBean data) {
                if (!mDetailVM.isComment()) {
                    show(data.getRecords(), "还没有人点赞");
                }
            }
        });
        LiveDataObserver<String> changed = new LiveDataObserver<String>() {
            @Override
            public void onSuccess(String data) {
                refresh();
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showToast(msg);
            }
        };
        mDetailVM.publishCommentResult.observe(this, changed);
        mDetailVM.deleteCommentResult.observe(this, changed);
        mDetailVM.clickPraise.observe(this, changed);
        mDetailVM.canclePraise.observe(this, changed);
        mSquareVM.praiseResult.observe(this, changed);
        mSquareVM.deletePostResult.observe(this, new LiveDataObserver<Integer>() {
            @Override
            public void onSuccess(Integer postId) {
                ToastUtils.showToast("已删除");
                EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_DELETE_POST_UPDATA, postId));
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    @Override
    protected void initData() {
        refresh();
    }

    private void refresh() {
        mDetailVM.loadData(mPostId);
        if (mDetailVM.isComment()) {
            mSquareVM.getPostComments(mPostId);
        } else {
            mSquareVM.getPostPraises(mPostId);
        }
    }

    private void show(java.util.List<?> list, String empty) {
        mAdapter.setDatas(list);
        if (list == null || list.isEmpty()) {
            mDetailVM.showEmptyData(viewBind.placeholder, empty);
        } else {
            viewBind.placeholder.hideLoading();
        }
    }

    private void chooseTab(int type) {
        mDetailVM.setType(type);
        viewBind.tvTabComment.setTextColor(getColor(type == SquareDetailVM.POST_COMMET ? R.color.colorPrimary : R.color.text_gray));
        viewBind.tvTabPraise.setTextColor(getColor(type == SquareDetailVM.POST_PRAISE ? R.color.colorPrimary : R.color.text_gray));
        refresh();
    }

    @Override
    protected void processClick(View view) {
        if (view == viewBind.tvSend) {
            String content = viewBind.etComment.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast("请输入评论内容");
                return;
            }
            viewBind.etComment.setText("");
            chooseTab(SquareDetailVM.POST_COMMET);
            mDetailVM.publishComment(mPostId, content);
        } else if (view == viewBind.tvTabComment) {
            chooseTab(SquareDetailVM.POST_COMMET);
        } else if (view == viewBind.tvTabPraise) {
            chooseTab(SquareDetailVM.POST_PRAISE);
        } else if (view == viewBind.post.llPraise && mBean != null) {
            mSquareVM.praise(mBean);
        } else if (view == viewBind.post.ivMore) {
            SquareListAdapter.confirm(this, "删除后不可恢复", "删除动态", () -> mSquareVM.deletePost(mPostId));
        }
    }

    @Override
    public void onLike(SquarePostCommentResponseBean.Comment comment) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("discussId", comment.getDiscussId());
        params.put("status", comment.getIsLike() == 1 ? 0 : 1);
        mDetailVM.clickorCanclePraise(params, comment.getIsLike() == 1 ? SquareDetailVM.POST_COMMET : SquareDetailVM.POST_PRAISE);
    }

    @Override
    public void onDelete(SquarePostCommentResponseBean.Comment comment) {
        SquareListAdapter.confirm(this, "确定删除这条评论？", "删除评论", () -> mDetailVM.deleteComment(Collections.singletonList(comment.getDiscussId())));
    }
}
