package com.im.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordabex.im.databinding.ItemHeadImageBinding;
import com.im.bean.FileBean;
import com.im.framework.util.glide.ImgLoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选头像用的图片宫格，点击交给监听
 */
public class HeadIlmageListAdapter extends RecyclerView.Adapter<HeadIlmageListAdapter.Holder> {
    private final Context mContext;
    private List<FileBean> mDatas = new ArrayList<>();
    private OnItemChildClickListener mListener;

    public interface OnItemChildClickListener {
        void onItemChildClick(HeadIlmageListAdapter adapter, View view, int position);
    }

    public HeadIlmageListAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<FileBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public List<FileBean> getDatas() {
        return mDatas;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(ItemHeadImageBinding.inflate(LayoutInflater.from(mContext), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ImgLoadUtil.loadOriginAdd(mContext, mDatas.get(position).getFilePath(), holder.binding.ivImg);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemChildClick(this, v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ItemHeadImageBinding binding;

        Holder(ItemHeadImageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
