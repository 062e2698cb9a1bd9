/*
 * Shows "pinned or unpinned a message" group notices as centered text. Each "[...]" segment in the
 * message is replaced by the sending user's name and coloured green. bindMessageContentViewHolder
 * takes that name from the UiMessage's user info. getSummarySpannable instead builds a bracketed
 * label from the raw message, with a fixed fallback text.
 */
package com.im.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.im.framework.util.StringUtil;
import com.sskqlslt.app.R;

import io.rong.imkit1.conversation.messgelist.provider.BaseNotificationMessageItemProvider;
import io.rong.imkit1.feature.forward.GroupSetTopMsg;
import io.rong.imkit1.model.UiMessage;
import io.rong.imkit1.widget.adapter.IViewProviderListener;
import io.rong.imkit1.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 群组设置置顶信息消息
 */
public class GroupSetTopMsgProvider extends BaseNotificationMessageItemProvider<GroupSetTopMsg> {

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_set_top_msg, parent, false);
        return new ViewHolder(parent.getContext(), rootView);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder viewHolder, GroupSetTopMsg messageContent, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        TextView textView = holder.getView(io.rong.sight.R.id.rc_text);
        // The user info must be non-null here, because its name is read directly to fill the
        // brackets.
        textView.setText(highlightBracketContent(messageContent.getMessage(), message.getUserInfo().getName()));
    }

    @Override
    public boolean isItemViewType(UiMessage data) {
        MessageContent content = data.getMessage().getContent();
        return content instanceof GroupSetTopMsg;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        if (messageContent instanceof GroupSetTopMsg) return true;
        return false;
    }

    @Override
    public Spannable getSummarySpannable(Context context, GroupSetTopMsg data) {
        // Only messages containing "[" get a custom summary. Null, empty or bracket-free messages
        // get the fixed fallback text.
        if (data != null && !TextUtils.isEmpty(data.getMessage()) && data.getMessage().contains("[")) {
            try {
                // The label is the text after the last double quote, wrapped in brackets. For
                // example, `Tom pinned "hello` gives "[hello]". Without any quote, lastIndexOf
                // returns -1 and the whole message is used.
                int index = data.getMessage().lastIndexOf("\"");
                String operatorName = data.getMessage().substring(index + 1, data.getMessage().length());
                return new SpannableString(StringUtil.format("[%s]", operatorName));
            } catch (Exception e) {
                return new SpannableString("[置顶或者取消置顶了一条消息]");
            }
        } else {
            return new SpannableString("[置顶或者取消置顶了一条消息]");
        }
    }

    /**
     * Works like a bracket highlighter, except the bracketed text is discarded and endStr is
     * inserted in its place. For example, "[x] pinned a message" with endStr "Tom" gives "Tom
     * pinned a message" with green over [0, 3). Every bracket pair receives the same endStr.
     */
    public static SpannableString highlightBracketContent(String input, String endStr) {
        if (TextUtils.isEmpty(input)) {
            return new SpannableString("");
        }

        // 正则表达式，匹配[]内的内容
        Pattern pattern = Pattern.compile("\\[(.+?)\\]");
        Matcher matcher = pattern.matcher(input);

        StringBuilder cleanText = new StringBuilder();
        List<int[]> highlightRanges = new ArrayList<>();
        int lastEnd = 0;

        while (matcher.find()) {
            // 获取括号前的文本
            cleanText.append(input, lastEnd, matcher.start());

            // 记录高亮范围，括号部分替换为 endStr
            int start = cleanText.length();
            // A null endStr is appended by StringBuilder as the four characters "null", and that
            // text is what gets highlighted.
            cleanText.append(endStr);
            int end = cleanText.length();
            highlightRanges.add(new int[]{start, end});

            lastEnd = matcher.end();
        }

        // 添加剩余的文本
        if (lastEnd < input.length()) {
            cleanText.append(input.substring(lastEnd));
        }

        // 创建SpannableString并应用高亮
        SpannableString spannableString = new SpannableString(cleanText.toString());
        for (int[] range : highlightRanges) {
            spannableString.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#169B74")),
                    range[0],
                    range[1],
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        return spannableString;
    }


}
