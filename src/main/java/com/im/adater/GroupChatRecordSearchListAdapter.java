/*
 * Lists chat-record search hits, each with an avatar, a sender name, a formatted time and the
 * message text. Callers fill the list with setDatas or updateDatas and set the keyword with
 * setSearchTxt. onBindViewHolder then colours the first match of that keyword in each message. A
 * row click reaches the listener with the position stored in the row's tag.
 */
package com.im.adater;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.im.bean.ChatRecordDetailBean;
import com.im.framework.util.TimeUtil;
import com.im.framework.util.glide.ImgLoadUtil;
import com.sskqlslt.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录搜索列表adapter
 */
public class GroupChatRecordSearchListAdapter extends RecyclerView.Adapter<GroupChatRecordSearchListAdapter.SearchFriendViewHolder> {

    protected Context mContext;
    protected List<ChatRecordDetailBean> mDatas;
    protected LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Keyword to highlight; null or empty shows messages without colouring. Setting it does not
     * refresh the list, so it takes effect from the next bind.
     */
    private String mSearchTxt;

    public GroupChatRecordSearchListAdapter(Context context) {
        this.mContext = context;
        mDatas = new ArrayList<>();
        this.mInflater = LayoutInflater.from(context);
    }

    public List<ChatRecordDetailBean> getDatas() {
        return mDatas;
    }

    /**
     * Replaces the whole list and returns the adapter for chaining.
     */
    public GroupChatRecordSearchListAdapter setDatas(List<ChatRecordDetailBean> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
        return this;
    }

    /**
     * Shows exactly one record and drops any others.
     */
    public void setDatas(ChatRecordDetailBean info) {
        mDatas.clear();
        mDatas.add(info);
        notifyDataSetChanged();
    }

    /**
     * Appends a page of results. The full refresh also lets the row that was last before the
     * append show its divider again.
     */
    public GroupChatRecordSearchListAdapter updateDatas(List<ChatRecordDetailBean> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
        return this;
    }

    @Override
    public SearchFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchFriendViewHolder(
                mInflater.inflate(R.layout.item_chat_record_detail_search, parent, false));
    }

    @Override
    public void onBindViewHolder(final SearchFriendViewHolder holder, final int position) {
        ChatRecordDetailBean dataBean = mDatas.get(position);
        ImgLoadUtil.loadWrap(mContext, dataBean.getImg(), holder.avatar, R.drawable.ic_user_default);
        // The tag holds this bind's position and the click reads it back from the view, so the
        // same listener code serves every row.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(v -> {
            int pos = (int) v.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, pos);
            }
        });
        holder.tvName.setText(dataBean.getName());
        holder.tvTime.setText(TimeUtil.formatDateStr2Desc(dataBean.getTime(), TimeUtil.dateFormat));
        //分割线控制
        if (position == mDatas.size() - 1) {
            holder.mViewDivider.setVisibility(View.GONE);
        } else {
            holder.mViewDivider.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mSearchTxt)) {
            holder.tvContent.setText(dataBean.getMessage());
        } else {
            String key = mSearchTxt;
            String value = dataBean.getMessage();
            // indexOf finds only the first occurrence and compares characters exactly, so matching
            // is case-sensitive. Example: message "hello world" with key "wor" gives start 6 and
            // end 9. Characters 0–6 and 9–11 get the dark colour and 6–9 get the highlight.
            int start = value.indexOf(key);
            int end = start + key.length();
            // start is -1 when the keyword is absent, so end is meaningless here and the message
            // is shown as plain text.
            if (start < 0) {
                holder.tvContent.setText(value);
            } else {
                SpannableString spannableString = new SpannableString(value);
                ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#292A2D"));
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#169B74"));
                //关键字为开头
                if (start == 0) {
                    spannableString.setSpan(blueSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(blackSpan, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(blueSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                //关键字之后的部分
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#292A2D")), end, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvContent.setText(spannableString);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    public void setSearchTxt(String searchTxt) {
        this.mSearchTxt = searchTxt;
    }

    /**
     * 创建ViewHolder
     */
    public static class SearchFriendViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public CircleImageView avatar;
        public View content;
        public TextView tvContent;
        public View mViewDivider;
        public TextView tvTime;

        public SearchFriendViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(io.rong.callkit.R.id.tv_name);
            avatar = itemView.findViewById(io.rong.callkit.R.id.iv_avatar);
            tvContent = itemView.findViewById(io.rong.sight.R.id.tv_content);
            mViewDivider = itemView.findViewById(R.id.view_divider);
            tvTime = itemView.findViewById(io.rong.sight.R.id.tv_time);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * RecyclerView ItemClickListener
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }


}
