/*
 * Does the same job as the folder list adapter, but inflates item_floder_for_mix for each row. It
 * shows each folder's name, file count and first-file cover, and sends the tapped position to an
 * optional OnItemClickListener. setDatas replaces the contents with a copy of the given list, and
 * updateDatas appends to it. Both trigger a full redraw and return this for chaining.
 */
package com.im.adater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.im.bean.FileBean;
import com.im.bean.FloderBean;
import com.im.framework.util.glide.ImgLoadUtil;
import com.sskqlslt.app.R;

import java.util.ArrayList;
import java.util.List;

public class FloderListForMixAdapter extends RecyclerView.Adapter<FloderListForMixAdapter.FloderListViewHolder> {
    protected Context mContext;
    protected List<FloderBean> mDatas;
    protected LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    public FloderListForMixAdapter(Context context) {
        this.mContext = context;
        mDatas = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    public List<FloderBean> getDatas() {
        return mDatas;
    }

    /**
     * Clears first and then copies, so the caller keeps its own list. A null argument throws only
     * after the old rows are gone.
     */
    public FloderListForMixAdapter setDatas(List<FloderBean> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
        return this;
    }


    /**
     * Appends on top of the current folders, with no check for duplicates.
     */
    public FloderListForMixAdapter updateDatas(List<FloderBean> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
        return this;
    }

    @Override
    public FloderListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FloderListViewHolder(mInflater.inflate(R.layout.item_floder_for_mix, parent, false));
    }

    @Override
    public void onBindViewHolder(final FloderListViewHolder holder, final int position) {
        FloderBean bean = mDatas.get(position);
        holder.tvName.setText(bean.getFloderName());
        // The count comes from getFileSize as a plain decimal, for example 7 shows as "7".
        holder.tvCount.setText(String.format("%d", bean.getFileSize()));
        // The cover is set only when the first file has a non-empty path. Folders without one show
        // no cover.
        if (bean.getFiles() != null && bean.getFiles().size() > 0 && !TextUtils.isEmpty(bean.getFiles().get(0).getFilePath())) {
            FileBean fileBean = bean.getFiles().get(0);
            ImgLoadUtil.loadOriginAdd(mContext, fileBean.getFilePath(), holder.ivImg);
        } else {
            // Clearing the drawable here is what keeps a reused holder from showing the last
            // folder's cover.
            holder.ivImg.setImageDrawable(null);
        }
        // The tag carries the bind-time position to onClick below, which hands it to the listener.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.itemClick(pos, v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Gives zero rows if mDatas has been set to null.
        return mDatas != null ? mDatas.size() : 0;
    }

    public static class FloderListViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        View vLine;
        ImageView ivImg;
        TextView tvCount;

        /**
         * The name and divider ids are taken from the io.rong library R classes, while the image
         * and count use the app's own R.
         */
        public FloderListViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(io.rong.callkit.R.id.tv_name);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvCount = itemView.findViewById(R.id.tv_count);
            vLine = itemView.findViewById(io.rong.imkit1.R.id.v_line);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets view type 0 and every other position gets 1. Both types still get
        // item_floder_for_mix.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public interface OnItemClickListener {
        public void itemClick(int pos, View v);
    }
}
