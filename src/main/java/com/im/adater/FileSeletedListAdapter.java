/*
 * Shows the files the user has picked as thumbnails, each with a video badge and a delete icon,
 * and passes taps on the delete icon back to the caller. All rows come from mDatas: setDatas
 * replaces it with the caller's own list object, and the updateDatas overloads append to it, each
 * followed by a change notification. The adapter never removes an item itself. The listener set
 * through setOnItemChildClickListener gets the adapter, the tapped view and the position, and that
 * listener must do the removal.
 */
package com.im.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.im.bean.FileBean;
import com.im.framework.util.glide.ImgLoadUtil;
import com.sskqlslt.app.R;

import java.util.ArrayList;
import java.util.List;

public class FileSeletedListAdapter extends RecyclerView.Adapter<FileSeletedListAdapter.ImageListHolder> {

    protected Context mContext;
    protected List<FileBean> mDatas;
    protected LayoutInflater mInflater;
    private OnItemChildClickListener mOnItemChildClickListener;

    public FileSeletedListAdapter(Context context) {
        this.mContext = context;
        mDatas = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ImageListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageListHolder(mInflater.inflate(R.layout.item_file_seleted, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageListHolder holder, int position) {
        final FileBean bean = mDatas.get(position);
        ImgLoadUtil.loadOriginAdd(mContext, bean.getFilePath(), holder.ivImg);
        // Type 1 shows the video badge and any other type hides it. Setting GONE in the else
        // branch stops a recycled holder from keeping a badge from an earlier item.
        if (bean.getType() == 1) {
            holder.ivVideoTag.setVisibility(View.VISIBLE);
        } else {
            holder.ivVideoTag.setVisibility(View.GONE);
        }
        //执行删除动作
        holder.ivDelete.setTag(position);
        // onClick reads the position back from the tag stored just above, not from the bean
        // captured in this bind.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (Integer) view.getTag();
                // Until setOnItemChildClickListener is called, a tap on the delete icon does
                // nothing.
                if (mOnItemChildClickListener != null) {
                    mOnItemChildClickListener.onItemChildClick(FileSeletedListAdapter.this, view, pos);
                }
            }
        });
    }

    /**
     * After this call the adapter keeps the passed list object itself. The previous list, when it
     * is a different object, is emptied first, and later changes the caller makes to the new list
     * show up here.
     */
    public void setDatas(List<FileBean> datas) {
        if (mDatas != datas) {
            mDatas.clear();
        }
        mDatas = datas;
        notifyDataSetChanged();
    }

    public List<FileBean> getDatas() {
        return mDatas;
    }


    /**
     * Appends one file and notifies only that insertion at the new last index. With 3 items
     * already present, the new file goes in at index 3 and only that row is laid out.
     */
    public void updateDatas(FileBean fileBean) {
        mDatas.add(fileBean);
        notifyItemInserted(mDatas.size() - 1);
    }

    /**
     * Unlike the single-item overload, this redraws every row. An empty list still triggers the
     * full refresh.
     */
    public void updateDatas(List<FileBean> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Finds the three image views once per inflated row so later binds can reuse them.
     */
    public static class ImageListHolder extends RecyclerView.ViewHolder {
        public ImageView ivImg;
        public ImageView ivDelete;
        public ImageView ivVideoTag;

        public ImageListHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            ivVideoTag = itemView.findViewById(R.id.iv_video_tag);
        }
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemClickListener) {
        this.mOnItemChildClickListener = onItemClickListener;
    }


    /**
     * Receives the adapter itself, so one listener can tell apart several adapters that share it.
     */
    public interface OnItemChildClickListener {
        public void onItemChildClick(FileSeletedListAdapter adaper, View view, int position);
    }
}
