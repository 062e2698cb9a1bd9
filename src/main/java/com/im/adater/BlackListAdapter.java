/*
 * Binds rows of people, each with an avatar URL, a nickname and a suspension tag, through a
 * BaseQuickAdapter and the ItemBlackManBinding view binding. Consecutive items with the same
 * suspension tag are drawn as one rounded card. Each row's background and divider line are chosen
 * by comparing its tag with its neighbours' tags, read from getItems(). The avatar is loaded with
 * Glide into the binding's image view.
 */
package com.im.adater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.im.bean.BlackManBean;
import com.dordabex.im.databinding.ItemBlackManBinding;

import io.rong.imkit1.R;

public class BlackListAdapter extends BaseQuickAdapter<BlackManBean, BlackListAdapter.SBCFriendHolder> {

    @Override
    protected SBCFriendHolder onCreateViewHolder(Context context, ViewGroup viewGroup, int i) {

        return new SBCFriendHolder(ItemBlackManBinding.inflate(LayoutInflater.from(context), viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(SBCFriendHolder holder, int position, BlackManBean entity) {
        // Chooses the card shape. A row alone in its tag group gets all corners rounded and no
        // divider. The first row of a group is rounded on top with a divider, the last is rounded
        // at the bottom without one, and middle rows are plain white with a divider. For tags A,
        // A, B this gives top, bottom, then fully rounded.
        if (position == 0 && entity.getSuspensionTag() != null && getItemCount() > (position + 1) && !entity.getSuspensionTag().equals(getItems().get(position + 1).getSuspensionTag())) {
            holder.binding.content.setBackgroundResource(R.drawable.shape_ffffff_12);
            holder.binding.vLine.setVisibility(View.GONE);
        } else if (position == 0 && entity.getSuspensionTag() != null && getItemCount() == 1) {
            holder.binding.content.setBackgroundResource(R.drawable.shape_ffffff_12);
            holder.binding.vLine.setVisibility(View.GONE);
        } else if (position == 0) {
            holder.binding.content.setBackgroundResource(com.sskqlslt.app.R.drawable.shape_ffffff_top_12);
            holder.binding.vLine.setVisibility(View.VISIBLE);
        } else if (entity.getSuspensionTag() != null
                && !entity.getSuspensionTag().equals(getItems().get(position - 1).getSuspensionTag())
                && getItemCount() > (position + 1) && !entity.getSuspensionTag().equals(getItems().get(position + 1).getSuspensionTag())) {
            holder.binding.content.setBackgroundResource(R.drawable.shape_ffffff_12);
            holder.binding.vLine.setVisibility(View.GONE);
        } else if (entity.getSuspensionTag() != null
                && !entity.getSuspensionTag().equals(getItems().get(position - 1).getSuspensionTag())) {
            if (position == getItemCount() - 1) {
                holder.binding.content.setBackgroundResource(R.drawable.shape_ffffff_12);
                holder.binding.vLine.setVisibility(View.GONE);
            } else {
                holder.binding.content.setBackgroundResource(com.sskqlslt.app.R.drawable.shape_ffffff_top_12);
                holder.binding.vLine.setVisibility(View.VISIBLE);
            }
        } else if (entity.getSuspensionTag() != null && getItemCount() > (position + 1) && !entity.getSuspensionTag().equals(getItems().get(position + 1).getSuspensionTag())) {
            holder.binding.content.setBackgroundResource(com.sskqlslt.app.R.drawable.shape_ffffff_bottom_12);
            holder.binding.vLine.setVisibility(View.GONE);
        } else if (position == getItemCount() - 1) {
            holder.binding.content.setBackgroundResource(com.sskqlslt.app.R.drawable.shape_ffffff_bottom_12);
            holder.binding.vLine.setVisibility(View.GONE);
        } else {
            holder.binding.content.setBackgroundResource(com.dv.indexlib.R.color.white);
            holder.binding.vLine.setVisibility(View.VISIBLE);
        }
        // The default user icon is shown both while the image loads and when loading fails.
        Glide.with(getContext())
                .load(entity.getAvatarUrl())
                .placeholder(com.sskqlslt.app.R.drawable.ic_user_default)
                .error(com.sskqlslt.app.R.drawable.ic_user_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .thumbnail(1f)
                .into(holder.binding.ivAvatar);

        // The ternary only matters for a null nickname, which is shown as an empty string.
        holder.binding.tvName.setText(TextUtils.isEmpty(entity.getNickname()) ? "" : entity.getNickname());

    }

    // 创建 ViewHolder 来持有视图
    public static class SBCFriendHolder extends RecyclerView.ViewHolder {
        public ItemBlackManBinding binding;

        public SBCFriendHolder(ItemBlackManBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
