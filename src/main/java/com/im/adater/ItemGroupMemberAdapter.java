package com.im.adater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.im.activity.ChatInfoActivity;
import com.im.activity.GroupApplyMultiChooseActivity;
import com.im.bean.GroupData;
import com.im.framework.util.glide.ImgLoadUtil;
import com.sskqlslt.app.R;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;

/**
 * 群成员宫格：头像和昵称，点开成员资料（带群id，管理员可在那里禁言）；末尾的"+"、"-"邀请和移除成员
 */
public class ItemGroupMemberAdapter extends RecyclerView.Adapter<ItemGroupMemberAdapter.Holder> {
    private final String groupId;
    private List<GroupData.Member> list = new ArrayList<>();
    private List<GroupData.Member> originalList = new ArrayList<>();

    public ItemGroupMemberAdapter(String groupId) {
        this.groupId = groupId;
    }

    public void submitList(List<GroupData.Member> members) {
        list = members == null ? new ArrayList<>() : members;
        notifyDataSetChanged();
    }

    /** 完整的成员列表（宫格里可能只显示一部分） */
    public void setOriginalList(List<GroupData.Member> members) {
        originalList = new ArrayList<>(members);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GroupData.Member member = list.get(position);
        if (member.getType() != 0) {
            holder.name.setText("");
            holder.avatar.setImageResource(member.getType() == 2 ? R.drawable.ic_member_add : R.drawable.ic_member_remove);
            // "+"从好友中邀请（不列出已在群里的），"-"从成员中移除（不列出自己）
            ArrayList<String> excluded = new ArrayList<>();
            if (member.getType() == 2) {
                for (GroupData.Member m : originalList) {
                    excluded.add(m.getUserId());
                }
            } else {
                excluded.add(RongIMClient.getInstance().getCurrentUserId());
            }
            holder.itemView.setOnClickListener(v -> GroupApplyMultiChooseActivity.start(v.getContext(),
                    member.getType() == 2 ? 0 : 1, groupId, excluded));
            return;
        }
        holder.name.setText(member.getNick());
        ImgLoadUtil.loadWrap(holder.itemView.getContext(), member.getImg(), holder.avatar, R.drawable.ic_user_default);
        holder.itemView.setOnClickListener(v -> ChatInfoActivity.startActivity(v.getContext(), member.getUserId(), member.getImg(),
                member.getNick(), "", ChatInfoActivity.PRIVATE, ChatInfoActivity.OTHER_PAGER, groupId));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView avatar;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            avatar = itemView.findViewById(R.id.iv_avatar);
        }
    }
}
