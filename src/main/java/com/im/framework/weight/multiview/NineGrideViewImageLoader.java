/*
 * Image loader for NineGridView that sends each cell to ImgLoadUtil.loadWrap at the requested size
 * with a loading placeholder; getCacheImage returns null, so it offers no cached bitmaps.
 */
package com.im.framework.weight.multiview;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.im.framework.R;
import com.im.framework.util.glide.ImgLoadUtil;

public class NineGrideViewImageLoader implements NineGridView.ImageLoader {


    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url,int width,int height) {
        //加载图片
        ImgLoadUtil.loadWrap(context,url,imageView, R.drawable.ic_loading_240_180,width,height);
    }

    @Override
    public Bitmap getCacheImage(String url) {
        return null;
    }
}
