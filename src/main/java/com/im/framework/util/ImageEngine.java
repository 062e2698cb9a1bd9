package com.im.framework.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.im.framework.listener.OnImageSaveListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 下载图片并保存到指定目录
 */
public class ImageEngine {

    public static void saveImage(Context context, String url, String dir, OnImageSaveListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        listener.onSaveStart();
        ImageUtils.runOnSubThread(() -> {
            try {
                File cache = Glide.with(context.getApplicationContext()).downloadOnly().load(url).submit().get();
                String name = ImageUtils.getFileNameByUrl(url);
                File target = new File(dir, name);
                try (InputStream in = new FileInputStream(cache); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
                main.post(() -> listener.onSaveSuccess(target.getAbsolutePath(), name));
            } catch (Exception e) {
                main.post(() -> listener.onSaveFail(String.valueOf(e.getMessage())));
            }
        });
    }
}
