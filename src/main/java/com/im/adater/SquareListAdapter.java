package com.im.adater;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordabex.im.databinding.ItemSquareBinding;
import com.im.activity.SquareDetailActivity;
import com.im.bean.SquareBean;
import com.im.framework.lib_common.dialog.CommonDialog;
import com.im.framework.manager.LoginManager;
import com.im.framework.util.TimeUtil;
import com.im.framework.util.glide.ImgLoadUtil;
import com.sskqlslt.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场动态列表：头像、昵称、时间、审核状态、文字、九宫格图片或视频封面、浏览数、赞、评论。
 * 点一条看详情；赞和删除交给宿主
 */
public class SquareListAdapter extends RecyclerView.Adapter<SquareListAdapter.Holder> {
    public interface OnPostListener {
        void onPraise(SquareBean bean, int position);

        void onDelete(SquareBean bean, int position);
    }

    private final List<SquareBean> mDatas = new ArrayList<>();
    private final int mFrom;
    private final OnPostListener mListener;

    /** from: 打开详情时带上的来源（0推荐 1我的 2搜索） */
    public SquareListAdapter(int from, OnPostListener listener) {
        mFrom = from;
        mListener = listener;
    }

    public void setDatas(List<SquareBean> datas, boolean append) {
        if (!append) {
            mDatas.clear();
        }
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public List<SquareBean> getDatas() {
        return mDatas;
    }

    public void remove(int postId) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getPostId() == postId) {
                mDatas.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(ItemSquareBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        bind(holder.b, mDatas.get(position));
        holder.b.llPraise.setOnClickListener(v -> mListener.onPraise(mDatas.get(holder.getAdapterPosition()), holder.getAdapterPosition()));
        holder.b.ivMore.setOnClickListener(v -> mListener.onDelete(mDatas.get(holder.getAdapterPosition()), holder.getAdapterPosition()));
        View.OnClickListener open = v -> SquareDetailActivity.startActivity(v.getContext(), mDatas.get(holder.getAdapterPosition()).getPostId(), mFrom);
        holder.itemView.setOnClickListener(open);
        holder.b.llComment.setOnClickListener(open);
        holder.b.cardVideo.setOnClickListener(open);
    }

    /** 填一条动态（列表和详情共用） */
    public static void bind(ItemSquareBinding b, SquareBean bean) {
        ImgLoadUtil.loadWrap(b.getRoot().getContext(), bean.getHeadImg(), b.ivHead, R.drawable.ic_user_default);
        b.tvTitle.setText(bean.getNickName());
        b.tvTime.setText(TimeUtil.formatDateStr2Desc(bean.getCreateTime(), TimeUtil.dateFormat));
        b.tvStatus.setText(bean.getExamineStatus() == 1 ? "" : bean.getExamineStatus() == 2 ? "未通过" : "审核中");
        b.ivMore.setVisibility(LoginManager.getUserId().equals(bean.getUserId()) ? View.VISIBLE : View.GONE);
        b.tvPostContent.setText(bean.getPostContent());
        b.tvPostContent.setVisibility(bean.getPostContent() == null || bean.getPostContent().isEmpty() ? View.GONE : View.VISIBLE);
        b.nineGridView.setImageUrls(bean.getPostType() == 1 ? bean.getPicUrlList() : null);
        b.cardVideo.setVisibility(bean.getPostType() == 2 ? View.VISIBLE : View.GONE);
        if (bean.getPostType() == 2) {
            ImgLoadUtil.loadWrap(b.getRoot().getContext(), bean.getVideoImgUrl(), b.squarePrepareView.getThumb(), R.drawable.ic_loading_240_180);
        }
        b.tvPlayCount.setText(bean.getBrowseCount() + "次浏览");
        b.ivPraise.setSelected(bean.getIsLike() == 1);
        b.tvPraise.setText(String.valueOf(bean.getLikeCount()));
        b.tvCommentCount.setText("评论 " + bean.getDiscussCount());
    }

    /** 底部确认框：确认后执行 action */
    public static void confirm(Activity activity, String title, String action, Runnable onConfirm) {
        CommonDialog dialog = new CommonDialog.Builder(activity)
                .setContentView(R.layout.dialog_delete_f)
                .setGravity(Gravity.BOTTOM)
                .create();
        ((TextView) dialog.getView(R.id.tv_tilte)).setText(title);
        ((TextView) dialog.getView(R.id.tv_delete_f)).setText(action);
        dialog.setOnclickListener(R.id.tv_delete_f, v -> {
            dialog.dismiss();
            onConfirm.run();
        });
        dialog.setOnclickListener(R.id.tv_cancel, v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ItemSquareBinding b;

        Holder(ItemSquareBinding b) {
            super(b.getRoot());
            this.b = b;
        }
    }
}
