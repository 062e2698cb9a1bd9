/*
 * Turns a mute notice into one line of text for the chat list and for conversation previews. Bind
 * and summary both look up the muted user by target id in the user info cache. They use the cached
 * name when it is non-empty and otherwise the name carried in the message. The name is wrapped in
 * quotes and a green font tag, and the string is parsed with Html.fromHtml. A separate static
 * helper turns bracketed parts of a string into green text without the brackets.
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
import io.rong.imkit1.feature.forward.SyncHasMuted;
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
 * 被禁言提示消息
 */
public class SyncHasMutedProvider extends BaseNotificationMessageItemProvider<SyncHasMuted> {

    /**
     * Uses the shared group message layout, which holds the text view looked up in bind.
     */
    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        //消息类型的布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_message, parent, false);

        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, SyncHasMuted syncHasMuted, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        //消息内容的布局
        TextView tvContent = holder.getView(io.rong.sight.R.id.rc_text);
        // The cache may return null or a user without a name; both cases fall back to
        // getTargetUserName, which is inserted as is.
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(syncHasMuted.getTargetId());
        CharSequence charSequence;
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
            charSequence = StringUtil.format("\"<font color = '#169B74'>%s</font>\"已被禁言", userInfo.getName());
        } else {
            charSequence = StringUtil.format("\"<font color = '#169B74'>%s</font>\"已被禁言", syncHasMuted.getTargetUserName());
        }
        // Html.fromHtml turns the font tag into a colored span, so only the name is green while
        // the quotes and suffix keep the default color.
        tvContent.setText(Html.fromHtml(charSequence.toString()));
    }


    @Override
    public boolean isItemViewType(UiMessage uiMessage) {
        // This check and isMessageViewType both accept SyncHasMuted content, keeping the list and
        // the provider in step.
        return (uiMessage.getMessage().getContent() instanceof SyncHasMuted);
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof SyncHasMuted;
    }

    @Override
    public Spannable getSummarySpannable(Context context, SyncHasMuted syncHasMuted) {
        CharSequence charSequence;
        // Repeats bind's lookup and fallback so the preview matches the row text, color included.
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(syncHasMuted.getTargetId());
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
            charSequence = StringUtil.format("\"<font color = '#169B74'>%s</font>\"已被禁言", userInfo.getName());
        } else {
            charSequence = StringUtil.format("\"<font color = '#169B74'>%s</font>\"已被禁言", syncHasMuted.getTargetUserName());
        }
        return new SpannableString(Html.fromHtml(charSequence.toString()));
    }
    /**
     * 将文本中被[ ]包裹的内容高亮显示
     */
    public static SpannableString highlightBracketContent(String text) {
        // Null or empty input returns an empty result before the matcher is built.
        if (TextUtils.isEmpty(text)) return new SpannableString("");
        // 正则表达式，匹配[]内的内容（非贪婪匹配）
        Pattern pattern = Pattern.compile("\\[(.+?)\\]");
        Matcher matcher = pattern.matcher(text);
        // 构建新字符串和需要高亮的位置信息
        StringBuilder plainText = new StringBuilder();
        List<int[]> highlightRanges = new ArrayList<>(); // 存储[start, end)范围
        // Marks where the previous match ended in the source, so text between matches is copied
        // unchanged.
        int lastEnd = 0;
        // Brackets with nothing inside, as in "[]", do not match because the group needs at least
        // one character, so they are copied as ordinary text.
        while (matcher.find()) {
            // 添加不需要高亮的部分
            plainText.append(text, lastEnd, matcher.start());
            // 获取被[]包裹的内容（去掉[]）
            String matched = matcher.group(1);
            // 记录高亮位置
            int start = plainText.length();
            plainText.append(matched); // 添加不带[]的文本
            // Ranges are offsets in the output, not in the input: "a[bc]d" becomes "abcd" with the
            // range [1, 3).
            int end = plainText.length();
            highlightRanges.add(new int[]{start, end});
            lastEnd = matcher.end();
        }
        // 添加剩余的不需要高亮的部分
        if (lastEnd < text.length()) {
            plainText.append(text.substring(lastEnd));
        }
        // 创建可修改文本的 SpannableString
        SpannableString spannableString = new SpannableString(plainText.toString());
        // 设置高亮显示
        for (int[] range : highlightRanges) {
            // Each range gets its own span object; exclusive at both ends means text inserted
            // later at either edge does not take the color.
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
