/*
 * Renders a shared contact card message in the chat list and handles taps on it. Binding draws a
 * combined avatar from the card's image URLs and shows the card name. It adds a label chosen by
 * card type and colors that depend on whether the message was sent or received. A tap on a
 * personal card posts an event for another subscriber to handle. A group card either opens the
 * join screen at once or, when it carries an identifier, first queries GroupsApi and opens the
 * screen only on a non-empty answer.
 */
package com.im.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.im.activity.ChatNewActivity;
import com.im.activity.GroupJoinActivity;
import com.im.api.GroupsApi;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.util.ToastUtils;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.sskqlslt.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit1.IMCenter;
import io.rong.imkit1.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit1.feature.forward.ShareIdCard;
import io.rong.imkit1.model.UiMessage;
import io.rong.imkit1.utils.RongUtils;
import io.rong.imkit1.utils.TimestampFormatter;
import io.rong.imkit1.widget.adapter.IViewProviderListener;
import io.rong.imkit1.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享名片
 */
public class ShareIdCardProvider extends BaseMessageItemProvider<ShareIdCard> {

    /**
     * Reassigned on every bind, so it refers to the name view of the most recently bound row, not
     * to any particular row.
     */
    private TextView tvName;
    /**
     * Replaced each time a view holder is created; one instance then serves every row's click
     * until the next creation.
     */
    private GroupsApi mApi;

