/*
 * Stand-in for the IM kit's quote cell (kit forked as io.rong.imkit1, can't be had; the app's fork
 * draws it with its layout my_item_reference_message): who is quoted and what, then the reply.
 * A tap on the quote jumps to the quoted message.
 */
package io.rong.imkit1.conversation.messgelist.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.base_library.LinkTouchMovementMethod;
import com.sskqlslt.app.R;

import io.rong.imkit1.config.RongConfigCenter;
import io.rong.imkit1.feature.forward.MixedMediaMessage;
import io.rong.imkit1.model.UiMessage;
import io.rong.imkit1.userinfo.RongUserInfoManager;
import io.rong.imkit1.utils.TextViewUtils;
import io.rong.imkit1.widget.adapter.IViewProviderListener;
import io.rong.imkit1.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ReferenceMessage;

import java.util.List;

public class ReferenceMessageItemProvider extends BaseMessageItemProvider<ReferenceMessage> {
    public static final int CLICK_REFERENCE = 4;

    public ReferenceMessageItemProvider() {
        mConfig.showReadState = true;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.my_item_reference_message, parent, false));
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, ReferenceMessage content, UiMessage uiMessage,
                                                int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        boolean mine = uiMessage.getMessageDirection() == Message.MessageDirection.SEND;
        UserInfo quoted = RongUserInfoManager.getInstance().getUserInfo(content.getReferMsgUserId());
        holder.setText(R.id.rc_msg_tv_reference_name, (quoted == null ? content.getReferMsgUserId() : quoted.getName()) + ":");
        MessageContent refer = content.getReferenceContent();
        ImageView image = holder.getView(R.id.rc_msg_iv_reference);
        String thumb = refer instanceof MixedMediaMessage && !((MixedMediaMessage) refer).getMediaList().isEmpty()
                ? ((MixedMediaMessage) refer).getMediaList().get(0).getThumbUrl() : null;
        image.setVisibility(thumb == null ? View.GONE : View.VISIBLE);
        if (thumb != null) {
            Glide.with(image).load(thumb).into(image);
        }
        holder.setText(R.id.rc_msg_tv_reference_content, refer == null ? "" : String.valueOf(
                RongConfigCenter.conversationConfig().getMessageProvider(refer).getSummary(holder.getContext(), refer)));
        holder.getView(R.id.rc_msg_tv_reference_file_name).setVisibility(View.GONE);
        TextView send = holder.getView(R.id.rc_msg_tv_reference_send_content);
        send.setText(TextViewUtils.getSpannable(content.getEditSendText(), null));
        send.setMovementMethod(new LinkTouchMovementMethod());
        send.setTextColor(mine ? Color.WHITE : Color.parseColor("#292A2D"));
        holder.getView(R.id.edit).setVisibility(uiMessage.getMessage().isHasChanged() ? View.VISIBLE : View.GONE);
        holder.getView(R.id.rc_msg_tv_reference_content).setOnClickListener(v -> listener.onViewClick(CLICK_REFERENCE, uiMessage));
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof ReferenceMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, ReferenceMessage content) {
        return new SpannableString(content.getEditSendText() == null ? "" : content.getEditSendText());
    }
}
