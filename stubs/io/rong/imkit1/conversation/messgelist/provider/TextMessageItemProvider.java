/*
 * Stand-in for the IM kit's stock text cell (kit forked as io.rong.imkit1, can't be had); the app
 * puts its own text cell in its place.
 */
package io.rong.imkit1.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.base_library.LinkTouchMovementMethod;

import io.rong.imkit1.model.UiMessage;
import io.rong.imkit1.utils.RongUtils;
import io.rong.imkit1.utils.TextViewUtils;
import io.rong.imkit1.widget.adapter.IViewProviderListener;
import io.rong.imkit1.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.List;

public class TextMessageItemProvider extends BaseMessageItemProvider<TextMessage> {
    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int pad = RongUtils.dip2px(10);
        view.setPadding(pad, pad, pad, pad);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, TextMessage content, UiMessage uiMessage,
                                                int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        TextView view = (TextView) holder.itemView;
        view.setText(TextViewUtils.getSpannable(content.getContent(), null));
        view.setMovementMethod(new LinkTouchMovementMethod());
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof TextMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, TextMessage content) {
        return new SpannableString(content.getContent() == null ? "" : content.getContent());
    }
}
