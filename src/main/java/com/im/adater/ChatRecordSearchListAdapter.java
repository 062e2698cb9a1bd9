/*
 * Lists conversations that match a chat search, one row per conversation. Each row shows an
 * avatar, name, the latest matching message, a time and the number of matching records. Each bean
 * carries its own search text, and binding uses it to highlight the first case-insensitive match
 * in the trimmed message. Type 2 rows load a single image, while type 1 rows combine
 * comma-separated URLs into one grid image. The whole bind runs inside a try block, so a failure
 * is logged and leaves the rest of that row unbound.
 */
package com.im.adater;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.im.bean.ChatRecordTotalSearchBean;
import com.im.framework.util.DisplayUtil;
import com.im.framework.util.StringUtil;
import com.im.framework.util.glide.ImgLoadUtil;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.sskqlslt.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ChatRecordSearchListAdapter extends RecyclerView.Adapter<ChatRecordSearchListAdapter.SearchFriendViewHolder> {
    protected LayoutInflater mInflater;
    protected List<ChatRecordTotalSearchBean> mDatas;
    protected Context mContext;

    public ChatRecordSearchListAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    public List<ChatRecordTotalSearchBean> getDatas() {
        return mDatas;
    }

    public ChatRecordSearchListAdapter setDatas(List<ChatRecordTotalSearchBean> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
        return this;
    }

    public void setDatas(ChatRecordTotalSearchBean groupInfo) {
        mDatas.clear();
        mDatas.add(groupInfo);
        notifyDataSetChanged();
    }

    public ChatRecordSearchListAdapter updateDatas(List<ChatRecordTotalSearchBean> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
        return this;
    }

    @Override
    public SearchFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SearchFriendViewHolder holder = new SearchFriendViewHolder(mInflater.inflate(R.layout.item_chat_record_search, parent, false));
        return holder;
    }


    @Override
    public void onBindViewHolder(final SearchFriendViewHolder holder, final int position) {
        // Any exception while binding is caught and logged. The steps after the failing one are
        // skipped for this row, and its views keep whatever a recycled holder last showed.
        try{
            ChatRecordTotalSearchBean user = mDatas.get(position);
            // Types other than 1 and 2 leave the avatar view unchanged.
            if (user.getType() == 2) {
                ImgLoadUtil.loadWrap(mContext, user.getImg(), holder.avatar, R.drawable.ic_user_default);
            } else if (user.getType() == 1) {
                try {
                    // Each comma-separated URL becomes one tile. For example, "a,b,c" gives three
                    // images combined into a 44dp square with 1dp gaps.
                    String[] strings = user.getImg().split(",");

                    CombineBitmap.init(holder.avatar.getContext())
                            .setLayoutManager(new WechatLayoutManager())
                            .setSize(DisplayUtil.dip2px(44))
                            .setGap(DisplayUtil.dip2px(1))
                            .setGapColor(Color.parseColor("#F0F2F5"))
                            .setPlaceholder(io.rong.callkit.R.drawable.img_chat_de_group)
                            .setUrls(strings)
                            .setImageView(holder.avatar).build();
                } catch (Exception e) {
                    // The inner catch stops a failed group avatar from skipping the name, message
                    // and time set below.
                    Log.e("ChatRecordSearchListAdapter", "Error loading group avatar: " + user.getImg());
                }

            }
            // The click handler reads this tag, so it reports the index the row had when it was
            // last bound.
            holder.itemView.setTag(position);

            holder.itemView.setOnClickListener(view -> {
                int p = (int) view.getTag();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, p);
                }
            });
            holder.tvName.setText(user.getName());

            // The message is trimmed first, so the match indices below refer to the trimmed text
            // that is displayed.
            String lastMessage = user.getLastMessage().trim();
            // Lowercasing both sides makes the match case-insensitive, and only the first
            // occurrence is found. For "Hello World" and the search "world", startIndex is 6 and
            // endIndex is 11, so 0–6 gets the text colour and 6–11 the highlight.
            int startIndex = lastMessage.toLowerCase().indexOf(user.getSearchTxt().toLowerCase());
            int endIndex = startIndex + user.getSearchTxt().length();

            SpannableString spannableString = new SpannableString(lastMessage);

            ForegroundColorSpan spanColor1 = new ForegroundColorSpan(Color.parseColor("#292A2D"));
            ForegroundColorSpan spanColor2 = new ForegroundColorSpan(Color.parseColor("#169B74"));

            // Without a match, the whole message gets the text colour and no trailing span is
            // added.
            if (startIndex < 0) {
                // spanColor1
                spannableString.setSpan(spanColor1, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (startIndex == 0) {
                // spanColor2
                spannableString.setSpan(spanColor2, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // spanColor1
                spannableString.setSpan(spanColor1, 0, startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // spanColor2
                spannableString.setSpan(spanColor2, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // spanColor1
            if (startIndex >= 0) {
                // The part after the match gets the text colour. It is an empty range when the
                // match ends the message.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#292A2D")), endIndex, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.last_message.setText(spannableString);

            // Formatted by this class's formatTimestamp in the Asia/Shanghai zone.
            holder.tv_time.setText(formatTimestamp(user.getReciveTime()));
            // Inserts the bean's total count into the record-count label template.
            holder.tvCount.setText(StringUtil.format("%s条相关聊天记录", user.getTotalCount()));
            // The divider is hidden only under the last row and is set both ways because holders
            // are recycled.
            if (position == mDatas.size() - 1) {
                holder.mViewDivider.setVisibility(View.GONE);
            } else {
                holder.mViewDivider.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            Log.e("ceshi", "onBindViewHolder: "+e.getMessage() );
        }

    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    public static class SearchFriendViewHolder extends RecyclerView.ViewHolder {
        public View content;
        public TextView tvName;
        /**
         * This field is private, but the enclosing adapter can still read it, because Java lets an
         * outer class access the private members of its nested classes.
         */
        private final TextView last_message;
        public CircleImageView avatar;
        public TextView tv_time;
        public View mViewDivider;
        public TextView tvCount;

        public SearchFriendViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(io.rong.callkit.R.id.tv_name);
            avatar = itemView.findViewById(io.rong.callkit.R.id.iv_avatar);
            tvCount = itemView.findViewById(R.id.tv_count);
            mViewDivider = itemView.findViewById(R.id.view_divider);
            last_message = itemView.findViewById(R.id.tv_last_message);
            tv_time = itemView.findViewById(io.rong.sight.R.id.tv_time);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private String mSearchTxt;

    public void setSearchTxt(String searchTxt) {
        mSearchTxt = searchTxt;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * Uses the same rule as ChatRecordSearchDetailListAdapter.formatTimestamp: HH:mm for the
     * current day in Asia/Shanghai, otherwise yyyy/MM/dd. So a message from 23:59 yesterday in
     * that zone shows a date, not a time.
     */
    public static String formatTimestamp(long timestamp) {
        // 获取北京时区
        TimeZone beijingTimeZone = TimeZone.getTimeZone("Asia/Shanghai");

        // 获取Calendar对象并设置为北京时区
        Calendar cal = Calendar.getInstance(beijingTimeZone);
        cal.setTimeInMillis(timestamp);

        // 获取当前日期在北京时区的Calendar对象
        Calendar nowCal = Calendar.getInstance(beijingTimeZone);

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
