/*
 * Renders chat messages that combine text with a list of images and videos, as an item provider
 * for the chat kit's message list. The list calls isMessageViewType to route MixedMediaMessage
 * content here, onCreateMessageContentViewHolder to inflate the item layout, and then
 * bindMessageContentViewHolder on every bind. Binding builds the text spannable and colours
 * mentions in received messages. It sets margins and the status-row background by whether text
 * exists, and turns media entries into MultiMediaLayout items that carry upload progress. Taps on
 * media open a video viewer or an image preview, and long presses are forwarded to an ancestor
 * view.
 */
package com.im.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.im.framework.util.DisplayUtil;
import com.im.framework.util.ListUtil;
import com.im.framework.weight.pre_picture.ImagePreviewActivity;
import com.im.tydomain.provider.utils.LogUtils;
import com.im.widget.CircleProgressView;
import com.im.widget.MultiMediaLayout;
import com.sskqlslt.app.R;

import io.rong.imkit1.activity.PicturePagerActivity;
import io.rong.imkit1.config.RongConfigCenter;
import io.rong.imkit1.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit1.feature.forward.MixedMediaMessage;
import io.rong.imkit1.feature.resend.ResendManager;
import io.rong.imkit1.model.UiMessage;
import io.rong.imkit1.userinfo.RongUserInfoManager;
import io.rong.imkit1.utils.RouteUtils;
import io.rong.imkit1.utils.TextViewUtils;
import io.rong.imkit1.widget.ILinkClickListener;
import io.rong.imkit1.widget.LinkTextViewMovementMethod;
import io.rong.imkit1.widget.adapter.IViewProviderListener;
import io.rong.imkit1.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图文混合消息自定义渲染
 */
public class MixedMediaMessageProvider extends BaseMessageItemProvider<MixedMediaMessage> {
    
    /**
     * Turns on the base class's read-state and edit-state display for every message this provider
     * renders.
     */
    public MixedMediaMessageProvider() {
        mConfig.showReadState = true;
        mConfig.showEditState = true;
    }

