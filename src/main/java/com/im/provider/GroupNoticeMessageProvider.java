/*
 * Renders a group-notice message as a chat bubble showing "群公告:" plus the notice text, with a
 * "know more" link when the notice has images. The coloured notice spannable is built once,
 * possibly asynchronously, and cached on the UiMessage. A view tag then guards against a recycled
 * row being overwritten by a late result. Binding then colours "@" mentions, wires link, click and
 * long-click forwarding, shows the translation state, and aligns the bubble left or right with
 * setDirection. Summaries are flattened to a single line of at most 100 characters.
 */
package com.im.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.TextUtilsCompat;

import com.im.activity.GroupNoChangeActivity;
import com.im.framework.util.ListUtil;
import com.sskqlslt.app.R;

import io.rong.common.rlog.RLog;
import io.rong.imkit1.config.RongConfigCenter;
import io.rong.imkit1.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit1.feature.forward.GroupNoticeMessage;
import io.rong.imkit1.model.UiMessage;
import io.rong.imkit1.utils.RouteUtils;
import io.rong.imkit1.utils.TextViewUtils;
import io.rong.imkit1.widget.ILinkClickListener;
import io.rong.imkit1.widget.LinkTextViewMovementMethod;
import io.rong.imkit1.widget.adapter.IViewProviderListener;
import io.rong.imkit1.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 群公告自定义消息
 */
public class GroupNoticeMessageProvider extends BaseMessageItemProvider<GroupNoticeMessage> {

