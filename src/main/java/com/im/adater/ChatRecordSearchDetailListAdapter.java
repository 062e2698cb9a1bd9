/*
 * Lists individual messages that match a chat search. Each row has an avatar, name, time and
 * message text, and the first occurrence of the search text is drawn in a highlight colour. The
 * search text is set separately through setSearchTxt and read during binding. The setters refill
 * the adapter's own list and redraw every row. Taps reach an optional listener with the row's
 * bound position, and times are formatted by formatTimestamp in the Asia/Shanghai zone.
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
import com.im.framework.util.glide.ImgLoadUtil;
import com.sskqlslt.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ChatRecordSearchDetailListAdapter extends RecyclerView.Adapter<ChatRecordSearchDetailListAdapter.SearchFriendViewHolder> {
    protected LayoutInflater mInflater;
    protected List<ChatRecordDetailBean> mDatas;
    protected Context mContext;

    public ChatRecordSearchDetailListAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    public List<ChatRecordDetailBean> getDatas() {
        return mDatas;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the argument are not
     * shown until a setter is called again.
     */
    public ChatRecordSearchDetailListAdapter setDatas(List<ChatRecordDetailBean> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
        return this;
    }

    /**
     * Replaces the contents with exactly one entry.
     */
    public void setDatas(ChatRecordDetailBean groupInfo) {
        mDatas.clear();
        mDatas.add(groupInfo);
        notifyDataSetChanged();
    }

    public ChatRecordSearchDetailListAdapter updateDatas(List<ChatRecordDetailBean> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
        return this;
    }

    @Override
    public SearchFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SearchFriendViewHolder holder = new SearchFriendViewHolder(mInflater.inflate(R.layout.item_chat_record_detail_search, parent, false));
        return holder;
    }


    @Override
    public void onBindViewHolder(final SearchFriendViewHolder holder, final int position) {
        ChatRecordDetailBean user = mDatas.get(position);

        ImgLoadUtil.loadWrap(mContext, user.getImg(), holder.avatar, R.drawable.ic_user_default);
        // The click handler reads the position from this tag, so it reports the index the row had
        // when it was last bound.
        holder.itemView.setTag(position);

        holder.itemView.setOnClickListener(view -> {
            int p = (int) view.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, p);
            }
        });
        holder.tvName.setText(user.getName());
        holder.tvTime.setText(formatTimestamp(user.getTime()));
        // The divider is hidden only under the last row. It is set in both branches because
        // holders are recycled.
        if (position == mDatas.size() - 1) {
            holder.mViewDivider.setVisibility(View.GONE);
        } else {
            holder.mViewDivider.setVisibility(View.VISIBLE);
        }
        // With no search text, the message is shown without spans and the rest of the method is
        // skipped.
        if (TextUtils.isEmpty(mSearchTxt)) {
            holder.tvContent.setText(user.getMessage());
            return;
        }
        String target = mSearchTxt;
        String text = user.getMessage();
        // The search is case-sensitive and finds only the first occurrence. For the message "hello
        // world" and the search "wor", startIndex is 6 and endIndex is 9. Characters 0–6 get the
        // text colour, 6–9 the highlight and 9–11 the text colour again.
        int startIndex = text.indexOf(target);
        int endIndex = startIndex + target.length();

        if (startIndex < 0) {
            holder.tvContent.setText(text);
            return;
        }

        SpannableString spannableString = new SpannableString(text);

        ForegroundColorSpan spanColor1 = new ForegroundColorSpan(Color.parseColor("#292A2D"));
        ForegroundColorSpan spanColor2 = new ForegroundColorSpan(Color.parseColor("#169B74"));

        // A match at index 0 has no leading part, so only the highlight is applied here. When the
        // match reaches the end of the text, the trailing span set after this branch covers an
        // empty range.
        if (startIndex == 0) {
            // spanColor2
            spannableString.setSpan(spanColor2, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // spanColor1
            spannableString.setSpan(spanColor1, 0, startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // spanColor2
            spannableString.setSpan(spanColor2, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // spanColor1
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#292A2D")), endIndex, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.tvContent.setText(spannableString);
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    public static class SearchFriendViewHolder extends RecyclerView.ViewHolder {
        public View content;
        public TextView tvName;
        public TextView tvContent;
        public CircleImageView avatar;
        public TextView tvTime;
        public View mViewDivider;


        public SearchFriendViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(io.rong.callkit.R.id.tv_name);
            avatar = itemView.findViewById(io.rong.callkit.R.id.iv_avatar);
            tvContent = itemView.findViewById(io.rong.sight.R.id.tv_content);
            mViewDivider = itemView.findViewById(R.id.view_divider);
            tvTime = itemView.findViewById(io.rong.sight.R.id.tv_time);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private String mSearchTxt;

    /**
     * Only stores the text. Rows already on screen keep their old highlighting until they are
     * bound again, for example after a setter call.
     */
    public void setSearchTxt(String searchTxt) {
        mSearchTxt = searchTxt;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * Returns HH:mm when the timestamp falls on the current calendar day in Asia/Shanghai, and
     * yyyy/MM/dd otherwise. Both formats use that zone whatever the device zone is. For example, 0
     * ms is 1970-01-01 08:00 there and formats as 1970/01/01.
     */
    public static String formatTimestamp(long timestamp) {
        // 获取北京时区
        TimeZone beijingTimeZone = TimeZone.getTimeZone("Asia/Shanghai");

        // 获取Calendar对象并设置为北京时区
        Calendar cal = Calendar.getInstance(beijingTimeZone);
        cal.setTimeInMillis(timestamp);

        // 获取当前日期在北京时区的Calendar对象
        Calendar nowCal = Calendar.getInstance(beijingTimeZone);

        // Comparing year and day of year together stops the same day in a different year from
        // counting as today.
        boolean isToday = cal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR) &&
                cal.get(Calendar.DAY_OF_YEAR) == nowCal.get(Calendar.DAY_OF_YEAR);

        SimpleDateFormat sdf;
        if (isToday) {
            // 如果是今天，只显示时分
            sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        } else {
            // 如果是其他日期，显示年月日
            sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        }

        // 设置日期格式的时区为北京时区
        sdf.setTimeZone(beijingTimeZone);

        return sdf.format(new Date(timestamp));
    }


}
