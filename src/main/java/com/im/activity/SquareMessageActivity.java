package com.im.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivitySquareMessageBinding;
import com.im.adater.SquareCommentAdapter;
import com.im.bean.SquareMessageCommentResponseBean;
import com.im.bean.SquareMessagePraiseResponseBean;
import com.im.bean.SquarePostCommentResponseBean;
import com.im.framework.base.BaseActivity;
import com.im.framework.lib_common.titlebar.DefaultNavigationBar;
import com.im.vm.SquareVM;
import com.sskqlslt.app.R;

import java.util.List;

import livedata.LiveDataObserver;

/**
 * 广场消息：别人对我的动态的评论和赞，点一条看那条动态
 */
public class SquareMessageActivity extends BaseActivity {
    private ActivitySquareMessageBinding viewBind;
    private SquareVM mSquareVM;
    private SquareCommentAdapter mAdapter;
    private boolean isComment = true;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SquareMessageActivity.class));
    }

    @Override
    protected ViewBinding initViewBing() {
        viewBind = ActivitySquareMessageBinding.inflate(getLayoutInflater());
        return viewBind;
    }

    @Override
    protected void initView() {
        new DefaultNavigationBar.Builder(this, viewBind.getRoot()).setText(R.id.title, "消息")
                .setOnClickListener(R.id.back, v -> finish()).create();
        mSquareVM = getViewModel(SquareVM.class);
        mAdapter = new SquareCommentAdapter(new SquareCommentAdapter.OnCommentListener() {
            @Override
            public void onLike(SquarePostCommentResponseBean.Comment comment) {
            }

            @Override
            public void onDelete(SquarePostCommentResponseBean.Comment comment) {
            }
        });
        mAdapter.openPost = true;
        viewBind.rv.setLayoutManager(new LinearLayoutManager(this));
        viewBind.rv.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {
        viewBind.tvTabComment.setOnClickListener(this);
        viewBind.tvTabPraise.setOnClickListener(this);
    }

    @Override
    protected void observeEvent() {
        mSquareVM.commentNews.observe(this, new LiveDataObserver<SquareMessageCommentResponseBean>() {
            @Override
            public void onSuccess(SquareMessageCommentResponseBean data) {
                show(data.getRecords(), "暂无评论");
            }
        });
        mSquareVM.praiseNews.observe(this, new LiveDataObserver<SquareMessagePraiseResponseBean>() {
            @Override
            public void onSuccess(SquareMessagePraiseResponseBean data) {
                show(data.getRecords(), "暂无点赞");
            }
        });
    }

    @Override
    protected void initData() {
        load();
    }

    private void load() {
        viewBind.tvTabComment.setTextColor(getColor(isComment ? R.color.colorPrimary : R.color.text_gray));
        viewBind.tvTabPraise.setTextColor(getColor(isComment ? R.color.text_gray : R.color.colorPrimary));
        if (isComment) {
            mSquareVM.getCommentNews(1);
        } else {
            mSquareVM.getPraiseNews(1);
        }
    }

    private void show(List<SquareMessagePraiseResponseBean.News> list, String empty) {
        mAdapter.setDatas(list);
        if (list == null || list.isEmpty()) {
            viewBind.placeholder.showEmpty(empty);
        } else {
            viewBind.placeholder.hideLoading();
        }
    }

    @Override
    protected void processClick(View view) {
        isComment = view == viewBind.tvTabComment;
        load();
    }
}
