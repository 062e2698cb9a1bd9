/*
 * Clickable text span drawn in the link color with an underline, which subclasses must also give a
 * long-press action; LinkTouchMovementMethod calls onLongClick after a held press.
 */
package com.example.base_library;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class ClickableAndLongSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(true);
    }

    public abstract void onLongClick(View view);
}
