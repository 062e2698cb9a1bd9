/*
 * Displays avatars from AvatarBean items in a RecyclerView, showing a selection overlay on each
 * selected item and passing taps to an optional listener. The adapter holds one current list:
 * setDatas replaces it and updateDatas extends it, and each triggers a full refresh.
 * onBindViewHolder reads that list by position.
 */
package com.im.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.im.bean.AvatarBean;
import com.im.framework.util.glide.ImgLoadUtil;
import com.sskqlslt.app.R;

import java.util.ArrayList;
import java.util.List;

public class AvatarListAdapter extends RecyclerView.Adapter<AvatarListAdapter.AvatarViewHolder> {
    protected LayoutInflater mInflater;
    protected List<AvatarBean> mDatas;
    protected Context mContext;

    public AvatarListAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    public List<AvatarBean> getDatas() {
        return mDatas;
    }

    /**
     * Adopts the given list itself rather than a copy, so later edits through updateDatas or
     * getDatas change the caller's list. When a different list is passed, the old one is emptied
     * first, which also empties any reference getDatas returned earlier.
     */
    public AvatarListAdapter setDatas(List<AvatarBean> datas) {
        if (mDatas != datas) {
            mDatas.clear();
        }
        mDatas = datas;
        notifyDataSetChanged();
        return this;
    }
    /**
     * Appends to whatever list is current; after setDatas that is the caller's own list object.
     */
    public AvatarListAdapter updateDatas(List<AvatarBean> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
        return this;
    }
    @Override
    public AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AvatarViewHolder holder = new AvatarViewHolder(mInflater.inflate(R.layout.item_avatar, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(AvatarViewHolder holder, int position) {
        AvatarBean data = mDatas.get(position);
        // The status icon and its background are shown or hidden together, following the bean's
        // selected flag. Both branches set visibility because holders are recycled and may still
        // show the previous item's state.
        if (data.isSelected()) {
            holder.ivStatus.setVisibility(View.VISIBLE);
            holder.ivStatusBG.setVisibility(View.VISIBLE);
        } else {
            holder.ivStatus.setVisibility(View.GONE);
            holder.ivStatusBG.setVisibility(View.GONE);
        }
        ImgLoadUtil.loadWrap(mContext, data.getFullPath(), holder.ivAvatar, R.mipmap.ic_header_default);
        // The click handler reads the position back from this tag, so it reports the index the row
        // had when it was last bound.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.itemClick(position, v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class AvatarViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivStatus;
        public ImageView ivAvatar;
        public ImageView ivStatusBG;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(io.rong.callkit.R.id.iv_avatar);
            ivStatus = itemView.findViewById(io.rong.imkit1.R.id.iv_status);
            ivStatusBG = itemView.findViewById(R.id.iv_status_bg);
        }
    }

    /**
     * Optional; while it is null, taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void itemClick(int position, View view);
    }
}
