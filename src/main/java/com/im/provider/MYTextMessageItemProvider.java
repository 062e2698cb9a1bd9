/*
 * Renders text chat messages for a conversation list built on the Rong IM kit. It inflates a
 * layout holding the original text, a translated-text view and a translation progress bar, then
 * binds each UiMessage into it. The message's spannable is built once and cached on the UiMessage,
 * so later binds of the same message reuse it. The async spannable callback writes back only while
 * the TextView's tag still holds that message's id. Colors, mention highlighting, placement of the
 * ll_image row, the edit marker, bubble side and translation state are set on every bind from the
 * message's direction and status, and clicks on the text and item are forwarded to parent views.
 */
package com.im.provider;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.LayoutDirection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.TextUtilsCompat;

import com.example.base_library.LinkTouchMovementMethod;
import com.im.framework.util.AppUtils;
import com.im.framework.util.DisplayUtil;
import com.im.framework.util.ListUtil;
import com.im.framework.util.ToastUtils;
import com.im.tydomain.provider.utils.LogUtils;

import io.rong.common.rlog.RLog;
import io.rong.imkit1.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit1.model.UiMessage;
import io.rong.imkit1.userinfo.RongUserInfoManager;
import io.rong.imkit1.utils.TextViewUtils;
import io.rong.imkit1.widget.adapter.IViewProviderListener;
import io.rong.imkit1.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.sight.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles TextMessage content that is not self-destructing, as decided in isMessageViewType, and
 * also supplies the one-line preview through getSummarySpannable.
 */
