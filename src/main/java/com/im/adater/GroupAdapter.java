/*
 * Shows friend groups as rows, and only one row at a time is expanded to show a nested friend
 * list. A tap calls toggle, which stores the new expandedPosition, rebinds the old and new rows,
 * and asks the load listener for that group's friends. The listener's callback stores the friends
 * on the group and rebinds the row again. bind reads the shared expandedPosition to set the arrow
 * angle and what is visible. setGroups and removeGroup edit the list given to the constructor and
 * keep expandedPosition in step with it.
 */
package com.im.adater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.im.bean.ContactsBean;
import com.im.bean.FriendGroup;
import com.sskqlslt.app.R;

import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupHolder> {

    /**
     * Supplied by the host to fetch a group's friends by id; it reports them through the
     * LoadCallback, and the adapter stores them on the group.
     */
    public interface OnLoadGroupFriendsListener {
        void onLoad(int groupId, LoadCallback callback);
    }

    public interface LoadCallback {
        void onResult(List<ContactsBean> list);
    }

    /**
     * The caller's own list object is kept, so setGroups and removeGroup change that list too.
     */
    private final List<FriendGroup> groups;
    private OnLoadGroupFriendsListener loadListener;
    /**
     * Position of the single expanded row, or NO_POSITION when every row is collapsed.
     */
    private int expandedPosition = RecyclerView.NO_POSITION;
    private OnGroupLongClickListener longClickListener;

    public void setOnGroupLongClickListener(OnGroupLongClickListener listener) {
        this.longClickListener = listener;
    }

    public interface OnGroupLongClickListener {
        void onGroupLongClick(int position, FriendGroup group);
    }


    public GroupAdapter(List<FriendGroup> groups) {
        this.groups = groups;
    }

    public void setOnLoadGroupFriendsListener(OnLoadGroupFriendsListener l) {
        this.loadListener = l;
    }

    /**
     * Copies the new groups into the held list, leaving it empty for null. It collapses every row
     * because the old expanded position may now point at a different group.
     */
    public void setGroups(List<FriendGroup> newGroups) {
        groups.clear();

        if (newGroups != null) {
            groups.addAll(newGroups);
        }
        expandedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group, parent, false);
        return new GroupHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        FriendGroup group = groups.get(position);
        holder.bind(group, position);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }


    /**
     * Example: with row 2 expanded, tapping row 5 sets expandedPosition to 5 and rebinds rows 5
     * and 2. Tapping row 5 again resets it to NO_POSITION and rebinds only row 5.
     */
    private void toggle(int position) {
        // 点开同一个：收起
        if (position == expandedPosition) {
            expandedPosition = RecyclerView.NO_POSITION;
            notifyItemChanged(position);
            return;
        }

        int oldExpanded = expandedPosition;
        expandedPosition = position;

        // 刷新新展开的
        notifyItemChanged(position);

        // 收起旧的（如果有）
        if (oldExpanded != RecyclerView.NO_POSITION) {
            notifyItemChanged(oldExpanded);
        }

        // 懒加载好友
        FriendGroup g = groups.get(position);
        // The request is sent on every expansion, not only the first, so the friends and count are
        // fetched again each time the group is opened.
        if (loadListener != null) {
            loadListener.onLoad(g.getId(), list -> {
                g.setFriends(list);
                // 拉到数据后更新人数并刷新
                g.setCount(list.size());
                notifyItemChanged(position);
            });
        }
    }


    class GroupHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvCount;
        ImageView ivArrow;
        RecyclerView rvFriends;

        FriendAdapter friendAdapter;


        GroupHolder(@NonNull View v) {
            super(v);
            tvName = v.findViewById(R.id.tvGroupName);
            tvCount = v.findViewById(R.id.tvCount);
            ivArrow = v.findViewById(io.rong.sight.R.id.ivArrow);
            rvFriends = v.findViewById(R.id.rvFriends);

            rvFriends.setLayoutManager(new LinearLayoutManager(v.getContext()));

            rvFriends.setNestedScrollingEnabled(false); // 避免和外层 RecyclerView 抢滚动

            friendAdapter = new FriendAdapter();
            rvFriends.setAdapter(friendAdapter);

        }

        void bind(@NonNull FriendGroup g, int position) {
            itemView.setOnLongClickListener(v -> {
                if (longClickListener != null) {
                    // Reads the holder's current adapter position, not the bound one, so the
                    // long-press reports the row's present index.
                    longClickListener.onGroupLongClick(getBindingAdapterPosition(), groups.get(getBindingAdapterPosition()));
                }
                return true;
            });

            tvName.setText(g.name);

            // Expansion is derived only from the shared expandedPosition, so a recycled holder
            // never keeps another group's expanded state.
            boolean expanded = (position == expandedPosition);
            ivArrow.setRotation(expanded ? 90f : 0f);

            if (expanded) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(String.valueOf(g.count));
                rvFriends.setVisibility(View.VISIBLE);
                // Posting the layout request makes the nested list measure again on a later frame,
                // after it has become visible.
                rvFriends.post(() -> rvFriends.requestLayout());
            } else {
                tvCount.setVisibility(View.GONE);
                rvFriends.setVisibility(View.GONE);
            }

            if (g.friends != null) {
                friendAdapter.submitList(g.friends);
            } else {
                friendAdapter.submitList(null);
            }


            // The click keeps the position passed to bind, which is why removeGroup rebinds every
            // row after the removed one.
            itemView.setOnClickListener(v -> toggle(position));
        }
    }

    public void removeGroup(int position) {
        if (position < 0 || position >= groups.size()) {
            return;
        }

        groups.remove(position);

        // 同步调整展开位置
        if (expandedPosition == position) {
            expandedPosition = RecyclerView.NO_POSITION;

        } else if (expandedPosition > position) {
            expandedPosition--;
        }
        notifyItemRemoved(position);
        // Rebinds every row from the removed index to the end, so their stored click positions and
        // expanded state match the shifted indices.
        notifyItemRangeChanged(position, groups.size() - position);
    }


}
