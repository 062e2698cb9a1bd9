/*
 * Stand-in for CombineBitmap (com.othershe.combinebitmap, not served): combines up to nine images,
 * given as urls (loaded with Glide) or drawable ids, into one grid image shown in an ImageView.
 */
package com.othershe.combinebitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.othershe.combinebitmap.layout.ILayoutManager;
import com.othershe.combinebitmap.layout.WechatLayoutManager;

import java.util.Map;
import java.util.WeakHashMap;

public class CombineBitmap {
    // The latest request of each ImageView; an older one that finishes late is dropped.
    private static final Map<ImageView, Builder> sLatest = new WeakHashMap<>();

    public static Builder init(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private ILayoutManager layoutManager = new WechatLayoutManager();
        private int size;
        private int gap;
        private int gapColor;
        private int placeholder;
        private String[] urls;
        private int[] resourceIds;
        private ImageView imageView;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setLayoutManager(ILayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setGap(int gap) {
            this.gap = gap;
            return this;
        }

        public Builder setGapColor(int gapColor) {
            this.gapColor = gapColor;
            return this;
        }

        public Builder setPlaceholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder setUrls(String... urls) {
            this.urls = urls;
            return this;
        }

        public Builder setResourceIds(int... resourceIds) {
            this.resourceIds = resourceIds;
            return this;
        }

        public Builder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        /**
         * Shows the placeholder at once, then the combined image when every tile has loaded. A
         * tile that fails to load shows the placeholder.
         */
        public void build() {
            if (size <= 0) {
                throw new IllegalStateException("setSize first");
            }
            int count = Math.min(urls != null ? urls.length : resourceIds != null ? resourceIds.length : 0, 9);
            if (imageView != null) {
                sLatest.put(imageView, this);
                if (placeholder != 0) {
                    imageView.setImageResource(placeholder);
                }
            }
            int subSize = layoutManager.getSubSize(size, gap, count);
            Bitmap[] bitmaps = new Bitmap[count];
            if (urls == null) {
                for (int i = 0; i < count; i++) {
                    bitmaps[i] = drawableBitmap(resourceIds[i], subSize);
                }
                show(bitmaps);
                return;
            }
            int[] left = {count};
            if (count == 0) {
                show(bitmaps);
            }
            for (int i = 0; i < count; i++) {
                final int index = i;
                Glide.with(context).asBitmap().load(urls[i]).into(new CustomTarget<Bitmap>(subSize, subSize) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        done(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        done(drawableBitmap(placeholder, subSize));
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    private void done(Bitmap bitmap) {
                        bitmaps[index] = bitmap;
                        if (--left[0] == 0) {
                            show(bitmaps);
                        }
                    }
                });
            }
        }

        private void show(Bitmap[] bitmaps) {
            if (imageView == null || sLatest.get(imageView) != this) {
                return;
            }
            imageView.setImageBitmap(layoutManager.combineBitmap(size, gap, gapColor, bitmaps));
        }

        private Bitmap drawableBitmap(int resId, int side) {
            Drawable drawable = resId == 0 ? null : ContextCompat.getDrawable(context, resId);
            if (drawable == null) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, side, side);
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        }
    }
}
