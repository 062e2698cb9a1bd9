/*
 * A circular shutter button: a tap reports a photo, and holding longer than 300 ms starts a video
 * recording whose progress fills a ring clockwise from the top over 15 s. On press, a delayed
 * long-press runnable is posted to a main-looper Handler. If it fires, recording starts and a
 * progress runnable re-posts itself every 50 ms to update currentProgress and redraw. Release,
 * cancel or reaching the full duration ends in stopRecording, which clears the state and notifies
 * the listener. The touch handler, both runnables and onDraw share the isRecording,
 * isLongPressMode and currentProgress flags.
 */
package com.im.framework.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 相机快门按钮控件
 */
public class CameraShutterView extends View {

    private Paint innerPaint;
    private Paint outerPaint;
    private Paint progressPaint;

    private int ringThickness;
    private float innerRadius;
    private float outerRadius;

    /**
     * Recording cap in milliseconds; progress is elapsed time divided by this value, so 7500 ms
     * elapsed gives 0.5.
     */
    private static final int MAX_VIDEO_DURATION = 15 * 1000;
    private boolean isRecording = false;
    /**
     * Becomes true when the long-press runnable fires; on release it keeps the gesture from also
     * counting as a photo.
     */
    private boolean isLongPressMode = false;
    private long recordStartTime = 0;
    /**
     * Fraction of the maximum duration, from 0 to 1; onDraw turns it into the arc sweep.
     */
    private float currentProgress = 0f;

    // 常量定义
    private static final int LONG_PRESS_THRESHOLD = 300;
    /**
     * Delay between progress ticks, so the ring updates about 20 times per second.
     */
    private static final int PROGRESS_UPDATE_INTERVAL = 50;
    private static final int ANIMATION_DURATION = 150;
    /**
     * Scale the button grows to while the finger is down; release animates it back to 1.
     */
    private static final float SCALE_UP_VALUE = 1.5f;

    private ShutterListener listener;
    private RectF progressRect;

    /**
     * Bound to the main looper, so both runnables run on the UI thread and can change view state
     * and call invalidate directly.
     */
    private Handler mHandler;

    public interface ShutterListener {
        void onTakePhoto();
        void onVideoRecordStart();
        void onVideoRecordStop();
    }

    public CameraShutterView(Context context) {
        this(context, null);
    }

