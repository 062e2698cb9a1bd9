/*
 * Renders a centered, bubble-less tip row for ChatAddFriendTipMessage. The constructor switches
 * off the bubble and the portrait, and onCreateMessageContentViewHolder inflates the row layout.
 * bindMessageContentViewHolder then fills it with content1 in gray, followed by content2 as a
 * green, underline-free tappable span that opens SendToAddFridentActivity for the conversation
 * target. getSummarySpannable builds the same coloured text for list summaries, but its span does
 * nothing on tap.
 */
package com.im.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.im.activity.SendToAddFridentActivity;
import com.sskqlslt.app.R;

import io.rong.imkit1.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit1.feature.forward.ChatAddFriendTipMessage;
import io.rong.imkit1.model.UiMessage;
import io.rong.imkit1.widget.adapter.IViewProviderListener;
import io.rong.imkit1.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * 发送好友请求的消息
 */
public class FriendTipsProvider extends BaseMessageItemProvider<ChatAddFriendTipMessage> {
    /**
     * The three flags make the tip look like a system notice: no bubble, no avatar, and
     * horizontally centered.
     */
    public FriendTipsProvider() {
        mConfig.showContentBubble = false;
        mConfig.showPortrait = false;
        mConfig.centerInHorizontal = true;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_firdent_tips, parent, false);
        return new ViewHolder(parent.getContext(), rootView);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, ChatAddFriendTipMessage ChatAddFriendTipMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        TextView textView = holder.getView(R.id.tv_friend_verify_tip);
        // The tip is content1 followed by the tappable content2 ("发送朋友验证请求" by default).
        String tip = ChatAddFriendTipMessage.getContent1() == null ? "" : ChatAddFriendTipMessage.getContent1();
        String link = ChatAddFriendTipMessage.getContent2() == null ? "" : ChatAddFriendTipMessage.getContent2();
        // Concatenating after the null checks keeps tip.length() a valid start offset for the link
        // span even when either part is missing.
        SpannableString sp = new SpannableString(tip + link);

        // 设置颜色
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#86888C")), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The click passes the holder's context, the conversation's target id, an empty string and
        // the numeric conversation type to the activity launcher.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                SendToAddFridentActivity.startActivity(holder.getContext(), uiMessage.getTargetId(), "", uiMessage.getConversationType().getValue());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super runs first so the underline and colour set below override the default link
                // styling it applies.
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // 不显示下划线
                ds.setColor(Color.parseColor("#169B74")); // 设置颜色
            }
        };
        // The clickable range is exactly content2. For example, content1 "Not friends. " (13
        // chars) and content2 "Send request" (12 chars) give the span [13, 25). If content2 is
        // empty, the range is empty and nothing is tappable.
        sp.setSpan(clickableSpan, tip.length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sp);
        // A ClickableSpan only receives taps when the TextView has a LinkMovementMethod. The
        // transparent highlight colour stops the pressed link from flashing a background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public boolean isItemViewType(UiMessage data) {
        // Both type checks accept only ChatAddFriendTipMessage content, so this provider handles
        // exactly that message class.
        MessageContent content = data.getMessage().getContent();
        return content instanceof ChatAddFriendTipMessage;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        if (messageContent instanceof ChatAddFriendTipMessage) return true;
        return false;
    }

    @Override
    public Spannable getSummarySpannable(Context context, ChatAddFriendTipMessage data) {
        String tip = data.getContent1() == null ? "" : data.getContent1();
        SpannableString sp = new SpannableString(tip + (data.getContent2() == null ? "" : data.getContent2()));

        // 设置颜色
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#86888C")), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The summary reuses the gray and green styling, but this span's onClick is empty, so the
        // summary carries the look without any action.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // 不显示下划线
                ds.setColor(Color.parseColor("#169B74")); // 设置颜色
            }
        };
        sp.setSpan(clickableSpan, tip.length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, ChatAddFriendTipMessage ChatAddFriendTipMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Returning false reports the row click as not handled by this provider.
        return false;
    }
}