    /**
     * Turning on showReadState asks the base provider to display the read state for these rows.
     */
    public GroupNoticeMessageProvider() {
        this.mConfig.showReadState = true;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_notice, parent, false);
        return new ViewHolder(parent.getContext(), rootView);
    }

    @Override
    protected void bindMessageContentViewHolder(final ViewHolder holder, ViewHolder viewHolder, GroupNoticeMessage message, final UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        final TextView textView = holder.getView(io.rong.sight.R.id.rc_text);
        final TextView translationView = holder.getView(io.rong.sight.R.id.rc_translated_text);
        ProgressBar translationBar = holder.getView(io.rong.sight.R.id.rc_pb_translating);
        TextView tv_kownmore = holder.getView(R.id.tv_kownmore);
        // This listener is set before the view check below, so the "know more" button is wired
        // even when binding stops early. It opens GroupNoChangeActivity with the target id, the
        // raw content and the image list.
        holder.getView(R.id.tv_kownmore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupNoChangeActivity.startGroupNoChangeActivity(holder.getContext(), uiMessage.getTargetId(), message.getContent(), message.getImgList());
            }
        });

        // If any of the three views is missing from the inflated layout, the error is logged and
        // the rest of the binding is skipped.
        if (!checkViewsValid(textView, translationView, translationBar)) {
            RLog.e("BaseMessageItemProvider", "checkViewsValid error,"+uiMessage.getObjectName());
            return;
        }
        // The message id tag lets the asynchronous callback below tell whether this TextView still
        // shows the same message after RecyclerView recycling.
        textView.setTag(uiMessage.getMessageId());
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        }
        // The spannable is computed only once per UiMessage. When TextViewUtils finishes, it
        // replaces the cache and posts to the view's thread. The text is updated only if the tag
        // still equals this message id; otherwise the row now belongs to another message and is
        // left alone.
        if (uiMessage.getContentSpannable() == null) {
            uiMessage.setContentSpannable(TextViewUtils.getSpannable(message.getContent(), new TextViewUtils.RegularCallBack() {
                @Override
                public void finish(SpannableStringBuilder spannable) {
                    uiMessage.setContentSpannable(spannable);
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            String messageTag = "";
                            if (textView.getTag() != null) {
                                messageTag = textView.getTag().toString();
                            }
                            if (android.text.TextUtils.equals(messageTag, String.valueOf(uiMessage.getMessageId()))) {
                                textView.setText(buildNoticeText(uiMessage.getContentSpannable()));
                            }
                        }
                    });
                }
            }));
        }

        // isSender drives every colour, bubble and alignment choice below: white text on the
        // sender's side, dark text with green links on the receiver's side.
        boolean isSender = uiMessage.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND);
        holder.setTextColor(io.rong.callkit.R.id.rc_time1, Color.parseColor(isSender ? "#CCFFFFFF" : "#C2C4C6"));
        tv_kownmore.setTextColor(isSender ? Color.parseColor("#ffffff") : Color.parseColor("#169B74"));
        List<String> strings = new ArrayList<>();
        // "@" is the only word searched for, so only mentions are recoloured.
        strings.add("@");
        if (isSender) {
            textView.setTextColor(Color.WHITE);
            textView.setLinkTextColor(Color.WHITE);
            // findSpecWordAndHighLight adds spans directly to the cached builder, and
            // buildNoticeText later appends that builder, so the mention colours reach the
            // displayed text.
            findSpecWordAndHighLight(uiMessage.getContentSpannable(), strings, Color.WHITE);
        } else {
            textView.setLinkTextColor(Color.parseColor("#169B74"));
            textView.setTextColor(Color.parseColor("#292A2D"));
            findSpecWordAndHighLight(uiMessage.getContentSpannable(), strings, Color.parseColor("#169B74"));

        }

        // The "know more" link is shown only when the notice has at least one image.
        if (!message.getImgList().isEmpty()) {
            tv_kownmore.setVisibility(View.VISIBLE);
        } else {
            tv_kownmore.setVisibility(View.GONE);
        }
        // The cached spannable, with its spans, reaches the view here, prefixed with "群公告:\n".
        // The image placeholder is shown as "[图片]".
        textView.setText(buildNoticeText(uiMessage.getContentSpannable()));

        // A link tap is first offered to the app-wide conversation click listener, if one is
        // configured. If that listener does not consume it, links starting with "http" open in the
        // web activity. Any other link returns false.
        textView.setMovementMethod(new LinkTextViewMovementMethod(new ILinkClickListener() {
            @Override
            public boolean onLinkClick(String link) {
                boolean result = false;
                if (RongConfigCenter.conversationConfig().getConversationClickListener() != null) {
                    result = RongConfigCenter.conversationConfig().getConversationClickListener().onMessageLinkClick(holder.getContext(), link, uiMessage.getMessage());
                }
                if (result) {
                    return true;
                }
                String action = link.toLowerCase();
                if (action.startsWith("http") || action.startsWith("https")) {
                    RouteUtils.routeToWebActivity(textView.getContext(), link);
                    return true;
                }
                return false;
            }
        }));

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is forwarded three parents up, so the text reacts like the enclosing
                // message row. This depends on the layout's nesting depth staying the same.
                ViewParent tempParent = v.getParent().getParent().getParent();
                if (tempParent instanceof View) {
                    ((View) tempParent).performClick();
                }
            }
        });

        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ViewParent tempParent = v.getParent().getParent().getParent();
                if (tempParent instanceof View) {
                    return ((View) tempParent).performLongClick();
                }
                return false;
            }
        });

        // The bubble drawable is applied to the container only when mConfig.showContentBubble is
        // set, with the right-hand bubble for sent messages.
        if (mConfig.showContentBubble) {
            if (isSender)
                holder.setBackgroundRes(com.rxhttp.R.id.container, io.rong.sight.R.drawable.rc_ic_bubble_right);
            else
                holder.setBackgroundRes(com.rxhttp.R.id.container, io.rong.sight.R.drawable.rc_ic_bubble_left);
        }

        // 5: 翻译完成
        if (uiMessage.getTranslateStatus() == 5 && !TextUtils.isEmpty(uiMessage.getTranslatedContent())) {
            translationView.setVisibility(View.VISIBLE);
            translationBar.setVisibility(View.GONE);
            translationView.setText(uiMessage.getTranslatedContent());
            holder.setBackgroundRes(io.rong.sight.R.id.rc_translated_text, isSender ? io.rong.sight.R.drawable.rc_ic_translation_bubble_right : io.rong.sight.R.drawable.rc_ic_translation_bubble_left);
        } else if (uiMessage.getTranslateStatus() == 2) { // 2: 翻译中
            translationView.setVisibility(View.GONE);
            translationBar.setVisibility(View.VISIBLE);
            translationView.setVisibility(View.GONE);
            holder.setBackgroundRes(io.rong.sight.R.id.rc_pb_translating, isSender ? io.rong.sight.R.drawable.rc_ic_translation_bubble_right : io.rong.sight.R.drawable.rc_ic_translation_bubble_left);
        } else {
            translationView.setText(null);
            translationView.setVisibility(View.GONE);
            translationBar.setVisibility(View.GONE);
            translationView.setBackground(null);
        }

        // Each of these views must have ConstraintLayout.LayoutParams, because setDirection casts
        // them unconditionally.
        setDirection(holder.getView(com.rxhttp.R.id.container), isSender);
        setDirection(translationView, isSender);
        setDirection(translationBar, isSender);

        // itemView taps and long taps are handed to its direct parent, so the base row handling
        // still sees them.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewParent vg = v.getParent();
                if (vg instanceof View) {
                    ((View) vg).performClick();
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ViewParent vg = v.getParent();
                if (vg instanceof View) {
                    return ((View) vg).performLongClick();
                }
                return false;
            }
        });
    }


    /**
     * 查找指定字符串，进行高亮显示
     *
     * @param sp 字符串
     * @param userInfoList 指定字符串的数据集合
     * @param strColor 高亮颜色
     */
    public SpannableStringBuilder findSpecWordAndHighLight(SpannableStringBuilder sp, List<String> userInfoList, int strColor) {
        // Any exception during matching or span setting is swallowed, and the builder is returned
        // with whatever spans were added before it.
        try {
            //对String使用过滤器筛选
            if (!ListUtil.isEmpty(userInfoList)) {
                for (String strTemp : userInfoList) {
                    // Pattern.quote makes each search word match literally, so regex characters in
                    // it have no special meaning.
                    Pattern mPattern = Pattern.compile(Pattern.quote(strTemp));
                    Matcher mMatcher = mPattern.matcher(sp.toString());
                    while (mMatcher.find()) {
                        int start = mMatcher.start();
                        if (start != -1) {
                            // 向后延伸到连续的字母或数字结束
                            int a = start + 1;
                            while (a < sp.toString().length() && Character.isLetterOrDigit(sp.toString().charAt(a))) {
                                a++;
                            }
                            // 高亮匹配到的字符串
                            sp.setSpan(new ForegroundColorSpan(strColor), start, a, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                    }

                }
            }
        } catch (Exception e) {

        }
        return sp;
    }

    /**
     * A fresh builder is made on each call, so the placeholder replacement never alters the cached
     * spannable. The loop searches from the start after each replacement and stops because "[图片]"
     * cannot contain the placeholder. For example, "a%NOTICEIMG%b" becomes "群公告:\na[图片]b".
     */
    private SpannableStringBuilder buildNoticeText(SpannableStringBuilder sp) {
        SpannableStringBuilder builder = new SpannableStringBuilder("群公告:\n");
        builder.append(sp);
        int index;
        while ((index = builder.toString().indexOf("%NOTICEIMG%")) != -1) {
            builder.replace(index, index + "%NOTICEIMG%".length(), "[图片]");
        }
        return builder;
    }

    /**
     * A sender's view is pinned to the parent's end with its start left free; a receiver's view is
     * pinned to the parent's start. Both constraints are set on each call, so recycled rows switch
     * sides correctly.
     */
    private void setDirection(View v, boolean isSender) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) v.getLayoutParams();
        if (isSender) {
            params.startToStart = ConstraintLayout.LayoutParams.UNSET;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        } else {
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.UNSET;
        }
        v.setLayoutParams(params);
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        if (messageContent instanceof GroupNoticeMessage) return true;
        return false;
    }

    @Override
    public Spannable getSummarySpannable(Context context, GroupNoticeMessage data) {
        if (data != null && !TextUtils.isEmpty(data.getContent())) {
            // Line breaks become spaces and the text is cut to 100 characters before the
            // placeholder is replaced. A placeholder split by the cut therefore stays as raw text,
            // and "[图片]" can make the result slightly longer than 100 characters.
            String content = data.getContent().replace("\n", " ");
            if (content.length() > 100) {
                content = content.substring(0,100);
            }
            if (content.contains("%NOTICEIMG%")) {
                content = content.replace("%NOTICEIMG%", "[图片]");
            }
            return new SpannableString(content);
        } else {
            return new SpannableString("");
        }
    }

    /**
     * 构建会话页面显示的内容（包含 [群公告] 标签）
     */
    private Spannable buildConversationContent(GroupNoticeMessage messageContent, String content) {
        // Builds a red "[群公告]" label, then a space and the content when the content is non-empty.
        // An empty content yields just the label.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        // 添加红色的 [群公告] 标签
        SpannableString groupNoticeLabel = new SpannableString("[群公告]");
        groupNoticeLabel.setSpan(
                new ForegroundColorSpan(Color.parseColor("#FF0000")), // 红色
                0,
                groupNoticeLabel.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableStringBuilder.append(groupNoticeLabel);

        // 添加空格和公告内容
        if (!TextUtils.isEmpty(content)) {
            spannableStringBuilder.append(" ").append(content);
        }

        return spannableStringBuilder;
    }

    @Override
    public boolean showBubble() {
        // Returning false reports that this provider does not use the base bubble; the sender and
        // receiver bubble is handled in bindMessageContentViewHolder instead.
        return false;
    }


    @Override
    protected boolean onItemClick(ViewHolder holder, GroupNoticeMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        return false;

    }


}