    public CameraShutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 初始化 Handler
        mHandler = new Handler(Looper.getMainLooper());
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(Color.WHITE);
        innerPaint.setStyle(Paint.Style.FILL);

        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(Color.LTGRAY);
        outerPaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.parseColor("#169B74")); // 主题色绿
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        progressRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        
        // Drawing uses a square of the smaller side centered in the view; a zero-size view draws
        // nothing.
        int size = Math.min(width, height);
        if (size <= 0) return;
        
        // Sizes follow the square: for a 240 px square the ring is 20 px thick, outerRadius is 120
        // - 10 = 110 and innerRadius is 82.5.
        ringThickness = size / 12;
        outerPaint.setStrokeWidth(ringThickness);
        progressPaint.setStrokeWidth(ringThickness);

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        
        // The stroke is centered on the radius, so subtracting half its thickness puts the outer
        // edge exactly at the square's edge.
        outerRadius = size / 2f - ringThickness / 2f;
        innerRadius = outerRadius * 3 / 4;

        // The arc rectangle is inset by half the stroke width so the stroke stays inside the
        // centered size square.
        int padding = ringThickness / 2;
        progressRect.set(centerX - size / 2f + padding, centerY - size / 2f + padding,
                centerX + size / 2f - padding, centerY + size / 2f - padding);

        canvas.drawCircle(centerX, centerY, outerRadius, outerPaint);
        canvas.drawCircle(centerX, centerY, innerRadius, innerPaint);

        // The arc is drawn only while recording or while progress is non-zero; progress 0.25
        // sweeps 90 degrees.
        if (isRecording || currentProgress > 0) {
            float sweepAngle = currentProgress * 360;
            // A start angle of 270 degrees is the top of the circle, and a positive sweep runs
            // clockwise.
            canvas.drawArc(progressRect, 270, sweepAngle, false, progressPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true on DOWN is what makes the view receive the matching UP or CANCEL.
            case MotionEvent.ACTION_DOWN:
                isLongPressMode = false;
                mHandler.postDelayed(mLongPressRunnable, LONG_PRESS_THRESHOLD);
                animateScale(SCALE_UP_VALUE);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing the pending runnable means a release before 300 ms never starts
                // recording and counts as a tap instead.
                mHandler.removeCallbacks(mLongPressRunnable);

                // A release during recording only stops it. Otherwise a photo is reported only if
                // no long press happened, which also covers a recording already ended by the time
                // limit.
                if (isRecording) {
                    stopRecording(true);
                } else {
                    animateScale(1.0f);
                    if (!isLongPressMode) {
                        if (listener != null) listener.onTakePhoto();
                    }
                }
                invalidate();
                return true;
        }
        // Other actions, such as MOVE, go to the default handling.
        return super.onTouchEvent(event);
    }

    // 长按后开始录制的任务
    private final Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            // Flags and start time are set before the listener is called, so a listener reading
            // getStateInfo sees the recording state.
            isLongPressMode = true;
            isRecording = true;
            recordStartTime = System.currentTimeMillis();
            if (listener != null) listener.onVideoRecordStart();
            // 触发进度更新循环
            mHandler.postDelayed(mProgressRunnable, PROGRESS_UPDATE_INTERVAL);
            invalidate();
        }
    };

    // 进度条更新任务
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // If recording stopped after this tick was posted, the tick exits without posting
            // another one.
            if (!isRecording) return;
            long now = System.currentTimeMillis();
            long duration = now - recordStartTime;
            // For example, 3000 ms elapsed gives 3000 / 15000 = 0.2, a 72 degree arc.
            currentProgress = (float) duration / MAX_VIDEO_DURATION;
            
            if (currentProgress >= 1.0f) {
                currentProgress = 1.0f;
                // stopRecording clears isLongPressMode, so the flag has to be set again after this
                // call.
                stopRecording(true);
                // The finger is still down, so the coming release must not count as a photo.
                isLongPressMode = true;
            } else {
                // 继续下一次更新
                mHandler.postDelayed(this, PROGRESS_UPDATE_INTERVAL);
            }
            invalidate();
        }
    };

    /**
     * Clears both flags and zeroes progress so onDraw stops drawing the arc, and cancels pending
     * ticks. The listener is told only when triggerCallback is true; both callers in this class
     * pass true.
     */
    private void stopRecording(boolean triggerCallback) {
        isRecording = false;
        isLongPressMode = false;
        
        mHandler.removeCallbacks(mProgressRunnable);
        
        currentProgress = 0f;
        
        if (triggerCallback && listener != null) {
            listener.onVideoRecordStop();
        }
        
        animateScale(1.0f);
        invalidate();
    }

    /**
     * Animates both axes over 150 ms; a new call retargets the view's animator from the current
     * scale.
     */
    private void animateScale(float toScale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            animate().scaleX(toScale).scaleY(toScale).setDuration(ANIMATION_DURATION).start();
        } else {
            setScaleX(toScale);
            setScaleY(toScale);
        }
    }

    /**
     * 重置控件状态
     */
    public void resetState() {
        // Cancels both pending runnables first, so a queued callback cannot set the view back to
        // recording. Scale snaps to 1 with no animation, and the listener is not notified.
        mHandler.removeCallbacks(mLongPressRunnable);
        mHandler.removeCallbacks(mProgressRunnable);
        
        isRecording = false;
        isLongPressMode = false;
        currentProgress = 0f;
        recordStartTime = 0;
        
        setScaleX(1.0f);
        setScaleY(1.0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            animate().cancel();
        }
        
        invalidate();
    }

    /**
     * 获取当前状态
     */
    public String getStateInfo() {
        // Human-readable snapshot of the three state fields, for logging.
        return "Recording: " + isRecording + ", Progress: " + currentProgress + ", LongPressMode: " + isLongPressMode;
    }

    /**
     * 重置控件状态（不触发录制完成回调）
     */
    public void resetStateSilently() {
        // Performs the same steps as resetState; neither method calls onVideoRecordStop.
        mHandler.removeCallbacks(mLongPressRunnable);
        mHandler.removeCallbacks(mProgressRunnable);

        isRecording = false;
        isLongPressMode = false;
        currentProgress = 0f;
        recordStartTime = 0;

        setScaleX(1.0f);
        setScaleY(1.0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            animate().cancel();
        }

        invalidate();
    }

    /**
     * The listener may be null; every callback site checks for null before calling it.
     */
    public void setShutterListener(ShutterListener listener) {
        this.listener = listener;
    }

    public ShutterListener getShutterListener() {
        return listener;
    }
}
