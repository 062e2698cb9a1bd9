package com.im.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.im.framework.bean.GroupBean;
import com.im.framework.util.glide.ImgLoadUtil;
import com.sskqlslt.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 共同的群：头像和群名(人数)
 */
public class CommonGroupsListAdapter extends RecyclerView.Adapter<CommonGroupsListAdapter.Holder> {
    private final Context mContext;
    private List<GroupBean> mDatas = new ArrayList<>();
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public CommonGroupsListAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<GroupBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public List<GroupBean> getDatas() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_sbc_data, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GroupBean bean = mDatas.get(position);
        holder.name.setText(bean.getGroupNameWithMemberCount());
        String img = bean.getImg() == null ? "" : bean.getImg().split(",")[0];
        ImgLoadUtil.loadWrap(mContext, img, holder.avatar, R.drawable.img_chat_de_group);
        holder.itemView.findViewById(R.id.rc_checkbox).setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView avatar;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            avatar = itemView.findViewById(R.id.iv_avatar);
        }
    }
}
