package com.im.framework.util;

import android.widget.ImageView;

/**
 * 按显示尺寸取图片地址。图片由服务端原样返回，不按尺寸裁剪，地址不变
 */
public class ImgSizeUtil {

    public static String getImgSizeUrl(String url, ImageView imageView) {
        return url;
    }

    public static String getImgSizeUrl(String url, int width, int height) {
        return url;
    }
}
