package com.im.framework.util;

import android.content.Context;
import android.widget.ImageView;

import com.im.framework.util.glide.ImgLoadUtil;
import com.sskqlslt.app.R;

/**
 * 头像等小图加载
 */
public class ImageHelper {
    public static void loadUrl(Context context, String url, ImageView imageView) {
        ImgLoadUtil.loadWrap(context, url, imageView, R.drawable.ic_user_default);
    }
}
