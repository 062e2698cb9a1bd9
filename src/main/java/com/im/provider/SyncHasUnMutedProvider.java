/*
 * Builds the notice shown when a user's mute is lifted, both as a list row and as the conversation
 * preview. The muted name comes from the user info cache by target id, falling back to the name
 * stored in the message when the cache has none. It is set in green through a font tag parsed by
 * Html.fromHtml. A standalone static helper strips square brackets from a string and colors what
 * they enclosed.
 */
package com.im.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.im.framework.util.StringUtil;
import com.sskqlslt.app.R;

import io.rong.imkit1.conversation.messgelist.provider.BaseNotificationMessageItemProvider;
import io.rong.imkit1.feature.forward.SyncHasUnmuted;
import io.rong.imkit1.model.UiMessage;
import io.rong.imkit1.userinfo.RongUserInfoManager;
import io.rong.imkit1.widget.adapter.IViewProviderListener;
import io.rong.imkit1.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 被取消禁言提示消息
 */
public class SyncHasUnMutedProvider extends BaseNotificationMessageItemProvider<SyncHasUnmuted> {

    /**
     * Shares the group message layout with other notice providers; bind reads its text view.
     */
    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        //消息类型的布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_message, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, SyncHasUnmuted syncHasUnmuted, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        //消息内容的布局
        TextView tvContent = holder.getView(io.rong.sight.R.id.rc_text);
        // A null user or an empty cached name sends the lookup to the name stored in the message
        // instead.
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(syncHasUnmuted.getTargetId());
        CharSequence charSequence;
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
            charSequence = StringUtil.format("\"<font color = '#169B74'>%s</font>\"已被取消禁言", userInfo.getName());
        } else {
            charSequence = StringUtil.format("\"<font color = '#169B74'>%s</font>\"已被取消禁言", syncHasUnmuted.getTargetUserName(),syncHasUnmuted.getMessage());
        }
        // Only the name inside the font tag becomes green; the surrounding quotes and suffix stay
        // uncolored.
        tvContent.setText(Html.fromHtml(charSequence.toString()));
    }


    @Override
    public boolean isItemViewType(UiMessage uiMessage) {
        // Matches the type test in isMessageViewType, so both entry points claim only
        // SyncHasUnmuted content.
        return (uiMessage.getMessage().getContent() instanceof SyncHasUnmuted);
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof SyncHasUnmuted;
    }

    @Override
    public Spannable getSummarySpannable(Context context, SyncHasUnmuted syncHasUnmuted) {
        CharSequence charSequence;
        // Same lookup and fallback as bind, so list row and preview show identical text and color.
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(syncHasUnmuted.getTargetId());
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
            charSequence = StringUtil.format("\"<font color = '#169B74'>%s</font>\"已被取消禁言", userInfo.getName());
        } else {
            charSequence = StringUtil.format("\"<font color = '#169B74'>%s</font>\"已被取消禁言", syncHasUnmuted.getTargetUserName(), syncHasUnmuted.getMessage());
        }
        return new SpannableString(Html.fromHtml(charSequence.toString()));
    }

    /**
     * 将文本中被[ ]包裹的内容高亮显示
     */
    public static SpannableString highlightBracketContent(String text) {
        // Empty or null text yields an empty SpannableString and skips the regex.
        if (TextUtils.isEmpty(text)) return new SpannableString("");
        // 正则表达式，匹配[]内的内容（非贪婪匹配）
        Pattern pattern = Pattern.compile("\\[(.+?)\\]");
        Matcher matcher = pattern.matcher(text);
        // 构建新字符串和需要高亮的位置信息
        StringBuilder plainText = new StringBuilder();
        List<int[]> highlightRanges = new ArrayList<>(); // 存储[start, end)范围
        // Index in the source just past the last match; everything between matches is copied
        // without change.
        int lastEnd = 0;
        // Non-greedy matching ends each span at the first closing bracket, so "[a][b]" gives two
        // ranges, "ab" with [0, 1) and [1, 2).
        while (matcher.find()) {
            // 添加不需要高亮的部分
            plainText.append(text, lastEnd, matcher.start());
            // 获取被[]包裹的内容（去掉[]）
            String matched = matcher.group(1);
            // 记录高亮位置
            int start = plainText.length();
            plainText.append(matched); // 添加不带[]的文本
            // Offsets count in the bracket-free output: for "x[yz]" the range is [1, 3) in "xyz".
            int end = plainText.length();
            highlightRanges.add(new int[]{start, end});
            lastEnd = matcher.end();
        }
        // 添加剩余的不需要高亮的部分
        if (lastEnd < text.length()) {
            // Copies the tail after the last match; with no match at all the whole input is
            // copied.
            plainText.append(text.substring(lastEnd));
        }
        // 创建可修改文本的 SpannableString
        SpannableString spannableString = new SpannableString(plainText.toString());
        // 设置高亮显示
        for (int[] range : highlightRanges) {
            // Exclusive-exclusive flags keep the color from spreading to text inserted at a
            // range's edges.
            spannableString.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#169B74")), // 自定义颜色
                    range[0], // 起始位置
                    range[1],  // 结束位置
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        return spannableString;
    }
}
