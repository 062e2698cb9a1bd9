/*
 * Shows conversations found by a share search in a RecyclerView, each row with a combined avatar,
 * its title with the search keyword in the accent colour, and a selection mark. The caller
 * supplies the list of selected conversations, which is read on every bind, and then calls
 * setKeyWord and setDatas; setDatas replaces the rows and triggers the rebind. A row tap hands the
 * bound conversation and its position to the registered listener.
 */
package io.rong.imkit1.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit1.IMCenter;
import io.rong.imkit1.R;
import io.rong.imkit1.utils.RongUtils;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class SearchShareMemberAdapter extends RecyclerView.Adapter<SearchShareMemberAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The adapter's own copy of the rows, refilled by setDatas, so later changes to the caller's
     * list do not show.
     */
    private List<Conversation> mDatas;
    /**
     * Matched with indexOf, so it is case-sensitive, and only the first occurrence in a title is
     * highlighted.
     */
    public String mKeyWord = "";
    private OnItemClickListener mOnItemClickListener;
    /**
     * Owned by the caller and never changed here; it only decides whether each row's check mark is
     * shown as selected.
     */
    ArrayList<Conversation> selectedMember;

    public SearchShareMemberAdapter(Context context,  ArrayList<Conversation> selectedMember) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mDatas = new ArrayList<>();
        this.selectedMember = selectedMember;
    }

    /**
     * A null list makes addAll throw after the old rows were already cleared.
     */
    public void setDatas(List<Conversation> datas) {
        mDatas.clear();
        mDatas.addAll(datas);

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_search_share_member, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Conversation conversation = mDatas.get(position);

        Log.e("cattlog",conversation.toString());
        try {

            // Conversations with this fixed title get the single default avatar, with no request
            // for their portrait.
            if (conversation.getConversationTitle().equals("已注销用户")){
                CombineBitmap.init(IMCenter.getInstance().getContext())
                        .setLayoutManager(new WechatLayoutManager())
                        .setSize(RongUtils.dip2px(120))
                        .setGap(RongUtils.dip2px(1))
                        .setGapColor(Color.parseColor("#F0F2F5"))
                        .setPlaceholder(R.drawable.img_chat_de_single)
                        .setResourceIds(R.drawable.img_chat_de_single)
                        .setImageView(holder.ivAvatar)
                        .build();

            // these two fixed targets always get the default single avatar
            }else if (TextUtils.isEmpty(conversation.getPortraitUrl()) || "825170143825887232".equals(conversation.getTargetId()) || "829527295927517184".equals(conversation.getTargetId())) {
                CombineBitmap.init(IMCenter.getInstance().getContext())
                        .setLayoutManager(new WechatLayoutManager())
                        .setSize(RongUtils.dip2px(120))
                        .setGap(RongUtils.dip2px(1))
                        .setGapColor(Color.parseColor("#F0F2F5"))
                        .setPlaceholder(R.drawable.img_chat_de_single)
                        .setResourceIds(R.drawable.img_asent)
                        .setImageView(holder.ivAvatar)
                        .build();
            } else {
                // The portrait field may hold several comma-separated URLs, and each one becomes a
                // tile of the combined avatar; one URL gives a one-element array.
                String[] urls = conversation.getPortraitUrl().split(",");
                CombineBitmap.init(IMCenter.getInstance().getContext())
                        .setLayoutManager(new WechatLayoutManager())
                        .setSize(RongUtils.dip2px(120))
                        .setGap(RongUtils.dip2px(1))
                        .setGapColor(Color.parseColor("#F0F2F5"))
                        .setPlaceholder(R.drawable.img_chat_de_group)
                        .setUrls(urls)
                        .setImageView(holder.ivAvatar)
                        .build();

            }
        } catch (Exception e) {

        }

        String matchStr = mKeyWord;
        String title = conversation.getConversationTitle();
        // If the keyword is absent, start becomes 0 and end 0, so the accent span is empty and the
        // whole title is gray; an empty keyword gives the same result.
        int start = title.indexOf(matchStr);
        int end = start < 0 ? 0 : start + matchStr.length();
        start = Math.max(start, 0);
        SpannableString spannableString = new SpannableString(title);
        ForegroundColorSpan colorGray = new ForegroundColorSpan(Color.parseColor("#292A2D"));
        ForegroundColorSpan colorAccent = new ForegroundColorSpan(Color.parseColor("#169B74"));
        // With title "Alice" and keyword "Al", start 0 and end 2 colour "Al" in the accent colour,
        // and the span after this branch colours "ice" gray.
        if (start == 0) {
            spannableString.setSpan(colorAccent, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // With title "Alice" and keyword "li", start is 1 and end 3, so "A" is gray, "li" is
            // accent, and "ice" is gray.
            spannableString.setSpan(colorGray, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorAccent, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#292A2D")), end, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvName.setText(spannableString);
        // The click handler reads the conversation back from this tag rather than from mDatas.
        holder.itemView.setTag(conversation);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Conversation tag = (Conversation) v.getTag();
                if (mOnItemClickListener != null) {
                    // The position is the one captured at bind time.
                    mOnItemClickListener.onItemClick(tag, position);
                }
            }
        });

        // Uses contains, so selection depends on how Conversation compares for equality.
        holder.checkBox.setSelected(selectedMember.contains(conversation));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView ivAvatar;
        TextView tvName;
        ImageView checkBox;


        public ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.rc_checkbox);
        }
    }

    /**
     * Does not refresh the list by itself; it takes effect at the next bind, so set it before
     * calling setDatas.
     */
    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Conversation conversation, int position);
    }
}
