/*
 * Binds rows of join requests for the current group, using BaseQuickAdapter, which passes each
 * item to onBindViewHolder. The item's channel picks the wording. For "0", a member asks to join:
 * the row shows the applicant's avatar and the group name from GroupManager. For "1", a member
 * invites someone: the row shows the inviter's avatar and the invitee's name. Names are coloured
 * using span ranges worked out from the lengths of the fixed text pieces.
 */
package com.im.adater;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.im.bean.GroupData;
import com.im.framework.bean.GroupBean;
import com.im.manager.GroupManager;
import com.dordabex.im.databinding.ItemJoinRequestBinding;
import com.sskqlslt.app.R;

public class GroupJoinRequestAdapter extends BaseQuickAdapter<GroupData.Member, GroupJoinRequestAdapter.VH> {

    @Override
    protected VH onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new VH(ItemJoinRequestBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    protected void onBindViewHolder(VH holder, int position, GroupData.Member item) {
        if (item == null) return;
        // Any channel other than "0" or "1" falls through the switch, so nothing in the row is
        // set.
        switch (item.getChannel()) {
            case "0"://申请进群
                holder.binding.headView.setImages(item.getUrl());
                holder.binding.tvTips.setText(item.getRequestInfo());
                holder.binding.tvDate.setText(item.getCreateTime());
                // The group name comes from the group cached in GroupManager. If none is cached,
                // the method returns after avatar, tips and date are set, and the content text is
                // not built.
                GroupBean groupBean = GroupManager.getInstance().getGroupInfo();
                if(groupBean==null){
                    return;
                }
                CharSequence oldText = holder.binding.tvContent.getText();
                StringBuilder stringHandleBuilder = new StringBuilder(item.getFriendName())
                        .append("申请加入“")
                        .append(groupBean.getGroupName())
                        .append("”群");
                // TextUtils.equals compares the characters of both sequences, so the spanned text
                // is rebuilt only when the wording differs from what the view already shows.
                if (!TextUtils.equals(oldText, stringHandleBuilder)) {
                    SpannableString stringSpan = new SpannableString(stringHandleBuilder);
                    // 设置名字颜色
                    int nameStart = 0;
                    int nameEnd = item.getFriendName().length();
                    stringSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.binding.tvContent.getContext(), R.color.color_theme)), nameStart, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    stringSpan.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                        }
                    }, nameStart, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // 设置群名颜色
                    int groupStart = nameEnd + 5-1;
                    int groupEnd = groupStart + groupBean.getGroupName().length() + 2;
                    stringSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.binding.tvContent.getContext(), R.color.color_theme)), groupStart, groupEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.binding.tvContent.setText(stringSpan);
                    // LinkMovementMethod makes the view pass touches to its ClickableSpan ranges.
                    holder.binding.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                }
                break;
            case "1"://群成员邀请进群
                holder.binding.headView.setImages(item.getInviteUrl());
                holder.binding.tvTips.setText(item.getRequestInfo());
                holder.binding.tvDate.setText(item.getCreateTime());
                CharSequence oldText1 = holder.binding.tvContent.getText();
                StringBuilder stringBuilder = new StringBuilder(item.getInviteName())
                        .append("邀请“")
                        .append(item.getFriendName())
                        .append("”进群");
                if (!TextUtils.equals(oldText1, stringBuilder)) {
                    SpannableString stringSpan = new SpannableString(stringBuilder);
                    // 设置名字颜色
                    int nameStart = 0;
                    int nameEnd = item.getInviteName().length();
                    stringSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.binding.tvContent.getContext(), R.color.color_theme)), nameStart, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    stringSpan.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                        }
                    }, nameStart, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // 设置被邀请人颜色
                    int groupStart = nameEnd + 3;
                    int groupEnd = groupStart + item.getFriendName().length();
                    stringSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.binding.tvContent.getContext(), R.color.color_theme)), groupStart, groupEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    stringSpan.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                        }
                    }, groupStart, groupEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.binding.tvContent.setText(stringSpan);
                    holder.binding.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                }
                break;
        }
    }

    public static class VH extends RecyclerView.ViewHolder {
        /**
         * Generated view binding for the row; its root is the holder's item view.
         */
        private final ItemJoinRequestBinding binding;

        public VH(ItemJoinRequestBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