    /**
     * Inflates the card layout without attaching it, and refreshes the shared API client as a side
     * effect.
     */
    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        //消息类型的布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_card, parent, false);
        mApi = new GroupsApi();
        return new ViewHolder(parent.getContext(), view);
    }

    /**
     * Fills one card row. The two try blocks are independent: a failed avatar build falls back to
     * the placeholder and still lets the name, colors, time and read status bind.
     */
    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, ShareIdCard shareIdCard, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        CircleImageView ivAvatar = holder.getView(io.rong.callkit.R.id.iv_avatar);
        tvName = holder.getView(io.rong.callkit.R.id.tv_name);
        TextView tvDesc = holder.getView(R.id.tv_desc);
        View viewDivider = holder.getView(R.id.view_divider);
        ImageView ivArrow = holder.getView(com.im.framework.R.id.iv_arrow);
        
        try {
            // The card image is a comma-separated list of image URLs, one tile of the combined
            // avatar each; "a,b,c" gives three tiles. A null value throws here, and the catch
            // below shows the placeholder before binding continues.
            String[] strings = shareIdCard.getCardImg().split(",");
            // The combined image is 120dp square with 1dp light-gray gaps, and the group drawable
            // is set as the library's placeholder.
            CombineBitmap.init(IMCenter.getInstance().getContext())
                    .setLayoutManager(new WechatLayoutManager())
                    .setSize(RongUtils.dip2px(120))
                    .setGap(RongUtils.dip2px(1))
                    .setGapColor(Color.parseColor("#F0F2F5"))
                    .setPlaceholder(io.rong.callkit.R.drawable.img_chat_de_group)
                    .setUrls(strings)
                    .setImageView(ivAvatar).build();
        } catch (Exception e) {
            Log.e("ShareIdCardProvider", "card avatar bind failed", e);
            // Uses the same drawable the builder was given as placeholder, so a failed build looks
            // like an empty group avatar.
            ivAvatar.setImageResource(io.rong.callkit.R.drawable.img_chat_de_group);
        }
        try {
            tvName.setText(shareIdCard.getCardName());
            // Sent messages get white name, description and arrow with a translucent white
            // divider; received ones get dark text, a gray description and a gray arrow.
            boolean isMyChat = uiMessage.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND);
            if (isMyChat) {
                tvName.setTextColor(Color.parseColor("#ffffff"));
                tvDesc.setTextColor(Color.parseColor("#ffffff"));
                viewDivider.setBackgroundColor(Color.parseColor("#1FFFFFFF"));
                ivArrow.setBackgroundResource(R.drawable.rc_share_card_arrow_white);
            } else {
                tvName.setTextColor(Color.parseColor("#292A2D"));
                tvDesc.setTextColor(Color.parseColor("#86888C"));
                viewDivider.setBackgroundColor(Color.parseColor("#F0F2F5"));
                ivArrow.setBackgroundResource(R.drawable.rc_share_card_arrow_grey);
            }
            // Card type 1 is labeled as a personal card; any other value is labeled as a group
            // card, the same split that onItemClick uses.
            tvDesc.setText(shareIdCard.getCardType() == 1 ? "个人名片" : "群组名片");
            holder.setText(io.rong.callkit.R.id.rc_time1, TimestampFormatter.formatTimestampToHourMinute(uiMessage.getMessage().getSentTime()));
            // Read status comes last, so any exception earlier in this block skips it and is only
            // logged.
            initReadStatus(holder, uiMessage, position, iViewProviderListener, uiMessage.getMessage(), isMyChat, list);
        } catch (Exception e) {
            Log.e("ShareIdCardProvider", "card bind failed", e);
        }
    }

    /**
     * Routes a tap by card type. It returns true only on the direct join path or when the hosting
     * activity is already finishing, and false otherwise.
     */
    @Override
    protected boolean onItemClick(ViewHolder holder, ShareIdCard shareIdCard, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        if (shareIdCard.getCardType() == 1) {
            // Personal cards are not opened here; the card itself is posted on the default
            // EventBus under the private-card event type.
            EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_PRIVATE_CARD_JUDGE, shareIdCard));
        } else {
            if (TextUtils.isEmpty(shareIdCard.getIdentifier())) {
                //没有标识符，直接去加群页面
                Intent intent = new Intent(holder.getContext(), GroupJoinActivity.class);
                // The four extras carry id, name, image string and sender name under numbered
                // keys. The success callback below sends the same four, so both places must change
                // together.
                intent.putExtra("PARAMS_DATA_1", shareIdCard.getCardId());
                intent.putExtra("PARAMS_DATA_2", shareIdCard.getCardName());
                intent.putExtra("PARAMS_DATA_3", shareIdCard.getCardImg());
                intent.putExtra("PARAMS_DATA_4", shareIdCard.getFromName());
                holder.getContext().startActivity(intent);
                return true;
            } else {
                Context context = holder.getContext();
                // The server check needs the activity's loading dialog, so it runs only inside
                // ChatNewActivity. In any other context, a tap on a group card with an identifier
                // does nothing.
                if (context instanceof ChatNewActivity) {
                    ChatNewActivity activity = (ChatNewActivity) context;
                    if (activity.isFinishing()) return true;
                    activity.runOnUiThread(activity::showDialogLoading);
                    // The loading dialog shown just before is hidden in both the success and the
                    // failure callback. Each callback posts its work to the activity's UI thread.
                    mApi.sb_isAv(shareIdCard.getIdentifier(), new BaseObserver<String>() {
                        @Override
                        public void onSuccess(String s) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.hideDialogLoading();
                                    // An empty or null answer closes the dialog without navigation
                                    // and without telling the user anything.
                                    if (!TextUtils.isEmpty(s)) {
                                        Intent intent = new Intent(holder.getContext(), GroupJoinActivity.class);
                                        intent.putExtra("PARAMS_DATA_1", shareIdCard.getCardId());
                                        intent.putExtra("PARAMS_DATA_2", shareIdCard.getCardName());
                                        intent.putExtra("PARAMS_DATA_3", shareIdCard.getCardImg());
                                        intent.putExtra("PARAMS_DATA_4", shareIdCard.getFromName());
                                        holder.getContext().startActivity(intent);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailed(int errCode, String errMessage) {
                            // The base observer's failure handling runs first; then the dialog is
                            // dismissed and a non-empty error text is shown as a toast.
                            super.onFailed(errCode, errMessage);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.hideDialogLoading();
                                    if (!TextUtils.isEmpty(errMessage))
                                        ToastUtils.showToast(activity, errMessage);
                                }
                            });
                        }
                    });
                }
            }
        }
        // Reached for personal cards and for group cards with an identifier, whose navigation, if
        // any, happens later in the callback.
        return false;
    }

    @Override
    public boolean isItemViewType(UiMessage uiMessage) {
        // This check and isMessageViewType both accept ShareIdCard content, so the list and this
        // provider agree on which messages it draws.
        return (uiMessage.getMessage().getContent() instanceof ShareIdCard);
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof ShareIdCard;
    }

    @Override
    public Spannable getSummarySpannable(Context context, ShareIdCard shareIdCard) {
        // The preview ignores the card's fields and always shows the same bracketed label.
        return new SpannableString("[名片消息]");
    }
}
