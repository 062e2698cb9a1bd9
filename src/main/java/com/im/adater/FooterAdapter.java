package com.im.adater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sskqlslt.app.R;

/**
 * 通讯录列表底部的"N位联系人"，没有联系人时不显示
 */
public class FooterAdapter extends RecyclerView.Adapter<FooterAdapter.FooterHolder> {
    private int mCount;
    private boolean mHidden = true;

    public void setCount(Integer count) {
        mCount = count == null ? 0 : count;
        mHidden = mCount == 0;
        notifyDataSetChanged();
    }

    public void setHidden(boolean hidden) {
        mHidden = hidden;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FooterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FooterHolder holder, int position) {
        holder.tvCount.setText(String.format("%d位联系人", mCount));
    }

    @Override
    public int getItemCount() {
        return mHidden ? 0 : 1;
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        TextView tvCount;

        FooterHolder(@NonNull View itemView) {
            super(itemView);
            tvCount = itemView.findViewById(R.id.tv_count);
        }
    }
}