    /**
     * Inflates without attaching to the parent, because the list adds the returned view itself.
     */
    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // 加载图文消息布局
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_mixed_media_message, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, 
            MixedMediaMessage content, UiMessage message, int position, List<UiMessage> list, 
            IViewProviderListener<UiMessage> listener) {
        final TextView textView = holder.getView(R.id.tv_text);
        MultiMediaLayout multiMediaLayout = holder.getView(R.id.multi_media_layout);
        FrameLayout maskLayout = holder.getView(R.id.mask_layout);
        CircleProgressView progressBar = holder.getView(com.im.framework.R.id.progress);
        LogUtils.e("MixedMediaMessageProvider_Progresss",message.getProgress()+"");
        // The upload mask shows only for progress 1 to 99. For example, 45 shows the mask at 45,
        // while 0 or 100 hides it.
        final int progress = message.getProgress();
        if (progress > 0 && progress < 100) {
            progressBar.setProgress(progress);
            maskLayout.setVisibility(View.VISIBLE);
        } else {
            maskLayout.setVisibility(View.GONE);
        }
        // Returns early after the mask is set, so a layout without the text view still shows
        // progress.
        if (textView == null) return;
        // The message id in the tag lets the delayed callback below tell whether this view has
        // since been recycled for another message.
        textView.setTag(message.getMessageId());
        // getSpannable gives a spannable now and may call finish later with a fuller one. The
        // later result is stored on the message and applied only if the tag still matches.
        message.setContentSpannable(
                TextViewUtils.getSpannable(
                        content.getText(),
                        new TextViewUtils.RegularCallBack() {
                            @Override
                            public void finish(SpannableStringBuilder spannable) {
                                message.setContentSpannable(spannable);
                                textView.post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                // A null tag compares as an empty string, so it
                                                // never matches a message id and the stale text is
                                                // skipped.
                                                if (TextUtils.equals(
                                                        textView.getTag() == null
                                                                ? ""
                                                                : textView.getTag().toString(),
                                                        String.valueOf(message.getMessageId()))) {
                                                    textView.setText(message.getContentSpannable());
                                                }
                                            }
                                        });
                            }
                        }));

        textView.setMovementMethod(
                new LinkTextViewMovementMethod(
                        new ILinkClickListener() {
                            @Override
                            public boolean onLinkClick(String link) {
                                // A configured conversation click listener gets the link first. If
                                // it reports the link as handled, nothing else runs.
                                boolean isDealt = false;
                                if (RongConfigCenter.conversationConfig().getConversationClickListener()
                                        != null) {
                                    isDealt =
                                            RongConfigCenter.conversationConfig()
                                                    .getConversationClickListener()
                                                    .onMessageLinkClick(
                                                            holder.getContext(),
                                                            link,
                                                            message.getMessage());
                                }

                                if (isDealt) {
                                    return true;
                                }

                                String lowercase = link.toLowerCase();
                                if (lowercase.startsWith("http") || lowercase.startsWith("https")) {
                                    RouteUtils.routeToWebActivity(textView.getContext(), link);
                                    return true;
                                }

                                return false;
                            }
                        }));

        // Direction decides the bubble side, the text colours and whether mention highlighting
        // runs.
        final boolean isMine =
                message.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND);

        if (mConfig.showContentBubble) {
            holder.setBackgroundRes(
                    io.rong.sight.R.id.rc_text,
                    isMine ? io.rong.sight.R.drawable.rc_ic_bubble_right : io.rong.sight.R.drawable.rc_ic_bubble_left);
        }

        // The list always starts with "@", so every @ character in a received message is coloured
        // along with the mentioned names.
        List<String> list1 = new ArrayList<>();
        list1.add("@");
        if (isMine) {
            textView.setTextColor(Color.WHITE);
            textView.setLinkTextColor(Color.WHITE);
        } else {
            textView.setLinkTextColor(Color.parseColor("#169B74"));
            textView.setTextColor(Color.parseColor("#292A2D"));
            //高亮被@用户的名字
            if (message.getContent().getMentionedInfo() != null && !ListUtil.isEmpty(message.getContent().getMentionedInfo().getMentionedUserIdList())) {
                message.getContent().getMentionedInfo().getMentionedUserIdList().forEach(userId -> {
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(userId);
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
                        list1.add(userInfo.getName());
                    }
                });
                // Colours the stored spannable in place, before it is set on the view below.
                findSpecWordAndHighLight(message.getContentSpannable(), list1, Color.parseColor("#169B74"));
            }

        }

        message.getMessage().getSentStatus();
        ResendManager.getInstance().needResend(message.getMessage().getMessageId());

        textView.setText(message.getContentSpannable());
        // Keeps the link-aware movement method set above and falls back to the plain link method
        // only if another one is in place.
        if (!(textView.getMovementMethod() instanceof LinkTextViewMovementMethod)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        View ll_stuatus = holder.getView(R.id.ll_stuatus);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_stuatus.getLayoutParams();
        // With text, the status row gets a 6dp right margin and the first background. With no
        // text, the text view is hidden and the row gets the second background and a 12dp right
        // margin.
        if (message.getContentSpannable() != null && !TextUtils.isEmpty(message.getContentSpannable().toString())) {
            layoutParams.setMargins(0, 0, DisplayUtil.dip2px(6), DisplayUtil.dip2px(10));

            textView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams tParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            ll_stuatus.setBackgroundResource(io.rong.imkit1.R.drawable.shape_00000000);
            // Text that spans more than one line gets a 30dp bottom margin instead of 10dp.
            if (textView.getLineCount() > 1) {
                //存在换行的情况
                tParams.setMargins(DisplayUtil.dip2px(12), DisplayUtil.dip2px(12), DisplayUtil.dip2px(12), DisplayUtil.dip2px(30));
            } else {
                tParams.setMargins(DisplayUtil.dip2px(12), DisplayUtil.dip2px(12), DisplayUtil.dip2px(12), DisplayUtil.dip2px(10));
            }
        } else {
            textView.setVisibility(View.GONE);
            ll_stuatus.setBackgroundResource(io.rong.imkit1.R.drawable.shape_cc000000);
            layoutParams.setMargins(0, 0, DisplayUtil.dip2px(12), DisplayUtil.dip2px(10));
        }
        // The margins are changed on the params object, so they are set back on the view for the
        // layout to apply them.
        ll_stuatus.setLayoutParams(layoutParams);

        List<MultiMediaLayout.MediaItem> items = new ArrayList<>();
        List<MixedMediaMessage.MediaItem> list2 = content.getMediaList();
        if(list2!=null&&!list2.isEmpty()){
            for (MixedMediaMessage.MediaItem item : list2) {

                // Whether an item is a video is decided only by the extension of its remote URL,
                // not the local path.
                MultiMediaLayout.MediaItem mediaItem = new MultiMediaLayout.MediaItem(item.getRemoteUrl(), item.getLocalPath(), item.getThumbUrl(), isVideo(item.getRemoteUrl()),120000);

                mediaItem.setSendID(message.getSenderUserId());
                // Live progress is shown only for an outgoing message with a positive id that is
                // still sending and whose received and sent times differ. Every other case shows
                // 100. For example, an outgoing message at 40 while sending shows 40, and a
                // received one shows 100.
                if (message.getMessageDirection() == Message.MessageDirection.SEND && message.getSentStatus() == Message.SentStatus.SENDING && message.getMessageId() > 0 && message.getReceivedTime() != message.getSentTime()) {
                    mediaItem.progress = message.getProgress();
                } else {
                    mediaItem.progress = 100;
                }

                items.add(mediaItem);
            }
        }

        if(!items.isEmpty()){
            multiMediaLayout.setVisibility(View.VISIBLE);
            multiMediaLayout.setMediaList(items);
            multiMediaLayout.setOnMediaClickListener(new MultiMediaLayout.OnMediaClickListener() {
                @Override
                public void onMediaClick(int position, MultiMediaLayout.MediaItem item) {
                    if (item.isVideo) {
                        // 视频预览
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri videoUri = Uri.parse(item.url);
                        intent.setDataAndType(videoUri, "video/*");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        holder.getContext().startActivity(intent);
                    } else {
                        // 图片预览
                        ArrayList<String> photos = new ArrayList<>();
                        // Previews a single image: the remote URL of the source entry at the
                        // tapped position, shown at index 0.
                        photos.add(list2.get(position).getRemoteUrl());
                        ImagePreviewActivity.start(holder.getContext(), photos, 0);
                    }

                }

                @Override
                public boolean onMediaLongClick(View v, int position, MultiMediaLayout.MediaItem item) {
                    // Climbs five parent levels from the tapped media view and forwards the long
                    // press there. If that ancestor is not a View, the press is consumed with no
                    // action.
                    ViewParent parent = v.getParent().getParent().getParent().getParent().getParent();
                    if (parent instanceof View) {
                        return ((View) parent).performLongClick();
                    }
                    return true;
                }
            });
        }else{
            multiMediaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A tap on the item itself opens the picture pager. The message UID is passed as the "message"
     * extra, and true marks the click as handled.
     */
    @Override
    protected boolean onItemClick(ViewHolder holder, MixedMediaMessage content, UiMessage message, 
            int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // 点击图文消息，打开图片浏览页
        Intent intent = new Intent(holder.getContext(), PicturePagerActivity.class);
        intent.putExtra("message", message.getMessage().getUId());
        holder.getContext().startActivity(intent);
        return true;
    }

    @Override
    protected boolean onItemLongClick(ViewHolder holder, MixedMediaMessage content, UiMessage message, 
            int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Returning false leaves the long press unconsumed.
        return false; // 使用默认长按处理
    }

    /**
     * The adapter uses this check to pick this provider, so only MixedMediaMessage content is
     * rendered here.
     */
    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // 判断是否为图文混合消息类型
        return messageContent instanceof MixedMediaMessage;
    }

    /**
     * The summary is a fixed label and ignores the message's text and media.
     */
    @Override
    public Spannable getSummarySpannable(Context context, MixedMediaMessage content) {
        // 设置消息摘要
        return new SpannableString("[图文消息]");
    }

    /**
     * Matches five video extensions at the end of the URL, ignoring case, and returns false for
     * null. For example, "CLIP.MP4" is true, but "a.mp4?x=1" is false because of the trailing
     * query.
     */
    private static boolean isVideo(String url) {
        if (url == null) return false;
        String lower = url.toLowerCase();
        return lower.endsWith(".mp4") || lower.endsWith(".mov") || lower.endsWith(".avi") || lower.endsWith(".mkv") || lower.endsWith(".flv");
    }

    public SpannableStringBuilder findSpecWordAndHighLight(SpannableStringBuilder text, List<String> word, int color) {
        try {
            if (!ListUtil.isEmpty(word)) {
                String inputStr = text.toString();
                for (String s : word) {
                    // Empty words are skipped, since an empty pattern would match at every
                    // position.
                    if (TextUtils.isEmpty(s))
                        continue;
                    String wordStr = s;
                    // Quoting makes names match literally, so a name such as "a.b" matches only
                    // those exact characters and not any character in place of the dot.
                    Pattern pattern = Pattern.compile(Pattern.quote(wordStr));
                    Matcher matcher = pattern.matcher(inputStr);
                    while (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        // The exclusive-exclusive flag keeps text typed at either edge of a match
                        // from taking on its colour.
                        if (start != -1 && end > start) {
                            text.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return text;
    }
}
