/*
 * Lays out up to nine media thumbnails in a grid whose shape depends on the count. One item is a
 * wide 16:9 tile, two sit side by side, and three are one large tile plus two stacked. Four form a
 * 2×2 grid, and five to nine use three columns. setMediaList rebuilds every child from the item
 * layout and binds its cover, play badge, duration and click handlers. onMeasure and onLayout then
 * repeat the same cell arithmetic, so the two must change together. isUriFileExists is a separate
 * static check that a file or content Uri can be read.
 */
package com.im.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.im.framework.util.glide.ImgLoadUtil;
import com.sskqlslt.app.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MultiMediaLayout extends ViewGroup {

    private static final float SINGLE_RATIO = 16f / 9f;
    /**
     * Spacing between cells in px: 1dp, rounded to the nearest pixel.
     */
    private final int gap;
    private final LayoutInflater inflater;
    private final List<MediaItem> data = new ArrayList<>();
    private OnMediaClickListener clickListener;

    public MultiMediaLayout(Context context) {
        this(context, null);
    }

    public MultiMediaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        gap = dp2px(1f);
    }

    public void setOnMediaClickListener(OnMediaClickListener l) {
        clickListener = l;
    }

    /**
     * Keeps only the first nine items and replaces all children on each call; null clears the
     * layout. A later change to an item, such as its progress, shows only after this is called
     * again.
     */
    public void setMediaList(List<MediaItem> list) {
        data.clear();
        if (list != null) data.addAll(list.subList(0, Math.min(9, list.size())));
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            View item = inflater.inflate(R.layout.item_media_view, this, false);
            bind(item, data.get(i), i);
            addView(item);
        }
        requestLayout();
    }

    private void bind(View item, MediaItem m, final int position) {
        ImageView ivCover = item.findViewById(R.id.iv_cover);
        ImageView ivPlay = item.findViewById(R.id.iv_play);
        TextView tvDuration = item.findViewById(R.id.tv_duration);

        String loadUrl ;
        // A missing or GIF thumbnail falls back to the full url. If that is empty too, the loading
        // drawable is shown and no load starts.
        if(TextUtils.isEmpty(m.thumbUrl)||m.thumbUrl.endsWith(".gif")){
            loadUrl = TextUtils.isEmpty(m.url)?"":m.url;
        }else{
            loadUrl = m.thumbUrl;
        }
        if(!TextUtils.isEmpty(loadUrl)){
            ImgLoadUtil.loadDecryptImage(getContext(),loadUrl, ivCover, R.drawable.ic_loading_48_48);
        }else{
            ivCover.setImageResource(R.drawable.ic_loading_48_48);
        }

        // The play badge and duration appear only for videos whose progress is exactly 100.
        if (m.isVideo && m.progress == 100) {
            ivPlay.setVisibility(VISIBLE);
            tvDuration.setVisibility(VISIBLE);
            tvDuration.setText(format(m.durationMs));
        } else {
            ivPlay.setVisibility(GONE);
            tvDuration.setVisibility(GONE);
        }

        // clickListener is read when the tap happens, so a listener set after binding still
        // receives it. position is the index in the capped list.
        item.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onMediaClick(position, m);
        });

        item.setOnLongClickListener(v -> {
            // The listener's return value decides whether the long press is consumed; with no
            // listener it is not consumed.
            if (clickListener != null) return clickListener.onMediaLongClick(v, position, m);
            return false;
        });
    }

    /**
     * Minutes are not wrapped into hours: 125000 ms gives 02:05, and 3700 s gives 61:40.
     */
    private static String format(long ms) {
        int sec = (int) (ms / 1000);
        return String.format(Locale.getDefault(), "%02d:%02d", sec / 60, sec % 60);
    }

    /**
     * Height is derived from the width alone; the height spec is ignored. With w = 301 and gap =
     * 1, the results by count are: two items give cells of 150 and height 150; three give cells of
     * 99 and height 199; four give 150 and 301; five or six give 99 and 199; seven to nine give 99
     * and 299.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int n = getChildCount();
        if (n == 0) { setMeasuredDimension(w, 0); return; }

        int h;
        if (n == 1) {
            h = (int) (w / SINGLE_RATIO);
            getChildAt(0).measure(exact(w), exact(h));
        } else if (n == 2) {
            int cell = (w - gap) / 2;
            h = cell;
            measureAll(cell, cell);
        } else if (n == 3) {
            int cell = (w - gap * 2) / 3;
            h = cell * 2 + gap;
            // The first of three is a square as tall as two cells plus a gap; the other two get
            // single cells.
            getChildAt(0).measure(exact(h), exact(h));
            measureChildren(1, 3, cell);
        } else if (n <= 4) {
            int cell = (w - gap) / 2;
            h = cell * 2 + gap;
            measureAll(cell, cell);
        } else if (n <= 6) {
            int cell = (w - gap * 2) / 3;
            h = cell * 2 + gap;
            measureAll(cell, cell);
        } else {
            int cell = (w - gap * 2) / 3;
            h = cell * 3 + gap * 2;
            measureAll(cell, cell);
        }
        setMeasuredDimension(w, h);
    }

    private void measureAll(int cellW, int cellH) {
        int s = exact(cellW);
        int hH = exact(cellH);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(s, hH);
    }

    /**
     * Measures the children at indexes from through to minus one, stopping early if there are
     * fewer children.
     */
    private void measureChildren(int from, int to, int cell) {
        int s = exact(cell);
        for (int i = from; i < to && i < getChildCount(); i++)
            getChildAt(i).measure(s, s);
    }

    private static int exact(int v) { return MeasureSpec.makeMeasureSpec(v, MeasureSpec.EXACTLY); }

    /**
     * Positions must use the same cell sizes as onMeasure. Measured sizes are read back only in
     * the single-item case.
     */
    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = getMeasuredWidth();
        int n = getChildCount();
        if (n == 0) return;

        if (n == 1) {
            View v = getChildAt(0);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            return;
        }
        if (n == 2) {
            int cell = (w - gap) / 2;
            for (int i = 0; i < 2; i++) {
                int x = i * (cell + gap);
                getChildAt(i).layout(x, 0, x + cell, cell);
            }
            return;
        }
        if (n == 3) {
            int cell = (w - gap * 2) / 3;
            int big = cell * 2 + gap;
            getChildAt(0).layout(0, 0, big, big);
            // With cell 99 and big 199, both small tiles sit at x 200 to 299. One spans y 0 to 99
            // and the other y 100 to 199.
            getChildAt(1).layout(big + gap, 0, big + gap + cell, cell);
            getChildAt(2).layout(big + gap, cell + gap, big + gap + cell, big);
            return;
        }

        // Four items use two columns and more use three. Item i goes to row i / col and column i %
        // col, so with three columns and cell 99, item 4 lands at x 100, y 100.
        int col = n <= 4 ? 2 : 3;
        int cell = (w - gap * (col - 1)) / col;
        for (int i = 0; i < n; i++) {
            int row = i / col;
            int c = i % col;
            int x = c * (cell + gap);
            int y = row * (cell + gap);
            getChildAt(i).layout(x, y, x + cell, y + cell);
        }
    }

    private int dp2px(float dp) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel: 1dp at density 2.625
        // becomes 3.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Holds one media entry. url, loacl_url, isVideo and durationMs are fixed at construction,
     * while thumbUrl, sendID, uploading and progress can change later.
     */
    public static class MediaItem {

        public String sendID;

        public String getSendID() {
            return sendID;
        }

        public void setSendID(String sendID) {
            this.sendID = sendID;
        }


        public final String url;
        public final String loacl_url;
        public  String thumbUrl;
        public final boolean isVideo;
        public final long durationMs;
        public boolean uploading = false;
        /**
         * bind compares this against 100 to decide whether a video shows its play badge and
         * duration.
         */
        public int progress = 0;

        /**
         * Argument order is url, loacl_url, thumbUrl, isVideo, durationMs. sendID is not set here.
         */
        public MediaItem(String url, String loacl_url,String thumbUrl, boolean isVideo, long durationMs) {
            this.url = url;
            this.loacl_url=loacl_url;
            this.isVideo = isVideo;
            this.durationMs = durationMs;
            this.thumbUrl=thumbUrl;
        }
    }

    public interface OnMediaClickListener {
        void onMediaClick(int position, MediaItem media);
        boolean onMediaLongClick(View v, int position, MediaItem media);
    }
    /**
     * Returns false for a null Uri, a missing scheme, or any scheme other than file and content.
     */
    public static boolean isUriFileExists(Context context, Uri uri) {
        if (uri == null) return false;
        String scheme = uri.getScheme();
        if (scheme == null) return false;

        if ("file".equals(scheme)) {
            File file = new File(uri.getPath());
            // The path must both exist and be readable.
            return file.exists() && file.canRead();
        } else if ("content".equals(scheme)) {
            ContentResolver resolver = context.getContentResolver();
            // Opening the stream shows the content can be read, and try-with-resources closes it
            // right away. A permission or I/O error, including a missing file, yields false.
            try (InputStream is = resolver.openInputStream(uri)) {
                return is != null;
            } catch (SecurityException | IOException e) {
                return false;
            }
        }
        return false;
    }
}
