/*
 * Stand-in for the video player's prepare view (com.dv.videoplayer, not served): the cover frame
 * of a video with a play mark over it; it hides while the video plays and reports the play state.
 */
package com.dv.videoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class SquarePrepareView extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    private final ImageView thumb;
    private int playState = STATE_IDLE;

    public SquarePrepareView(Context context) {
        this(context, null);
    }

    public SquarePrepareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setBackgroundColor(Color.DKGRAY);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView play = new TextView(context);
        play.setText("▶");
        play.setTextColor(Color.WHITE);
        play.setTextSize(32);
        addView(play, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The cover frame; the caller loads the video's first frame or cover into it. */
    public ImageView getThumb() {
        return thumb;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
        setVisibility(playState == STATE_PLAYING ? GONE : VISIBLE);
    }

    public int getPlayState() {
        return playState;
    }
}
