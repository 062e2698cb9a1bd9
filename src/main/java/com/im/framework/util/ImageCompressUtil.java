package com.im.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片压缩：按质量重新存成JPEG放到目标目录；视频等解不出图的文件原样保留。结果在主线程回调
 */
public class ImageCompressUtil {
    public interface OnCompressListener {
        void compressSuccess(List<File> compressFiles, List<String> failingFiles);
    }

    public static void compress(Context context, List<File> files, File targetDir, int quality, OnCompressListener listener) {
        new Thread(() -> {
            List<File> done = new ArrayList<>();
            List<String> failed = new ArrayList<>();
            for (File file : files) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap == null) {
                    done.add(file);
                    continue;
                }
                File out = new File(targetDir, "c_" + System.nanoTime() + ".jpg");
                try (FileOutputStream stream = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                    done.add(out);
                } catch (IOException e) {
                    failed.add(file.getAbsolutePath());
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> listener.compressSuccess(done, failed));
        }).start();
    }
}
