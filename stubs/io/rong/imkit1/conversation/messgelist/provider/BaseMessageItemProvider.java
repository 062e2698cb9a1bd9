/*
 * Stand-in for the IM kit's BaseMessageItemProvider (kit forked as io.rong.imkit1, can't be had):
 * the cell of one message type in the conversation list. The kit draws the frame (time divider,
 * portrait, sender name, bubble, sending / failed state, read state) and puts the provider's
 * content view into it; taps the content does not take go to the list's listener.
 */
package io.rong.imkit1.conversation.messgelist.provider;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.rong.imkit1.R;
import io.rong.imkit1.config.RongConfigCenter;
import io.rong.imkit1.model.UiMessage;
import io.rong.imkit1.utils.TimestampFormatter;
import io.rong.imkit1.widget.adapter.IViewProviderListener;
import io.rong.imkit1.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public abstract class BaseMessageItemProvider<T extends MessageContent> {
    /** Messages further apart than this get a time divider. */
    private static final long DIVIDER_GAP = 3 * 60 * 1000;
    protected MessageItemProviderConfig mConfig = new MessageItemProviderConfig();

    public static class MessageItemProviderConfig {
        public boolean showContentBubble = true;
        public boolean showPortrait = true;
        public boolean centerInHorizontal = false;
        public boolean showReadState = false;
        public boolean showEditState = false;
    }

    /** The frame of a row; content is the provider's own holder inside it. */
    public static class MessageViewHolder extends ViewHolder {
        public final ViewHolder content;

        MessageViewHolder(Context context, View itemView, ViewHolder content) {
            super(context, itemView);
            this.content = content;
        }
    }

    protected abstract ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, T t, UiMessage uiMessage,
                                                         int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener);

    protected abstract boolean isMessageViewType(MessageContent messageContent);

    public abstract Spannable getSummarySpannable(Context context, T t);

    protected boolean onItemClick(ViewHolder holder, T t, UiMessage uiMessage, int position, List<UiMessage> list,
                                  IViewProviderListener<UiMessage> listener) {
        return false;
    }

    protected boolean onItemLongClick(ViewHolder holder, T t, UiMessage uiMessage, int position, List<UiMessage> list,
                                      IViewProviderListener<UiMessage> listener) {
        return false;
    }

    public boolean isItemViewType(UiMessage item) {
        return isMessageViewType(item.getContent());
    }

    /** Whether this provider gives the conversation list's summary of the content. */
    public boolean isSummaryType(MessageContent content) {
        return isMessageViewType(content);
    }

    @SuppressWarnings("unchecked")
    public Spannable getSummary(Context context, MessageContent content) {
        return getSummarySpannable(context, (T) content);
    }

    public boolean showBubble() {
        return true;
    }

    protected boolean checkViewsValid(View... views) {
        for (View view : views) {
            if (view == null) {
                return false;
            }
        }
        return true;
    }

    /** Read state of a sent message: one tick when it got through, two once the peer read it (private chats). */
    protected void initReadStatus(ViewHolder holder, UiMessage uiMessage, int position, IViewProviderListener<UiMessage> listener,
                                  Message message, boolean isSender, List<UiMessage> list) {
        View read = holder.getView(R.id.rc_read_receipt);
        View sent = holder.getView(R.id.rc_send);
        boolean show = isSender && message.getConversationType() == Conversation.ConversationType.PRIVATE;
        if (read != null) {
            read.setVisibility(show && message.getSentStatus() == Message.SentStatus.READ ? View.VISIBLE : View.GONE);
        }
        if (sent != null) {
            sent.setVisibility(show && message.getSentStatus() == Message.SentStatus.SENT ? View.VISIBLE : View.GONE);
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View frame = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_message, parent, false);
        ViewGroup contentParent = frame.findViewById(R.id.rc_content);
        ViewHolder content = onCreateMessageContentViewHolder(contentParent, viewType);
        contentParent.addView(content.itemView);
        return new MessageViewHolder(parent.getContext(), frame, content);
    }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(ViewHolder holder, UiMessage uiMessage, int position, List<UiMessage> list,
                               IViewProviderListener<UiMessage> listener) {
        ViewHolder content = ((MessageViewHolder) holder).content;
        Message message = uiMessage.getMessage();
        boolean isSender = message.getMessageDirection() == Message.MessageDirection.SEND;
        TextView divider = holder.getView(R.id.rc_time);
        boolean showDivider = position == 0 || uiMessage.getSentTime() - list.get(position - 1).getSentTime() > DIVIDER_GAP;
        divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        divider.setText(TimestampFormatter.formatDivider(uiMessage.getSentTime()));

        LinearLayout row = holder.getView(R.id.rc_layout);
        row.setGravity(mConfig.centerInHorizontal ? Gravity.CENTER_HORIZONTAL : isSender ? Gravity.END : Gravity.START);
        row.setBackgroundColor(uiMessage.highlighted ? Color.parseColor("#33169B74") : Color.TRANSPARENT);
        ImageView left = holder.getView(R.id.rc_left_portrait);
        ImageView right = holder.getView(R.id.rc_right_portrait);
        UserInfo user = uiMessage.getUserInfo();
        ImageView portrait = isSender ? right : left;
        left.setVisibility(mConfig.showPortrait && !isSender ? View.VISIBLE : View.GONE);
        right.setVisibility(mConfig.showPortrait && isSender ? View.VISIBLE : View.GONE);
        Uri uri = user.getPortraitUri();
        if (uri == null || uri.toString().isEmpty()) {
            portrait.setImageResource(R.drawable.rc_default_portrait);
        } else {
            Glide.with(portrait).load(uri).placeholder(R.drawable.rc_default_portrait).into(portrait);
        }
        portrait.setOnClickListener(v -> {
            RongConfigCenter.ConversationClickListener l = RongConfigCenter.conversationConfig().getConversationClickListener();
            if (l == null || !l.onUserPortraitClick(v.getContext(), message.getConversationType(), user, message.getTargetId())) {
                listener.onViewClick(IViewProviderListener.CLICK_PORTRAIT, uiMessage);
            }
        });
        TextView title = holder.getView(R.id.rc_title);
        title.setVisibility(mConfig.showPortrait && !isSender && message.getConversationType() == Conversation.ConversationType.GROUP
                ? View.VISIBLE : View.GONE);
        title.setText(user.getName());

        holder.getView(R.id.rc_progress).setVisibility(isSender && message.getSentStatus() == Message.SentStatus.SENDING
                ? View.VISIBLE : View.GONE);
        View warning = holder.getView(R.id.rc_warning);
        warning.setVisibility(isSender && message.getSentStatus() == Message.SentStatus.FAILED ? View.VISIBLE : View.GONE);
        warning.setOnClickListener(v -> listener.onViewClick(IViewProviderListener.CLICK_WARNING, uiMessage));

        View contentParent = holder.getView(R.id.rc_content);
        contentParent.setBackgroundResource(mConfig.showContentBubble && showBubble()
                ? isSender ? R.drawable.rc_ic_bubble_right : R.drawable.rc_ic_bubble_left : 0);
        TextView time = content.getView(R.id.rc_time1);
        if (time != null) {
            time.setText(TimestampFormatter.formatTimestampToHourMinute(uiMessage.getSentTime()));
        }
        T t = (T) message.getContent();
        bindMessageContentViewHolder(content, holder, t, uiMessage, position, list, listener);
        if (mConfig.showReadState) {
            initReadStatus(content, uiMessage, position, listener, message, isSender, list);
        }
        contentParent.setOnClickListener(v -> {
            if (!onItemClick(content, t, uiMessage, holder.getAdapterPosition(), list, listener)) {
                listener.onViewClick(IViewProviderListener.CLICK_CONTENT, uiMessage);
            }
        });
        contentParent.setOnLongClickListener(v -> onItemLongClick(content, t, uiMessage, holder.getAdapterPosition(), list, listener)
                || listener.onViewLongClick(IViewProviderListener.CLICK_CONTENT, uiMessage));
        handOn((ViewGroup) contentParent, contentParent);
    }

    /** Groups inside the content that take no taps themselves hand them to the cell (a provider forwards to its parent). */
    private static void handOn(ViewGroup group, View cell) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                if (!child.hasOnClickListeners() && !child.isLongClickable() && !(child instanceof android.widget.AdapterView)) {
                    child.setOnClickListener(v -> cell.performClick());
                    child.setOnLongClickListener(v -> cell.performLongClick());
                }
                handOn((ViewGroup) child, cell);
            }
        }
    }
}
