/*
 * Stand-in for the IM kit's TextViewUtils (kit forked as io.rong.imkit1, can't be had): builds a
 * message text with its web links as spans. A tap on a link tells the app's URL listener and then
 * opens the link (through the conversation click listener, else the web route); a long press
 * goes to the URL listener only.
 */
package io.rong.imkit1.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Patterns;
import android.view.View;

import com.example.base_library.ClickableAndLongSpan;

import io.rong.imkit1.config.RongConfigCenter;

import java.util.regex.Matcher;

public class TextViewUtils {
    private static OnUrlClickListener urlClickListener;

    public interface RegularCallBack {
        void finish(SpannableStringBuilder spannable);
    }

    public interface OnUrlClickListener {
        void onUrlClick(String url, View view);

        void onUrlLongClick(String url, View view);
    }

    public static void setOnUrlClickListener(OnUrlClickListener listener) {
        urlClickListener = listener;
    }

    /** The text with its links made tappable; it is built at once, so the callback is not needed. */
    public static SpannableStringBuilder getSpannable(String text, RegularCallBack callBack) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        Matcher m = Patterns.WEB_URL.matcher(builder);
        while (m.find()) {
            String url = m.group();
            builder.setSpan(new LinkSpan(url), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /** A web link of a message. */
    public static class LinkSpan extends ClickableAndLongSpan {
        private final String url;

        LinkSpan(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public void onClick(View widget) {
            if (urlClickListener != null) {
                urlClickListener.onUrlClick(url, widget);
            }
            String link = url.contains("://") ? url : "http://" + url;
            RongConfigCenter.ConversationClickListener listener = RongConfigCenter.conversationConfig().getConversationClickListener();
            if (listener == null || !listener.onMessageLinkClick(widget.getContext(), link, null)) {
                RouteUtils.routeToWebActivity(widget.getContext(), link);
            }
        }

        @Override
        public void onLongClick(View view) {
            if (urlClickListener != null) {
                urlClickListener.onUrlLongClick(url, view);
            }
        }
    }
}
