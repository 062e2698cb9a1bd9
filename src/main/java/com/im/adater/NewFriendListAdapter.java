package com.im.adater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.im.bean.NewFriendBean;
import com.im.framework.util.glide.ImgLoadUtil;
import com.sskqlslt.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友申请列表：申请人、验证消息；待处理的显示"查看"按钮（tv_agree），已处理的显示结果
 */
public class NewFriendListAdapter extends RecyclerView.Adapter<NewFriendListAdapter.Holder> {
    private final Context mContext;
    private final List<NewFriendBean> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public NewFriendListAdapter(Context context) {
        mContext = context;
    }

    public List<NewFriendBean> getDatas() {
        return mDatas;
    }

    public void setDatas(List<NewFriendBean> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void updateDatas(List<NewFriendBean> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_new_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        NewFriendBean bean = mDatas.get(position);
        ImgLoadUtil.loadWrap(mContext, bean.getImg(), holder.ivAvatar, R.drawable.ic_user_default);
        holder.tvName.setText(bean.getNick());
        holder.tvContent.setText(TextUtils.isEmpty(bean.getExtra()) ? "请求添加你为好友" : bean.getExtra());
        if (bean.getStatus() == 0) {
            holder.tvAgree.setText("查看");
            holder.tvAgree.setEnabled(true);
        } else {
            holder.tvAgree.setText(bean.getStatus() == 1 ? "已添加" : "已拒绝");
            holder.tvAgree.setEnabled(false);
        }
        View.OnClickListener click = v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.tvAgree.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        TextView tvContent;
        TextView tvAgree;

        Holder(@NonNull View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvAgree = itemView.findViewById(R.id.tv_agree);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
