/*
 * Lists groups as one rounded card of rows, followed by one footer row that shows a total count.
 * getItemCount adds one to the group count, and getItemViewType marks the position just past the
 * last group as the footer. Each group row builds a tiled avatar from its comma-separated image
 * URLs and shapes its background by where it sits in the card. Taps on the delete button and on
 * the row content both reach one listener, with the position kept in the view tag. setDatas sets
 * the footer total separately from the loaded groups, and removeItem lowers it by one.
 */
package com.im.adater;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.im.framework.bean.GroupBean;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.sskqlslt.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit1.IMCenter;
import io.rong.imkit1.utils.RongUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected List<GroupBean> mDatas;
    protected LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    /**
     * View types: one for each group row, and one for the single footer row after them.
     */
    public static final int ITEM_NORMAL = 0;
    public static final int ITEM_BOTTOM_COUNT = 1;
    /**
     * Total shown in the footer. setDatas sets it independently of how many groups are loaded, and
     * updateDatas leaves it unchanged.
     */
    public int mTotalCount = 0;
    ArrayList<String> arrayList;


    public GroupsListAdapter(Context context) {
        this.mContext = context;
        mDatas = new ArrayList<>();
        this.mInflater = LayoutInflater.from(context);
    }

    public List<GroupBean> getDatas() {
        return mDatas;
    }


    /**
     * Replaces the groups and the footer total, then redraws everything.
     */
    public GroupsListAdapter setDatas(List<GroupBean> datas, int totalCount) {
        mDatas.clear();
        mDatas.addAll(datas);
        mTotalCount = totalCount;
        notifyDataSetChanged();
        return this;
    }

    /**
     * Appends a further page of groups; the footer total stays as it was.
     */
    public GroupsListAdapter updateDatas(List<GroupBean> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
        return this;
    }

    /**
     * The footer is the row whose position equals the number of groups. Example: three groups give
     * four rows, where positions 0–2 are groups and 3 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == mDatas.size()) {
            return ITEM_BOTTOM_COUNT;
        } else {
            return ITEM_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_NORMAL:
                return new GroupsViewHolder(
                        mInflater.inflate(R.layout.item_groups, parent, false));
            case ITEM_BOTTOM_COUNT:
                return new BottomViewHolder(
                        mInflater.inflate(R.layout.item_group_count, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupsViewHolder) {
            GroupsViewHolder groupsViewHolder = (GroupsViewHolder) holder;
            GroupBean dataBean = mDatas.get(position);

            // img holds comma-separated URLs that CombineBitmap tiles into one 44dp avatar with
            // 1dp gaps and a placeholder drawable. Any exception while building it, such as a null
            // img reaching split, is caught so the rest of the row still binds.
            try {
                String[] u = dataBean.getImg().split(",");
                CombineBitmap.init(IMCenter.getInstance().getContext())
                        .setLayoutManager(new WechatLayoutManager())
                        .setSize(RongUtils.dip2px(44))
                        .setGap(RongUtils.dip2px(1))
                        .setGapColor(Color.parseColor("#F0F2F5"))
                        .setPlaceholder(io.rong.callkit.R.drawable.img_chat_de_group)
                        .setUrls(u)
                        .setImageView(groupsViewHolder.avatar)
                        .build();

            } catch (Exception e) {

            }

            // The group rows form one rounded card. A lone row is rounded on every corner, the
            // first of several only at the top, the last only at the bottom, and middle rows are
            // square. The delete button's background follows the same right-hand corners.
            if (position == 0) {
                if (mDatas.size() == 1) {
                    groupsViewHolder.content.setBackgroundResource(io.rong.imkit1.R.drawable.shape_ffffff_12);
                    groupsViewHolder.tvDelete.setBackgroundResource(R.drawable.shape_e95b5b_right_12);
                } else {
                    groupsViewHolder.content.setBackgroundResource(R.drawable.shape_ffffff_top_12);
                    groupsViewHolder.tvDelete.setBackgroundResource(R.drawable.shape_e95b5b_topright_12);
                }
            } else if (position == mDatas.size() - 1) {
                groupsViewHolder.content.setBackgroundResource(R.drawable.shape_ffffff_bottom_12);
                groupsViewHolder.vLine.setVisibility(View.GONE);
                groupsViewHolder.tvDelete.setBackgroundResource(R.drawable.shape_e95b5b_bottomright_12);
            } else {
                groupsViewHolder.content.setBackgroundResource(com.dv.indexlib.R.color.white);
                groupsViewHolder.tvDelete.setBackgroundResource(R.color.color_e95b5b);
            }
            // The separator is hidden only under the last group row. Holders are recycled, so it
            // is made visible again on every other row.
            if (position == mDatas.size() - 1) {
                groupsViewHolder.vLine.setVisibility(View.GONE);
            } else {
                groupsViewHolder.vLine.setVisibility(View.VISIBLE);
            }
            groupsViewHolder.tvName.setText(dataBean.getGroupName());
            // Delete and content taps both go to the same listener with the position from the
            // view's tag; the listener tells them apart by the view it receives.
            groupsViewHolder.tvDelete.setTag(position);
            groupsViewHolder.tvDelete.setOnClickListener(v -> {
                int pos = (int) v.getTag();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, pos);
                }
            });

            groupsViewHolder.clContent.setTag(position);
            groupsViewHolder.clContent.setOnClickListener(v -> {
                int pos = (int) v.getTag();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, pos);
                }
            });

        } else if (holder instanceof BottomViewHolder) {
            BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
            // Footer text is the stored total followed by a Chinese unit, for example 12 gives
            // "12个群组".
            String countStr = String.format("%s个群组", mTotalCount);
            bottomViewHolder.tvCount.setText(countStr);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the group count to leave room for the footer, so the footer appears even
        // when there are no groups.
        return mDatas != null ? mDatas.size() + 1 : 0;
    }

    /**
     * Ignores positions outside the list. Otherwise it removes the group, lowers the footer total
     * by one and tells the RecyclerView about that single removed row.
     */
    public void removeItem(int postion) {
        if (postion > -1 && postion < mDatas.size()) {
            mTotalCount--;
            mDatas.remove(postion);
            notifyItemRemoved(postion);
        }
    }


    /**
     * 创建ViewHolder
     */
    public static class GroupsViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public CircleImageView avatar;
        public View content;
        public View vLine;
        public TextView tvDelete;
        public View clContent;


        public GroupsViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(io.rong.callkit.R.id.tv_name);
            avatar = itemView.findViewById(io.rong.callkit.R.id.iv_avatar);
            content = itemView.findViewById(com.rxhttp.R.id.content);
            vLine = itemView.findViewById(io.rong.imkit1.R.id.v_line);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            clContent = itemView.findViewById(R.id.cl_content);
        }
    }

    /**
     * 创建ViewHolder
     */
    public static class BottomViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCount;

        public BottomViewHolder(View itemView) {
            super(itemView);
            tvCount = itemView.findViewById(R.id.tv_count);
        }
    }


    /**
     * One listener receives the taps from both the delete button and the row content.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * RecyclerView ItemClickListener
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


}
