/*
 * Replaces a run of text with the same text drawn inside a filled, bordered, rounded rectangle.
 * getSize reserves the measured text width plus horizontal padding on both sides. draw paints the
 * background, then the border over it, then the text offset by one padding width from the box's
 * left edge.
 */
package com.im.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

public class RoundedBackgroundSpan extends ReplacementSpan {
    private final int backgroundColor;
    private final int textColor;
    private final float cornerRadius;
    private final float paddingHorizontal;
    private final float paddingVertical;
    private final int borderColor;
    private final float borderWidth;

    public RoundedBackgroundSpan(int backgroundColor,int textColor,
                                 int borderColor, float borderWidth, float cornerRadius,
                                 float paddingHorizontal, float paddingVertical) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        this.cornerRadius = cornerRadius;
        this.paddingHorizontal = paddingHorizontal;
        this.paddingVertical = paddingVertical;
    }

    /**
     * fm is left untouched, so paddingVertical does not add to the reported line height and can
     * extend the box past the line. For example, text 40px wide with padding 8 reports a width of
     * 56.
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) (paint.measureText(text, start, end) + paddingHorizontal * 2);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {

        float textWidth = paint.measureText(text, start, end);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The box spans ascent to descent around baseline y, widened by paddingVertical. With
        // baseline 100, ascent -30, descent 8 and padding 4, the top is 66 and the bottom is 112.
        float rectTop = y + fm.ascent - paddingVertical;
        float rectRight = x + textWidth + paddingHorizontal * 2;
        float rectBottom = y + fm.descent + paddingVertical;

        // 向内收缩半个描边宽度，使边框完整绘制在矩形内
        RectF rect = new RectF(x, rectTop, rectRight, rectBottom);
        float inset = borderWidth / 2;
        rect.inset(inset, inset);
        // Fill and border use copies of paint, so their style and colour changes do not carry over
        // to the text drawing.
        Paint backgroundPaint = new Paint(paint);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);

        Paint borderPaint = new Paint(paint);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        // Drawn after the fill, so the border sits on top of the background.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);


        paint.setColor(textColor);
        paint.setAntiAlias(true); // 确保文字也启用抗锯齿
        // The text keeps the original baseline y and starts paddingHorizontal in from x, which
        // centres it in the box width reserved by getSize.
        canvas.drawText(text, start, end, x + paddingHorizontal, y, paint);
    }
}
