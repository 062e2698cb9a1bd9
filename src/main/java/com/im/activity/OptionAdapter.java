/*
 * Single-choice option list for a RecyclerView. Each OptionItem carries its own selected flag, and
 * the adapter keeps the chosen row's index in selectedPosition, with -1 meaning none. setData
 * loads the items and preselects one by id. Taps move or toggle the selection, and getSelectedItem
 * reads it back.
 */
package com.im.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.im.bean.OptionItem;
import com.sskqlslt.app.R;

import java.util.ArrayList;
import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.Holder> {

    /**
     * The adapter's own list; setData refills it, so later changes to the caller's list are not
     * seen. The items themselves are shared, though, and their selected flag is written here.
     */
    private final List<OptionItem> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private int selectedPosition = -1;

    /**
     * @param data              列表数据
     * @param defaultSelectedId 默认选中的ID（传0或无效则不选中）
     */
    public void setData(List<OptionItem> data, long defaultSelectedId) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        selectedPosition = -1; // 初始化选中位置
        // 遍历设置默认选中状态
        for (int i = 0; i < list.size(); i++) {
            OptionItem item = list.get(i);
            // 如果有效且ID匹配，则设为选中状态
            if (defaultSelectedId > 0 && item.getId() == defaultSelectedId) {
                item.selected = true;
                selectedPosition = i;
            } else {
                item.selected = false;
            }
        }
        notifyDataSetChanged();
    }

    public OptionItem getSelectedItem() {
        if (selectedPosition == -1) {
            return null;
        }
        // null means nothing is chosen: either setData found no match or the chosen row was tapped
        // again.
        return list.get(selectedPosition);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_option_for_fg, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        OptionItem item = list.get(position);
        holder.tvName.setText(item.name);
        // 根据状态显示/隐藏勾选图标
        holder.ivCheck.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);

        holder.itemView.setOnClickListener(v -> {
            // Example: with row 2 chosen, tapping row 5 clears row 2's flag, redraws both rows and
            // stores 5. Tapping row 5 again deselects it and stores -1. The listener is told in
            // both cases and can read item.selected.
            if (selectedPosition == position) {
                // 点击已选中的，取消选中
                item.selected = false;
                notifyItemChanged(position);
                selectedPosition = -1;
            } else {
                // 点击未选中的，取消之前的选中
                if (selectedPosition != -1) {
                    list.get(selectedPosition).selected = false;
                    notifyItemChanged(selectedPosition);
                }
                // 选中当前的
                item.selected = true;
                notifyItemChanged(position);
                selectedPosition = position;
            }

            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivCheck;

        Holder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            ivCheck = itemView.findViewById(R.id.ivCheck);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, OptionItem model);
    }
}
