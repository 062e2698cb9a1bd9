package com.im.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.im.bean.FileBean;
import com.im.framework.util.glide.ImgLoadUtil;
import com.sskqlslt.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册宫格：缩略图、视频标记、选中序号；点击交给监听
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.Holder> {
    protected final Context mContext;
    protected List<FileBean> mDatas = new ArrayList<>();
    private OnItemChildClickListener mListener;

    public interface OnItemChildClickListener {
        void onItemChildClick(FileListAdapter adapter, View view, int position);
    }

    public FileListAdapter(Context context) {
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
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_album_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.contains("refresh_tvNum")) {
            bindNum(holder, mDatas.get(position));
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FileBean bean = mDatas.get(position);
        ImgLoadUtil.loadOriginAdd(mContext, bean.getFilePath(), holder.ivImg);
        holder.ivVideoTag.setVisibility(bean.getType() == 1 ? View.VISIBLE : View.GONE);
        bindNum(holder, bean);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemChildClick(this, v, holder.getAdapterPosition());
            }
        });
    }

    private void bindNum(Holder holder, FileBean bean) {
        holder.tvNum.setText(bean.getSelectedNum() > 0 ? String.valueOf(bean.getSelectedNum()) : "");
        holder.tvNum.setSelected(bean.getSelectedNum() > 0);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivImg;
        final ImageView ivVideoTag;
        final TextView tvNum;

        Holder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            ivVideoTag = itemView.findViewById(R.id.iv_video_tag);
            tvNum = itemView.findViewById(R.id.tv_num);
        }
    }
}
