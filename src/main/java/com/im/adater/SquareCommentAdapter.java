package com.im.adater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordabex.im.databinding.ItemSquareCommentBinding;
import com.im.activity.SquareDetailActivity;
import com.im.bean.SquareMessagePraiseResponseBean;
import com.im.bean.SquarePostCommentResponseBean;
import com.im.framework.manager.LoginManager;
import com.im.framework.util.TimeUtil;
import com.im.framework.util.glide.ImgLoadUtil;
import com.sskqlslt.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情里的评论（可赞，自己的或自己动态下的可删）或点赞的人
 */
public class SquareCommentAdapter extends RecyclerView.Adapter<SquareCommentAdapter.Holder> {
    public interface OnCommentListener {
        void onLike(SquarePostCommentResponseBean.Comment comment);

        void onDelete(SquarePostCommentResponseBean.Comment comment);
    }

    private final List<Object> mDatas = new ArrayList<>();
    private final OnCommentListener mListener;
    /** 动态作者可以删除动态下的所有评论 */
    public boolean isPostOwner;
    /** 消息列表里点一行打开那条动态 */
    public boolean openPost;

    public SquareCommentAdapter(OnCommentListener listener) {
        mListener = listener;
    }

    public void setDatas(List<?> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(ItemSquareCommentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ItemSquareCommentBinding b = holder.b;
        Object item = mDatas.get(position);
        if (item instanceof SquarePostCommentResponseBean.Comment) {
            SquarePostCommentResponseBean.Comment c = (SquarePostCommentResponseBean.Comment) item;
            ImgLoadUtil.loadWrap(b.getRoot().getContext(), c.getHeadImg(), b.ivAvatar, R.drawable.ic_user_default);
            b.tvName.setText(c.getNickName());
            b.tvContent.setText(c.getDiscussContent());
            b.tvTime.setText(TimeUtil.formatDateStr2Desc(c.getCreateTime(), TimeUtil.dateFormat));
            b.ivLike.setSelected(c.getIsLike() == 1);
            b.tvLikeCount.setText(String.valueOf(c.getLikeCount()));
            b.llLike.setVisibility(View.VISIBLE);
            b.llLike.setOnClickListener(v -> mListener.onLike(c));
            b.tvDelete.setVisibility(isPostOwner || LoginManager.getUserId().equals(c.getUserId()) ? View.VISIBLE : View.GONE);
            b.tvDelete.setOnClickListener(v -> mListener.onDelete(c));
        } else {
            SquareMessagePraiseResponseBean.News n = (SquareMessagePraiseResponseBean.News) item;
            ImgLoadUtil.loadWrap(b.getRoot().getContext(), n.getHeadImg(), b.ivAvatar, R.drawable.ic_user_default);
            b.tvName.setText(n.getNickName());
            b.tvContent.setText(n.getDiscussContent() != null ? "评论了你的动态：" + n.getDiscussContent()
                    : openPost ? "赞了你的动态：" + n.getPostContent() : "赞了这条动态");
            b.getRoot().setOnClickListener(openPost ? v -> SquareDetailActivity.startActivity(v.getContext(), n.getPostId(), 1) : null);
            b.tvTime.setText(TimeUtil.formatDateStr2Desc(n.getCreateTime(), TimeUtil.dateFormat));
            b.llLike.setVisibility(View.GONE);
            b.tvDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ItemSquareCommentBinding b;

        Holder(ItemSquareCommentBinding b) {
            super(b.getRoot());
            this.b = b;
        }
    }
}
