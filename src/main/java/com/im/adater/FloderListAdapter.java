/*
 * Lists folders, each with its name, a file count and a cover taken from its first file, and
 * reports which row was tapped. setDatas clears the adapter's own list and copies the given
 * folders into it, while updateDatas appends to it. Both redraw every row and return the adapter
 * so calls can be chained. Every row inflates item_floder. Taps go to the OnItemClickListener
 * registered through setOnItemClickListener, if one is set.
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

public class FloderListAdapter extends RecyclerView.Adapter<FloderListAdapter.FloderListViewHolder> {

    protected Context mContext;
    protected List<FloderBean> mDatas;
    protected LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    public FloderListAdapter(Context context) {
        this.mContext = context;
        mDatas = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    public List<FloderBean> getDatas() {
        return mDatas;
    }

    /**
     * Copies the elements, so later changes to the caller's list do not show here until setDatas
     * or updateDatas runs again. Passing null throws at addAll after the old items are already
     * cleared.
     */
    public FloderListAdapter setDatas(List<FloderBean> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
        return this;
    }


    /**
     * Adds to the end without removing anything, so calling it twice with the same list shows
     * every folder twice.
     */
    public FloderListAdapter updateDatas(List<FloderBean> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
        return this;
    }

    @Override
    public FloderListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FloderListViewHolder(mInflater.inflate(R.layout.item_floder, parent, false));
    }

    @Override
    public void onBindViewHolder(final FloderListViewHolder holder, final int position) {
        FloderBean bean = mDatas.get(position);
        holder.tvName.setText(bean.getFloderName());
        // Formats the count as a plain integer, so 12 files show as "12", with no label added.
        holder.tvCount.setText(String.format("%d", bean.getFileSize()));
        // The cover loads only when a first file exists and its path is non-empty. Otherwise ivImg
        // is cleared, so a recycled holder does not keep the previous folder's cover.
        if (bean.getFiles() != null && bean.getFiles().size() > 0 && !TextUtils.isEmpty(bean.getFiles().get(0).getFilePath())) {
            FileBean fileBean = bean.getFiles().get(0);
            ImgLoadUtil.loadOriginAdd(mContext, fileBean.getFilePath(), holder.ivImg);
        } else {
            holder.ivImg.setImageDrawable(null);
        }
        // The position stored here is read back in onClick, and the listener gets that index, not
        // the bean.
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
        // The null check covers a subclass that sets the protected mDatas to null. In that case
        // the list shows no rows.
        return mDatas != null ? mDatas.size() : 0;
    }

    public static class FloderListViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        View vLine;
        ImageView ivImg;
        TextView tvCount;

        /**
         * tvName and vLine resolve their ids from the io.rong library R classes, and the other two
         * views from the app's R.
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
        // Returns 0 for the first row and 1 for all others. onCreateViewHolder ignores viewType
        // and inflates the same layout for both.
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
