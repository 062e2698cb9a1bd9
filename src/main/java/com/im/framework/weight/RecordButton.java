/*
 * A recording indicator: a white filled circle of fixed radius with a green arc around it whose
 * sweep tracks elapsed recording time. startRecording drives currentDuration from 0 to maxDuration
 * with a ValueAnimator running maxDuration milliseconds and redraws on each frame. stopRecording
 * cancels the animator and clears the arc. The class has no touch handling; callers start and stop
 * it.
 */
package com.im.framework.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RecordButton extends View {

    private Paint mButtonPaint;
    private Paint mProgressPaint;

    /**
     * Radius in pixels, not density-scaled.
     */
    private int buttonRadius = 80; // 内部圆半径
    private int progressWidth = 8; // 环形进度条宽度
    private int maxDuration = 15 * 1000; // 最大录制时长（毫秒）
    private int currentDuration = 0;

    private ValueAnimator animator;

    public RecordButton(Context context) {
        super(context);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mButtonPaint.setColor(Color.WHITE);
        mButtonPaint.setStyle(Paint.Style.FILL);

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setColor(Color.GREEN);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(progressWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        // 内圆
        canvas.drawCircle(centerX, centerY, buttonRadius, mButtonPaint);

        // 环形进度条
        RectF rect = new RectF(
                centerX - buttonRadius - progressWidth / 2f,
                centerY - buttonRadius - progressWidth / 2f,
                centerX + buttonRadius + progressWidth / 2f,
                centerY + buttonRadius + progressWidth / 2f
        );

        // For example, 7500 of 15000 ms gives a 180 degree sweep, starting at -90, the top.
        float sweep = (currentDuration * 360f / maxDuration);
        canvas.drawArc(rect, -90, sweep, false, mProgressPaint);
    }

    /**
     * 开始录制
     */
    public void startRecording() {
        if (animator != null) animator.cancel();
        // The animator's duration equals its end value, so the animated int is elapsed
        // milliseconds in real time.
        animator = ValueAnimator.ofInt(0, maxDuration);
        animator.setDuration(maxDuration);
        animator.addUpdateListener(animation -> {
            currentDuration = (int) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /**
     * 停止录制
     */
    public void stopRecording() {
        // A cancelled animator stops sending updates, and resetting to 0 makes the next draw show
        // an empty arc.
        if (animator != null) animator.cancel();
        currentDuration = 0;
        invalidate();
    }

    /**
     * onDraw reads the new value on the next draw; the animator only picks it up on the next
     * startRecording.
     */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }
}
