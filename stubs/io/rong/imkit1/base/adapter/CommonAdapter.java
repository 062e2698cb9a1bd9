/*
 * Stand-in for the IM kit's CommonAdapter (kit forked as io.rong.imkit1, can't be had): a list of
 * rows of one layout, bound by the subclass.
 */
package io.rong.imkit1.base.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected final int mLayoutId;
    protected List<T> mData = new ArrayList<>();
    private OnItemClickListener<T> listener;

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position);
    }

    public CommonAdapter(int layoutId) {
        mLayoutId = layoutId;
    }

    public void setData(List<T> data) {
        mData = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    public abstract void bindData(ViewHolder viewHolder, T item, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        T item = mData.get(position);
        bindData(holder, item, position);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
