/*
 * Stand-in for the image cropper view (com.cropper, not served): shows a picture with a square
 * crop window the user can drag, and crops the picture to that window.
 */
package com.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends AppCompatImageView {
    private static final int MAX_SIDE = 2048;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF window = new RectF();
    private Bitmap bitmap;
    private float lastX;
    private float lastY;
    private boolean dragging;
    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    /** Reads the picture (scaled down past 2048 px); the listener hears of it after this returns. */
    public void setImageUriAsync(Uri uri) {
        Exception error = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap decoded;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in, null, options);
            }
            if (decoded == null) {
                throw new IllegalArgumentException("not an image: " + uri);
            }
            bitmap = decoded;
            setImageBitmap(decoded);
            resetWindow();
        } catch (Exception e) {
            error = e;
        }
        Exception result = error;
        MAIN.post(() -> {
            if (onSetImageUriCompleteListener != null) {
                onSetImageUriCompleteListener.onSetImageUriComplete(this, uri, result);
            }
        });
    }

    /** The part of the picture inside the crop window, or null before a picture is set. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        RectF shown = shownRect();
        RectF r;
        if (shown == null || window.isEmpty()) {
            // Not laid out yet: the middle square.
            int side = Math.min(bw, bh);
            r = new RectF((bw - side) / 2f, (bh - side) / 2f, (bw + side) / 2f, (bh + side) / 2f);
        } else {
            float scale = shown.width() / bw;
            r = new RectF((window.left - shown.left) / scale, (window.top - shown.top) / scale,
                    (window.right - shown.left) / scale, (window.bottom - shown.top) / scale);
        }
        int left = clamp(Math.round(r.left), 0, bw - 1);
        int top = clamp(Math.round(r.top), 0, bh - 1);
        int right = clamp(Math.round(r.right), left + 1, bw);
        int bottom = clamp(Math.round(r.bottom), top + 1, bh);
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    /**
     * Crops, writes the result to saveUri when one is given, and hands it to the listener after
     * this returns. reqWidth/reqHeight resize it when options is RESIZE_EXACT.
     */
    public void saveCroppedImageAsync(Uri saveUri, Bitmap.CompressFormat saveCompressFormat, int saveCompressQuality,
                                      int reqWidth, int reqHeight, RequestSizeOptions options) {
        Bitmap cropped = null;
        Exception error = null;
        try {
            cropped = getCroppedImage();
            if (cropped == null) {
                throw new IllegalStateException("no image");
            }
            if (options == RequestSizeOptions.RESIZE_EXACT && reqWidth > 0 && reqHeight > 0) {
                cropped = Bitmap.createScaledBitmap(cropped, reqWidth, reqHeight, true);
            }
            if (saveUri != null) {
                try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                    cropped.compress(saveCompressFormat != null ? saveCompressFormat : Bitmap.CompressFormat.JPEG,
                            saveCompressQuality > 0 ? saveCompressQuality : 90, out);
                }
            }
        } catch (Exception e) {
            error = e;
        }
        CropResult result = new CropResult(cropped, saveUri, error);
        MAIN.post(() -> {
            if (onCropImageCompleteListener != null) {
                onCropImageCompleteListener.onCropImageComplete(this, result);
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetWindow();
    }

    /** The largest square in the middle of the shown picture. */
    private void resetWindow() {
        RectF shown = shownRect();
        if (shown == null) {
            window.setEmpty();
            return;
        }
        float side = Math.min(shown.width(), shown.height());
        window.set(shown.centerX() - side / 2, shown.centerY() - side / 2,
                shown.centerX() + side / 2, shown.centerY() + side / 2);
        invalidate();
    }

    /** Where the picture shows, fitted and centred in the padded area (FIT_CENTER). */
    private RectF shownRect() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || w <= 0 || h <= 0) {
            return null;
        }
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        float sw = bitmap.getWidth() * scale;
        float sh = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + (w - sw) / 2;
        float top = getPaddingTop() + (h - sh) / 2;
        return new RectF(left, top, left + sw, top + sh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || window.isEmpty()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, window.top, dimPaint);
        canvas.drawRect(0, window.bottom, w, h, dimPaint);
        canvas.drawRect(0, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, w, window.bottom, dimPaint);
        canvas.drawRect(window, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = window.contains(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    RectF shown = shownRect();
                    if (shown != null) {
                        float dx = clamp(event.getX() - lastX, shown.left - window.left, shown.right - window.right);
                        float dy = clamp(event.getY() - lastY, shown.top - window.top, shown.bottom - window.bottom);
                        window.offset(dx, dy);
                        invalidate();
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return dragging;
            default:
                dragging = false;
                return super.onTouchEvent(event);
        }
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    public enum RequestSizeOptions {
        NONE, RESIZE_EXACT
    }

    public static class CropResult {
        private final Bitmap bitmap;
        private final Uri uri;
        private final Exception error;

        CropResult(Bitmap bitmap, Uri uri, Exception error) {
            this.bitmap = bitmap;
            this.uri = uri;
            this.error = error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }
}
