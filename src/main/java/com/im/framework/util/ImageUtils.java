package com.im.framework.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片保存相关的小工具
 */
public class ImageUtils {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static String getImageSavePath(Context context) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "LGT");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void runOnSubThread(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * 可在子线程调用
     */
    public static void showToast(Context context, String msg) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * 取url最后一段作文件名，去掉参数
     */
    public static String getFileNameByUrl(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        return query >= 0 ? name.substring(0, query) : name;
    }
}
