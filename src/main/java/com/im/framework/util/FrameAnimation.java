package com.im.framework.util;

import android.widget.ImageView;

/**
 * 逐帧动画：延时delay毫秒后，每duration毫秒换一帧，循环播放到控件移出窗口
 */
public class FrameAnimation {
    private final ImageView imageView;
    private final int[] frames;
    private final int duration;
    private int index;

    public FrameAnimation(ImageView imageView, int[] frames, int duration, int delay) {
        this.imageView = imageView;
        this.frames = frames;
        this.duration = duration;
        imageView.postDelayed(this::next, delay);
    }

    private void next() {
        if (frames.length == 0 || !imageView.isAttachedToWindow()) {
            return;
        }
        imageView.setImageResource(frames[index++ % frames.length]);
        imageView.postDelayed(this::next, duration);
    }
}
