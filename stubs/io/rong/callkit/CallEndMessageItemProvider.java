/*
 * Part of the call kit stand-in (not served): the record of an ended call in the chat, both the
 * call kit's own (CallSTerminateMessage) and the app's (VoiceDMessage: start, answer, reason).
 */
package io.rong.callkit;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.calllib.RongCallCommon;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imkit1.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit1.feature.forward.VoiceDMessage;
import io.rong.imkit1.model.UiMessage;
import io.rong.imkit1.utils.RongUtils;
import io.rong.imkit1.widget.adapter.IViewProviderListener;
import io.rong.imkit1.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;
import java.util.Locale;

public class CallEndMessageItemProvider extends BaseMessageItemProvider<MessageContent> {
    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int pad = RongUtils.dip2px(10);
        view.setPadding(pad, pad, pad, pad);
        view.setCompoundDrawablePadding(pad / 2);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, MessageContent content, UiMessage uiMessage,
                                                int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        TextView view = (TextView) holder.itemView;
        view.setText(text(content, uiMessage.getMessage()));
        view.setTextColor(uiMessage.getMessageDirection() == Message.MessageDirection.SEND ? Color.WHITE : Color.parseColor("#292A2D"));
        view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rc_ic_phone, 0, 0, 0);
    }

    static String text(MessageContent content, Message message) {
        if (content instanceof VoiceDMessage) {
            VoiceDMessage record = (VoiceDMessage) content;
            long seconds = record.getActiveTime() > 0 ? Math.max(0, message.getSentTime() - record.getActiveTime()) / 1000 : -1;
            return seconds < 0 ? "语音通话 已取消" : String.format(Locale.US, "语音通话 时长 %02d:%02d", seconds / 60, seconds % 60);
        }
        RongCallCommon.CallDisconnectedReason reason = ((CallSTerminateMessage) content).getReason();
        return reason == RongCallCommon.CallDisconnectedReason.CANCEL ? "语音通话 已取消" : "语音通话 时长 " + content.getExtra();
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof CallSTerminateMessage || messageContent instanceof VoiceDMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, MessageContent content) {
        return new SpannableString("[语音通话]");
    }
}
