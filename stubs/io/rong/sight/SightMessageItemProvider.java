/*
 * Stand-in for the IM kit's sight module cell (io.rong.sight, not served): a short video in the chat,
 * shown as a play mark with its length; a tap opens the video in the phone's player.
 */
package io.rong.sight;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit1.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit1.model.UiMessage;
import io.rong.imkit1.utils.RongUtils;
import io.rong.imkit1.widget.adapter.IViewProviderListener;
import io.rong.imkit1.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.SightMessage;

import java.util.List;
import java.util.Locale;

public class SightMessageItemProvider extends BaseMessageItemProvider<SightMessage> {
    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int pad = RongUtils.dip2px(10);
        view.setPadding(pad, pad * 2, pad * 4, pad * 2);
        view.setTextSize(15);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, SightMessage sight, UiMessage uiMessage,
                                                int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        TextView view = (TextView) holder.itemView;
        view.setText(String.format(Locale.US, "▶ 小视频 %02d:%02d", sight.getDuration() / 60, sight.getDuration() % 60));
        view.setTextColor(uiMessage.getMessageDirection() == Message.MessageDirection.SEND ? Color.WHITE : Color.parseColor("#292A2D"));
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, SightMessage sight, UiMessage uiMessage, int position, List<UiMessage> list,
                                  IViewProviderListener<UiMessage> listener) {
        if (sight.getMediaUrl() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(sight.getMediaUrl(), "video/*");
            holder.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return true;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof SightMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, SightMessage sight) {
        return new SpannableString("[小视频]");
    }
}
