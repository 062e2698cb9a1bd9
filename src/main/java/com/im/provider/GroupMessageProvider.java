/*
 * Shows group notification messages as plain centered text in which every "[...]" segment loses
 * its brackets and is coloured green. bindMessageContentViewHolder picks a background by the
 * message type, then sets the text produced by the static highlightBracketContent.
 * getSummarySpannable reuses the same transform for summaries.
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

import com.sskqlslt.app.R;

import io.rong.imkit1.conversation.messgelist.provider.BaseNotificationMessageItemProvider;
import io.rong.imkit1.feature.forward.GroupMessage;
import io.rong.imkit1.model.UiMessage;
import io.rong.imkit1.widget.adapter.IViewProviderListener;
import io.rong.imkit1.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 群消息通知cell
 */
public class GroupMessageProvider extends BaseNotificationMessageItemProvider<GroupMessage> {

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_message, parent, false);
        return new ViewHolder(parent.getContext(), rootView);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, GroupMessage groupMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        TextView textView = holder.getView(io.rong.sight.R.id.rc_text);
        String message = groupMessage.getMessage();
        // The background is chosen on every bind, so a recycled row that last showed a "muted"
        // message does not keep that background. A null or empty type falls to the else branch.
        if (!TextUtils.isEmpty(groupMessage.getType()) && groupMessage.getType().equals("muted")) {
            textView.setBackgroundResource(io.rong.imkit1.R.drawable.shape_0d000000);
        } else {
            textView.setBackgroundResource(io.rong.imkit1.R.drawable.shape_00000000);
        }
        textView.setText(highlightBracketContent(message));
    }

    @Override
    public boolean isItemViewType(UiMessage data) {
        MessageContent content = data.getMessage().getContent();
        return content instanceof GroupMessage;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        if (messageContent instanceof GroupMessage) return true;
        return false;
    }

    @Override
    public Spannable getSummarySpannable(Context context, GroupMessage data) {
        // A null message object or empty text returns null rather than an empty spannable.
        if (data != null && !TextUtils.isEmpty(data.getMessage())){
            return highlightBracketContent(data.getMessage());
        }
        return null;
    }

    /**
     * Copies the input into a new string with each bracket pair removed, and records where each
     * inner text lands so it can be coloured afterwards. For example, "A [Bob] joined" becomes "A
     * Bob joined" with a green span over [2, 5). Null or empty input gives an empty
     * SpannableString.
     */
    public static SpannableString highlightBracketContent(String input) {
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

            // 获取括号中的内容
            String content = matcher.group(1);

            // 记录高亮范围
            int start = cleanText.length();
            cleanText.append(content);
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
