/*
 * Shows user search results as rows with an avatar, a nickname line, an optional remark line and
 * an add button. Matches of the search keyword are coloured in both text lines. The keyword comes
 * from setSearchTxt and is read only while a row is bound, so the caller must set it before the
 * list is refreshed. Data enters through setDatas, with either a list or a single user, or through
 * updateDatas, which appends. The add button opens SendToAddFridentActivity, and a tap elsewhere
 * on the row goes to the OnItemClickListener.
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

import com.im.activity.SendToAddFridentActivity;
import com.im.bean.SeachFriendAndGroupBeanBean;
import com.im.framework.manager.LoginManager;
import com.im.framework.util.glide.ImgLoadUtil;
import com.im.framework.weight.STCircleImageView;
import com.sskqlslt.app.R;

import java.util.ArrayList;
import java.util.List;

public class FriendSearchListAdapter extends RecyclerView.Adapter<FriendSearchListAdapter.SearchFriendViewHolder> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    protected List<SeachFriendAndGroupBeanBean.UserFriendInfoBean> mDatas;
    private String mSearchTxt;

    public FriendSearchListAdapter(Context context) {
        this.mContext = context;
        mDatas = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    public List<SeachFriendAndGroupBeanBean.UserFriendInfoBean> getDatas() {
        return mDatas;
    }

    public FriendSearchListAdapter setDatas(List<SeachFriendAndGroupBeanBean.UserFriendInfoBean> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
        return this;
    }

    /**
     * Replaces every current result with this one user, so the list shows exactly one row.
     */
    public void setDatas(SeachFriendAndGroupBeanBean.UserFriendInfoBean groupInfo) {
        mDatas.clear();
        mDatas.add(groupInfo);
        notifyDataSetChanged();
    }

    public FriendSearchListAdapter updateDatas(List<SeachFriendAndGroupBeanBean.UserFriendInfoBean> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
        return this;
    }

    @Override
    public SearchFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchFriendViewHolder(mInflater.inflate(R.layout.item_friend_search, parent, false));
    }

    @Override
    public void onBindViewHolder(final SearchFriendViewHolder holder, final int position) {
        // Any exception while binding is caught and ignored, so the rest of the list still binds.
        try {
            SeachFriendAndGroupBeanBean.UserFriendInfoBean bean = mDatas.get(position);
            ImgLoadUtil.loadWrap(mContext, bean.getImg(), holder.avatar, R.drawable.ic_user_default);
            // The add button shows only when hasFriend is not 1 and the result is not the
            // logged-in user. An existing friend or oneself gets no button.
            if (bean.getHasFriend() == 1) {
                //已经是好友
                holder.tvAdd.setVisibility(View.GONE);
            } else {
                if (TextUtils.equals(bean.getFriendId(), LoginManager.getUserId())) {
                    holder.tvAdd.setVisibility(View.GONE);
                } else {
                    holder.tvAdd.setVisibility(View.VISIBLE);
                }
            }
            holder.tvAdd.setTag(position);
            // The click checks again that the bean is non-null and not the current user before it
            // opens the add screen. It reads the bean by the tagged position from getDatas at the
            // moment of the tap.
            holder.tvAdd.setOnClickListener(view -> {
                int pos = (Integer) view.getTag();//点加号，请求添加好友
                SeachFriendAndGroupBeanBean.UserFriendInfoBean bean1 = FriendSearchListAdapter.this.getDatas().get(pos);
                if (bean1 != null && !TextUtils.equals(bean1.getFriendId(), LoginManager.getUserId())) {
                    SendToAddFridentActivity.startActivity(view.getContext(),
                            bean1.getFriendId(), bean1.getNick(), 1);
                }
            });
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(view -> {
                int pos = (Integer) view.getTag();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, pos);
                }
            });

            // Reads the keyword once, so both text lines are highlighted against the same value.
            String mSearchKeyword = mSearchTxt;
            String nick = bean.getNick();
            if (!TextUtils.isEmpty(nick)) {
                // The prefix is three characters long, which is why the span below is shifted by
                // 3. With nick "Alice" and keyword "li", the index in the nick is 1, so the span
                // runs from 4 to 6 in the full text and covers "li".
                String txt = "昵称：" + nick;
                SpannableString spannableString = new SpannableString(txt);
                if (!TextUtils.isEmpty(mSearchKeyword)) {
                    // Matching ignores case and only the first match is coloured. A keyword that
                    // does not appear in the nick leaves the line uncoloured.
                    int index = nick.toLowerCase().indexOf(mSearchKeyword.toLowerCase());
                    if (index >= 0) {
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#169B74"));
                        spannableString.setSpan(foregroundColorSpan, index + 3, index + 3 + mSearchKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                holder.tvName.setText(spannableString);

            } else {
                // With no nickname, only the prefix is shown and no highlighting is tried.
                String txt = "昵称：";

                holder.tvName.setText(txt);
            }

            if (!TextUtils.isEmpty(bean.getFriendName())) {
                holder.beizhu.setVisibility(View.VISIBLE);

                String beizhu = bean.getFriendName();
                // contains is case-sensitive while indexOf below lower-cases both sides, so a
                // remark is highlighted only when the keyword appears with the same case. With no
                // search text set, the remark is shown without highlighting.
                if (!TextUtils.isEmpty(mSearchKeyword) && beizhu.contains(mSearchKeyword)) {
                    // With remark "Bob Lee" and keyword "Lee", the index is 4 and the end is 7.
                    // Characters 0 to 4 get the default span, 4 to 7 the highlight, and the
                    // trailing span from 7 to 7 is empty.
                    int index = beizhu.toLowerCase().indexOf(mSearchKeyword.toLowerCase());
                    int end = index + mSearchKeyword.length();
                    SpannableString spannableString = new SpannableString(beizhu);
                    ForegroundColorSpan defaultSpan = new ForegroundColorSpan(Color.parseColor("#292A2D"));
                    ForegroundColorSpan spannableStringColorSpan = new ForegroundColorSpan(Color.parseColor("#169B74"));

                    // A match at the very start has no leading text, so only the highlight span is
                    // set.
                    if (index == 0) {
                        spannableString.setSpan(spannableStringColorSpan, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableString.setSpan(defaultSpan, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(spannableStringColorSpan, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Covers the text after the match. It is empty when the keyword ends the
                    // remark.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#292A2D")), end, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置前景色

                    holder.beizhu.setText(spannableString);
                } else {
                    holder.beizhu.setText(beizhu);
                }
            } else {
                // Hiding the remark view keeps a reused row from showing another user's remark.
                holder.beizhu.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        // Gives zero rows if the protected mDatas has been set to null.
        return mDatas != null ? mDatas.size() : 0;
    }

    public static class SearchFriendViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public STCircleImageView avatar;
        public TextView tvAdd;
        public View content;
        public TextView beizhu;

        /**
         * The content field is never assigned here and stays null. The name and avatar ids come
         * from the io.rong library R class.
         */
        public SearchFriendViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(io.rong.callkit.R.id.tv_name);
            avatar = itemView.findViewById(io.rong.callkit.R.id.iv_avatar);
            tvAdd = itemView.findViewById(R.id.tv_add);
            beizhu = itemView.findViewById(R.id.beizhu);
        }
    }

    /**
     * Only stores the keyword and does not refresh. Rows already on screen keep their old
     * highlighting until they are bound again.
     */
    public void setSearchTxt(String mSearchTxt) {
        this.mSearchTxt = mSearchTxt;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Gets the tapped row's view and its bind-time position. Taps on the add button are handled
     * separately and do not reach this listener.
     */
    public interface OnItemClickListener {
        public void onItemClick(View v, int pos);
    }
}
