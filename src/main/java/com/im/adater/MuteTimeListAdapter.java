package com.im.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.im.bean.MuteSelectBean;
import com.sskqlslt.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 时长选项（禁言时长、分享码有效期），选中的一项打勾
 */
public class MuteTimeListAdapter extends RecyclerView.Adapter<MuteTimeListAdapter.Holder> {
    private final Context mContext;
    private List<MuteSelectBean> mDatas = new ArrayList<>();
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void itemClick(int position, View view);
    }

    public MuteTimeListAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<MuteSelectBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_mute_time, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MuteSelectBean bean = mDatas.get(position);
        holder.name.setText(bean.getName());
        holder.name.setSelected(bean.isSelected());
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.itemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
