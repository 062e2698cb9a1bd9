package com.im.framework.weight.multiview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.im.framework.util.DisplayUtil;
import com.im.framework.weight.pre_picture.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：一张时宽一些，多张时每行三张；点一张看大图。图片由 setImageLoader 给的加载器加载
 */
public class NineGridView extends ViewGroup {
    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url, int width, int height);

        Bitmap getCacheImage(String url);
    }

    private static ImageLoader sImageLoader;
    private final int mSpace = DisplayUtil.dip2px(4);
    private final ArrayList<String> mUrls = new ArrayList<>();

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setImageLoader(ImageLoader loader) {
        sImageLoader = loader;
    }

    public void setImageUrls(List<String> urls) {
        if (urls != null && urls.equals(mUrls) && getChildCount() == mUrls.size()) {
            return;
        }
        mUrls.clear();
        if (urls != null) {
            mUrls.addAll(urls.subList(0, Math.min(9, urls.size())));
        }
        removeAllViews();
        for (int i = 0; i < mUrls.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int index = i;
            imageView.setOnClickListener(v -> ImagePreviewActivity.start(getContext(), mUrls, index));
            addView(imageView);
        }
        setVisibility(mUrls.isEmpty() ? GONE : VISIBLE);
        requestLayout();
    }

    private int cell(int width) {
        return mUrls.size() == 1 ? width * 2 / 3 : (width - mSpace * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cell(width);
        int rows = (mUrls.size() + 2) / 3;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * mSpace);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cell(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int left = (i % 3) * (cell + mSpace);
            int top = (i / 3) * (cell + mSpace);
            ImageView child = (ImageView) getChildAt(i);
            child.layout(left, top, left + cell, top + cell);
            if (sImageLoader != null && child.getTag() == null) {
                child.setTag(mUrls.get(i));
                sImageLoader.onDisplayImage(getContext(), child, mUrls.get(i), cell, cell);
            }
        }
    }
}
