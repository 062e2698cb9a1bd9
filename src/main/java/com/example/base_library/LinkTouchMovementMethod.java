/*
 * Touch handling for TextView links that highlights the pressed span, clicks it on release and
 * long-clicks it after the system long-press timeout. A down event over a span records it, gives
 * it a gray background and posts a delayed long-press task. Release, cancel or sliding off the
 * span removes the task and the highlight. The long-press task clears the recorded span, so the
 * release that follows it clicks nothing.
 */
package com.example.base_library;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod {
    /**
     * The highlight currently applied, kept so clearHighlight removes exactly that span and no
     * other background.
     */
    private BackgroundColorSpan bgSpan;
    /**
     * Main-looper handler used only for the long-press task, so removing all its callbacks cancels
     * just that task.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = getPressedSpan(widget, buffer, event);
            if (pressedSpan != null) {
                int start = buffer.getSpanStart(pressedSpan);
                int end = buffer.getSpanEnd(pressedSpan);
                bgSpan = new BackgroundColorSpan(Color.LTGRAY);
                // The highlight covers exactly the pressed span's range.
                buffer.setSpan(bgSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                // 按住超过长按时长后触发长按，并取消后续的点击
                handler.postDelayed(() -> {
                    if (pressedSpan != null) {
                        if (pressedSpan instanceof ClickableAndLongSpan) {
                            ((ClickableAndLongSpan) pressedSpan).onLongClick(widget);
                        }
                        // The highlight stays until the release or cancel event removes it.
                        pressedSpan=null;
                    }
                }, LONG_PRESS_TIMEOUT);
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            handler.removeCallbacksAndMessages(null);
            clearHighlight(buffer);
            if (pressedSpan != null) pressedSpan.onClick(widget);
            pressedSpan = null;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Comparing against a fresh lookup drops the press as soon as the finger leaves the
            // span's characters.
            if (pressedSpan != null && getPressedSpan(widget, buffer, event) != pressedSpan) {
                handler.removeCallbacksAndMessages(null);
                clearHighlight(buffer);
                pressedSpan = null;
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacksAndMessages(null);
            clearHighlight(buffer);
            pressedSpan = null;
        }
        // Every event is reported as handled. Sliding off the pressed span drops it, so the
        // following release clicks nothing.
        return true;
    }

    /**
     * Span under the current press, or null when no press is active or it was consumed by a long
     * press.
     */
    private ClickableSpan pressedSpan;

    private void clearHighlight(Spannable buffer) {
        if (bgSpan != null) {
            buffer.removeSpan(bgSpan);
            bgSpan = null;
        }
    }

    private ClickableSpan getPressedSpan(TextView tv, Spannable sp, MotionEvent e) {
        // Touch coordinates are turned into layout coordinates by removing the padding and adding
        // the scroll offset.
        int x = (int) e.getX() - tv.getTotalPaddingLeft() + tv.getScrollX();
        int y = (int) e.getY() - tv.getTotalPaddingTop() + tv.getScrollY();
        Layout layout = tv.getLayout();
        if (layout == null) return null;
        int line = layout.getLineForVertical(y);
        // A touch past the end of a line maps to that line's last offset, so a span ending the
        // line also catches taps to its right.
        int off = layout.getOffsetForHorizontal(line, x);
        // When spans overlap at the offset, only the first one returned is used.
        ClickableSpan[] link = sp.getSpans(off, off, ClickableSpan.class);
        return link.length > 0 ? link[0] : null;
    }
}
