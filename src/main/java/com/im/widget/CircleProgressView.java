/*
 * Draws a round progress indicator with three parts. There is a translucent filled disc, a white
 * arc whose sweep follows a 0–100 value starting from the top, and the value as centered bold
 * text. The constructor prepares the three paints once. setProgress clamps the value and requests
 * a redraw, and onDraw recomputes all geometry from the current size on every pass.
 */
package com.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * 纯圆形进度条：透明灰背景 + 圆环 + 数字百分比
 */
public class CircleProgressView extends View {

    private final Paint bgPaint;      // 背景圆
    private final Paint ringPaint;    // 进度圆环
    private final Paint textPaint;    // 百分比文字
    private final RectF arcRect = new RectF();
    private int progress = 0;         // 0~100

    /* -------------- 构造 -------------- */
    public CircleProgressView(Context c) { this(c, null); }
    public CircleProgressView(Context c, AttributeSet a) { this(c, a, 0); }
    public CircleProgressView(Context c, AttributeSet a, int d) {
        super(c, a, d);

        // 1. 透明灰背景
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.parseColor("#66000000")); // 40 % 透明黑

        // 2. 圆环（白色）
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        // onDraw reads this width back to inset the arc, so changing it here also moves the arc
        // inward or outward.
        ringPaint.setStrokeWidth(dp2px(c, 2));
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);

        // 3. 文字
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setTextSize(sp2px(c, 14)); // 默认 14 sp
    }

    /* -------------- 绘制 -------------- */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth(), h = getHeight();
        float cx = w / 2f, cy = h / 2f;
        // Uses the shorter half-side, so the disc stays round and centered even in a non-square
        // view.
        float radius = Math.min(cx, cy);

        // 背景整圆
        canvas.drawCircle(cx, cy, radius, bgPaint);

        // 圆环 arc
        float strokeHalf = ringPaint.getStrokeWidth() / 2f;
        // Half the stroke plus 0.3dp keeps the stroke's outer edge inside the view. The box spans
        // the full width and height, so a non-square view draws an oval arc.
        float inset = strokeHalf + dp2px(getContext(),0.3f);// 留出描边
        arcRect.set(inset, inset, w - inset, h - inset);

        // Starting at -90 degrees puts 0% at the top and sweeps clockwise; a progress of 25 gives
        // 90 degrees, ending at three o'clock.
        float sweep = 360f * progress / 100f;
        canvas.drawArc(arcRect, -90, sweep, false, ringPaint);

        // 文字居中
        String text = progress + "%";
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so this centers the glyph box on cy. For
        // example, ascent -30 and descent 8 put the baseline at cy + 11.
        float baseline = cy - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, cx, baseline, textPaint);
    }

    /* -------------- 公开 API -------------- */
    /** 设置进度 0~100 */
    public void setProgress(int p) {
        // Out-of-range values are clamped, so -5 shows 0% and 150 shows 100%. postInvalidate lets
        // this be called off the UI thread.
        if (p < 0) p = 0;
        if (p > 100) p = 100;
        progress = p;
        postInvalidate();
    }

    public int getProgress() { return progress; }

    /* -------------- 工具 -------------- */
    private float dp2px(Context c, float dp) {
        // Returns an unrounded float, so fractional sizes such as 0.3dp keep their exact size.
        return dp * c.getResources().getDisplayMetrics().density;
    }
    private float sp2px(Context c, float sp) {
        return sp * c.getResources().getDisplayMetrics().scaledDensity;
    }
}