public class MYTextMessageItemProvider extends BaseMessageItemProvider<TextMessage> {
    public MYTextMessageItemProvider() {
        // These flags live in the inherited mConfig and ask the base provider to show read state
        // and edit state for these items.
        mConfig.showReadState = true;
        mConfig.showEditState = true;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false so the adapter attaches the view itself; the layout
        // must contain rc_text, rc_translated_text and rc_pb_translating, which binding checks
        // before doing anything else.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_translate_text_message_item, viewGroup, false);
        return new ViewHolder(viewGroup.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(final ViewHolder holder, ViewHolder parentHolder, TextMessage content, final UiMessage uiMessage, final int position, List<UiMessage> list, final IViewProviderListener<UiMessage> listener) {
        final TextView textTv = holder.getView(R.id.rc_text);
        final TextView translateTv = holder.getView(R.id.rc_translated_text);
        final ProgressBar translateProgress = holder.getView(R.id.rc_pb_translating);

        // If any of the three views is missing, the bind is abandoned after logging and the holder
        // keeps whatever it showed before.
        if (!checkViewsValid(textTv, translateTv, translateProgress)) {
            RLog.e("BaseMessageItemProvider", "checkViewsValid error," + uiMessage.getObjectName());
            return;
        }

        Locale locale = Locale.getDefault();
        // Alignment is only changed here, and only for right-to-left locales, where the text is
        // aligned to the view's end edge.
        int direction = TextUtilsCompat.getLayoutDirectionFromLocale(locale);
        if (direction == LayoutDirection.RTL) {
            textTv.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
        }

        //防止item复用
        textTv.setTag(uiMessage.getMessageId());
        // Only messages from the sender id returned by AppUtils.getAsentID() are rewritten. Their
        // extra is read as "id,code", e.g. extra "abc,1234" gives id "abc" and code "1234". When
        // id equals this device's getDeviceId32() value, the TextMessage content itself is
        // replaced with a fixed new-device login notice embedding the code; otherwise the original
        // text is kept. An extra without a comma makes split[1] throw, and the empty catch leaves
        // the text unchanged.
        if (uiMessage.getSenderUserId().equals(AppUtils.getAsentID())) {
            String msg = content.getContent();
            String extra = content.getExtra();
            if (!TextUtils.isEmpty(extra)) {
                try {
                    String[] split = extra.split(",");
                    String id = split[0];
                    String code = split[1];

                    if (id.equals(AppUtils.getDeviceId32())) {
                        content.setContent("检测到您的账号在新设备登录，授权验证码：" + code + "。如非本人操作，请立即更换密码");
                    } else {
                        content.setContent(msg);
                    }
                } catch (Exception e) {}
            }
        }

        // The spannable is built only once per UiMessage; later binds, including those after the
        // rewrite above, reuse the cached one. TextViewUtils returns a first result immediately
        // and can hand a second one to finish, which replaces the cache.
        if (uiMessage.getContentSpannable() == null) {
            SpannableStringBuilder splannable = TextViewUtils.getSpannable(content.getContent(), new TextViewUtils.RegularCallBack() {
                @Override
                public void finish(SpannableStringBuilder s) {
                    uiMessage.setContentSpannable(s);
                    textTv.post(new Runnable() {
                        @Override
                        public void run() {
                            // The callback can arrive after this holder has been rebound to
                            // another message, so the text is set only if the tag set above still
                            // equals this message's id; a missing tag compares as an empty string
                            // and never matches.
                            String tagId = textTv.getTag() == null ? "" : textTv.getTag().toString();
                            if (TextUtils.equals(tagId, String.valueOf(uiMessage.getMessageId()))) {
                                textTv.setText(uiMessage.getContentSpannable());
                            }
                        }
                    });
                }
            });
            //消息链接Click

            TextViewUtils.setOnUrlClickListener(new TextViewUtils.OnUrlClickListener() {
                @Override
                public void onUrlClick(String url, View view) {
                }

                // Long-pressing a link hides the soft keyboard and shows a small copy popup above
                // the link view. This listener is registered through TextViewUtils' static setter,
                // and only on a bind that builds the spannable.
                @Override
                public void onUrlLongClick(String url, View view) {
                    final Context ctx = view.getContext();
                    InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    final View popView = LayoutInflater.from(ctx).inflate(com.sskqlslt.app.R.layout.pop_cus_copy_link, null);
                    PopupWindow popup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popup.setOutsideTouchable(true);
                    // Showing is posted so it runs after the current event. measure(0, 0) gives
                    // the popup's unconstrained size, and the y offset of minus view height minus
                    // popup height places it just above the view, e.g. a 40px view and a 60px
                    // popup give -100.
                    view.post(() -> {
                        popView.measure(0, 0);
                        popup.showAsDropDown(view, 0, -view.getHeight() - popView.getMeasuredHeight());
                    });


                    // Copy puts the URL on the clipboard as plain text labelled "link" and shows a
                    // toast; the popup is dismissed in every case, including when no clipboard
                    // service is returned.
                    popView.findViewById(com.sskqlslt.app.R.id.copy).setOnClickListener(view1 -> {
                        ClipboardManager myClipboard;
                        myClipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData myClip;
                        String text = url;
                        myClip = ClipData.newPlainText("link", text);
                        if (myClipboard != null) {
                            myClipboard.setPrimaryClip(myClip);
                            ToastUtils.showToast("链接已复制");
                        }
                        popup.dismiss();
                    });


                }
            });
            // Caches the immediately returned spannable so the rest of this bind, and later binds,
            // read it from the UiMessage.
            uiMessage.setContentSpannable(splannable);
        }


        // isReceived is true when the message direction is SEND; every text color, bubble and side
        // choice below keys off this one flag.
        final boolean isReceived = uiMessage.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND);
        // Time label is semi-transparent white when isReceived is true and light gray otherwise.
        holder.setTextColor(io.rong.callkit.R.id.rc_time1, !isReceived ? Color.parseColor("#C2C4C6") : Color.parseColor("#CCFFFFFF"));

        // The literal "@" is always the first keyword, so every @ sign gets colored, followed by
        // mentioned users' display names.
        List<String> listKeyword = new ArrayList<>();
        listKeyword.add("@");
        // 添加被 @ 的用户昵称高亮显示
        if (isReceived) {
            textTv.setTextColor(Color.WHITE);
            textTv.setLinkTextColor(Color.WHITE);
        } else {
            textTv.setLinkTextColor(Color.parseColor("#169B74"));
            textTv.setTextColor(Color.parseColor("#292A2D"));
            // Mentions are highlighted only when isReceived is false and the message carries a
            // non-empty mentioned user list. Names come from RongUserInfoManager; users with no
            // info or an empty name are skipped. The spans are added to the cached spannable
            // itself, so they persist into later binds.
            if (uiMessage.getContent().getMentionedInfo() != null && !ListUtil.isEmpty(uiMessage.getContent().getMentionedInfo().getMentionedUserIdList())) {
                uiMessage.getContent().getMentionedInfo().getMentionedUserIdList().forEach(s -> {
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(s);
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
                        listKeyword.add(userInfo.getName());
                    }
                });

                findSpecWordAndHighLight(uiMessage.getContentSpannable(), listKeyword, Color.parseColor("#169B74"));
            }
        }


        try {

            // The adjustment is posted because getLineCount is only meaningful after the text has
            // been laid out. Every constraint the two branches below touch is cleared first, so a
            // reused view does not keep anchors from a previous message's layout.
            LinearLayout llImage = holder.getView(com.sskqlslt.app.R.id.ll_image);
            //根据行数调整时间的位置
            textTv.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            int lineCount = textTv.getLineCount();

                            ConstraintLayout.LayoutParams textLP = (ConstraintLayout.LayoutParams) textTv.getLayoutParams();
                            ConstraintLayout.LayoutParams objectLP = (ConstraintLayout.LayoutParams) llImage.getLayoutParams();
                            objectLP.startToStart = ConstraintLayout.LayoutParams.UNSET;
                            objectLP.startToEnd = ConstraintLayout.LayoutParams.UNSET;
                            objectLP.endToStart = ConstraintLayout.LayoutParams.UNSET;
                            objectLP.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                            objectLP.topToTop = ConstraintLayout.LayoutParams.UNSET;
                            objectLP.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                            objectLP.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                            textLP.endToStart = ConstraintLayout.LayoutParams.UNSET;
                            textLP.endToEnd = ConstraintLayout.LayoutParams.UNSET;

                            // Multi-line text stretches to the container's end and ll_image drops
                            // below it, pinned to the container's bottom and end. Single-line text
                            // ends where ll_image starts, and ll_image sits to its right, aligned
                            // to the text's top and bottom, with 4dp margins on each side.
                            if (lineCount > 1) {//多行
                                textLP.endToEnd = com.rxhttp.R.id.container;
                                objectLP.topToBottom = R.id.rc_text;
                                objectLP.bottomToBottom = com.rxhttp.R.id.container;
                                objectLP.endToEnd = com.rxhttp.R.id.container;
                                objectLP.leftMargin = -1;
                                objectLP.rightMargin = 0;
                            } else {
                                textLP.endToStart = com.sskqlslt.app.R.id.ll_image;
                                objectLP.startToEnd = R.id.rc_text;
                                objectLP.topToTop = R.id.rc_text;
                                objectLP.bottomToBottom = R.id.rc_text;
                                objectLP.endToEnd = com.rxhttp.R.id.container;
                                objectLP.rightMargin = DisplayUtil.dip2px(4);
                                objectLP.leftMargin = DisplayUtil.dip2px(4);
                            }
                            textTv.setLayoutParams(textLP);
                            llImage.setLayoutParams(objectLP);

                        }
                    });
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

        TextView view = holder.getView(com.sskqlslt.app.R.id.edit);
        // The edit marker shows only when the underlying Message reports isHasChanged(), and its
        // color matches the time label for the same direction.
        if (uiMessage.getMessage().isHasChanged()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        if (isReceived) {
            view.setTextColor(Color.parseColor("#CCFFFFFF"));
        } else {
            view.setTextColor(Color.parseColor("#C2C4C6"));
        }

        // The cached spannable is applied synchronously here; the async callback above may replace
        // it later. Touches on the text go through LinkTouchMovementMethod, which is what lets
        // link spans react.
        textTv.setText(uiMessage.getContentSpannable());
        textTv.setMovementMethod(new LinkTouchMovementMethod());
        // Plain clicks and long clicks on the text are forwarded to its parent, so tapping the
        // text acts like tapping the message cell; a long click reports false when there is no
        // View parent.
        textTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewParent parent = v.getParent();
                if (parent instanceof View) {
                    ((View) parent).performClick();

                }
            }
        });
        textTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ViewParent parent = v.getParent();
                if (parent instanceof View) {
                    return ((View) parent).performLongClick();
                }
                return false;

            }
        });
        // Bubble backgrounds are applied only when the base config's showContentBubble is on, with
        // the right-hand bubble for isReceived.
        if (mConfig.showContentBubble) {
            holder.setBackgroundRes(com.rxhttp.R.id.container, isReceived ? R.drawable.rc_ic_bubble_right : R.drawable.rc_ic_bubble_left);
        }

        // 翻译状态：5 为翻译成功，2 为翻译中
        if (uiMessage.getTranslateStatus() == 5 && !TextUtils.isEmpty(uiMessage.getTranslatedContent())) {
            translateTv.setVisibility(View.VISIBLE);
            translateProgress.setVisibility(View.GONE);
            translateTv.setText(uiMessage.getTranslatedContent());
            holder.setBackgroundRes(R.id.rc_translated_text, isReceived ? R.drawable.rc_ic_translation_bubble_right : R.drawable.rc_ic_translation_bubble_left);
        } else if (uiMessage.getTranslateStatus() == 2) {
            translateTv.setVisibility(View.GONE);
            translateProgress.setVisibility(View.VISIBLE);
            translateTv.setVisibility(View.GONE);
            holder.setBackgroundRes(R.id.rc_pb_translating, isReceived ? R.drawable.rc_ic_translation_bubble_right : R.drawable.rc_ic_translation_bubble_left);
        } else {
            translateTv.setText(null);
            translateTv.setVisibility(View.GONE);
            translateProgress.setVisibility(View.GONE);
            translateTv.setBackground(null);
        }
        // Anchors the container, translated text and progress bar to the parent's end when
        // isReceived is true, otherwise to its start.
        setDirection(holder.getView(com.rxhttp.R.id.container), isReceived);
        setDirection(translateTv, isReceived);
        setDirection(translateProgress, isReceived);
        // The whole item forwards clicks and long clicks to its parent in the same way as the text
        // view above.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewParent parent = v.getParent();
                if (parent instanceof View) {
                    ((View) parent).performClick();
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ViewParent parent = v.getParent();
                if (parent instanceof View) {
                    return ((View) parent).performLongClick();
                }
                return false;
            }

        });

    }

    // 查找文本中的关键字并高亮
    public SpannableStringBuilder findSpecWordAndHighLight(SpannableStringBuilder stringBuilder, List<String> listKeyword, int color) {
        // Each keyword is quoted so characters such as "." or "+" in nicknames match literally,
        // and every occurrence gets its own foreground span; e.g. keywords "@" and "Ann" on "@Ann
        // hi" color 0–1 and 1–4. Empty keywords are skipped and an empty list leaves the builder
        // untouched. Matching runs on a String snapshot, which stays valid because spans do not
        // change the text. Any exception is swallowed and the builder is returned with the spans
        // added so far.
        try {
            if (!ListUtil.isEmpty(listKeyword)) {
                String source = stringBuilder.toString();
                for (String keyword : listKeyword) {
                    if (TextUtils.isEmpty(keyword)) {
                        continue;
                    }
                    String regex = Pattern.quote(keyword);
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(source);
                    while (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        // Zero-length ranges are skipped because Android rejects a zero-length
                        // span with SPAN_EXCLUSIVE_EXCLUSIVE.
                        if (start == -1 || end <= start) {
                            continue;
                        }

                        // 设置文本颜色
                        ForegroundColorSpan fcsred = new ForegroundColorSpan(color);
                        stringBuilder.setSpan(fcsred, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        } catch (Exception ignore) {

        }
        return stringBuilder;
    }

    /**
     * Moves a ConstraintLayout child to the parent's end when isReceived is true, otherwise to its
     * start; clearing the opposite anchor keeps a reused view from being pinned to both sides. The
     * view must carry ConstraintLayout.LayoutParams or the cast throws.
     */
    private void setDirection(View view, boolean isReceived) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        if (isReceived) {
            params.startToStart = ConstraintLayout.LayoutParams.UNSET;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        } else {
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.UNSET;
        }
        view.setLayoutParams(params);
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Self-destructing text messages are excluded from this provider.
        return messageContent instanceof TextMessage && !messageContent.isDestruct();
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, TextMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Taps are not handled here; the bind forwards clicks to parent views instead.
        return false;
    }

    @Override
    public Spannable getSummarySpannable(Context context, TextMessage message) {
        // Newlines become spaces and the result is cut to the first 100 characters, e.g. a
        // 250-character message keeps characters 0 to 99; a null message or empty content yields
        // an empty spannable.
        if (message != null && !TextUtils.isEmpty(message.getContent())) {
            String content = message.getContent().replace("\n", " ");
            if (content.length() > 100)
                content = content.substring(0, 100);

            return new SpannableString(content);
        } else {
            return new SpannableString("");
        }
    }

    @Override
    public boolean showBubble() {
        return false;
    }
}
